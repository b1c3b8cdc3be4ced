package com.renlatra.trackpasv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.renlatra.trackpasv.db_helper.DBManager;
import com.renlatra.trackpasv.models.PPackage;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest extends AppTest {

    @Test
    public void insertsListsGetsUpdatesAndDeletesOnTheAppsDatabaseFile() {
        DBManager manager = new DBManager(app);
        manager.abrir();
        assertEquals("Registro de PPackage con title = A", manager.insertPPackage(new PPackage("A", "RR1", "1/12/2026")));
        manager.insertPPackage(new PPackage("B", "RR2", "2/12/2026"));
        assertTrue(app.getDatabasePath("RastrearPaquetesSV_DB_v0.5.s3db").exists());

        Cursor cursor = manager.listPPackage();
        assertEquals(2, cursor.getCount());
        cursor.moveToLast();
        assertEquals("B RR2 2/12/2026", cursor.getString(1) + " " + cursor.getString(2) + " " + cursor.getString(3));
        cursor.close();

        PPackage b = manager.getPPackage("B");
        assertEquals("RR2 2/12/2026", b.getNumber() + " " + b.getDate());
        assertNull(manager.getPPackage("Z"));

        manager.updatePPackage(new PPackage("B", "RR9", "9/12/2026"));
        assertEquals("RR9", manager.getPPackage("B").getNumber());

        List<PPackage> all = manager.getAllPPackages();
        manager.deletePPackage(all.get(0).getId());
        assertEquals(Arrays.asList("B"), titles());
        manager.cerrar();
    }

    @Test
    public void fillDBStoresTheEightSampleRows() {
        DBManager manager = new DBManager(app);
        manager.fillDB();
        assertEquals(Arrays.asList("Pti0", "Pti1", "Pti2", "Pti3", "Pti4", "Pti5", "Pti6", "Pti7"), titles());
        assertEquals("Pnu7", manager.getPPackage("Pti7").getNumber());
    }
}
