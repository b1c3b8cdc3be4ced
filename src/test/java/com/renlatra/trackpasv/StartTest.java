package com.renlatra.trackpasv;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.renlatra.trackpasv.db_helper.DBManager;
import com.renlatra.trackpasv.models.PPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    void save(String title, String number, String date) {
        DBManager manager = new DBManager(app);
        manager.abrir();
        manager.insertPPackage(new PPackage(title, number, date));
        manager.cerrar();
    }

    @Test
    public void listsTheParcelsSavedBeforeTheStart() {
        save("Zapatos", "RR123456785US", "01/12/2026");
        save("Libros", "CP987654321CN", "02/12/2026");

        MainActivity activity = start(false);

        ListView list = activity.findViewById(R.id.lv_packages);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Zapatos RR123456785US 01/12/2026", row(activity, 0));
        assertEquals("Libros CP987654321CN 02/12/2026", row(activity, 1));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fb_addpackage).getVisibility());
        assertEquals(activity.getString(R.string.title_dashboard), nav(activity).getMenu().findItem(R.id.navigation_dashboard).getTitle());
        assertEquals(activity.getString(R.string.title_info), nav(activity).getMenu().findItem(R.id.navigation_info).getTitle());
    }
}
