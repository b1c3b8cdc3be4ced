package com.renlatra.trackpasv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Tapping a parcel asks the postal API (stubs/PostalApi.java here) for its tracking data. */
@RunWith(RobolectricTestRunner.class)
public class TrackTest extends AppTest {

    MainActivity tap(String number) {
        MainActivity activity = start(false);
        activity.applyTexts("Zapatos", number, "1/12/2026");
        idle();
        return tap(activity, 0);
    }

    static MainActivity tap(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.lv_packages);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle();
        return activity;
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Volley answers from its own threads: runs the main looper until the class field shows the text. */
    static void awaitAnswer(MainActivity activity, String mailClass) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!text(activity, R.id.txt_class).equals(mailClass) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            idle();
        }
    }

    /** Waits, without running it, until an answer is queued on the main looper. */
    static void awaitQueuedAnswer() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
    }

    static void assertListShown(MainActivity activity) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lv_packages).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cl_packageinfo).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fb_addpackage).getVisibility());
    }

    @Test
    public void showsTheShipmentAndItsEventsThenBackReturnsToTheList() throws InterruptedException {
        MainActivity activity = tap("RR123456785US");
        assertEquals(View.GONE, activity.findViewById(R.id.lv_packages).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fb_addpackage).getVisibility());
        assertEquals("Zapatos", text(activity, R.id.txt_name));
        assertEquals("RR123456785US", text(activity, R.id.txt_trackingn));

        awaitAnswer(activity, "Certificado");
        assertEquals("Certificado", text(activity, R.id.txt_class));
        assertEquals("1.25", text(activity, R.id.txt_weight));
        assertEquals("ESTADOS UNIDOS", text(activity, R.id.txt_origin));
        assertEquals("EL SALVADOR", text(activity, R.id.txt_destiny));
        ListView events = activity.findViewById(R.id.lv_events);
        assertEquals(3, events.getAdapter().getCount());
        assertEquals("Recibido en oficina de origen MIAMI 2026-12-01 08:30", row(events, 0));
        assertEquals("Disponible para entrega SANTA ANA 2026-12-07 09:45", row(events, 2));

        activity.onBackPressed();
        idle();
        assertListShown(activity);
    }

    @Test
    public void anUnknownNumberShowsInfoNotFoundAndTheReminder() throws InterruptedException {
        MainActivity activity = tap("XX000000000SV");
        String notFound = activity.getString(R.string.info_not_found);
        awaitAnswer(activity, notFound);
        for (int id : new int[] {R.id.txt_class, R.id.txt_weight, R.id.txt_origin, R.id.txt_destiny}) {
            assertEquals(notFound, text(activity, id));
        }
        AlertDialog reminder = dialog(activity, "IFD");
        assertEquals(activity.getString(R.string.remember), shadowOf(reminder).getTitle());
        assertEquals(activity.getString(R.string.remember_info), shadowOf(reminder).getMessage());

        nav(activity).setSelectedItemId(R.id.navigation_dashboard);
        idle();
        assertListShown(activity);
    }

    @Test
    public void anAnswerLeftBehindIsNotShownForTheNextParcel() throws InterruptedException {
        MainActivity activity = start(false);
        activity.applyTexts("Zapatos", "RR123456785US", "1/12/2026");
        activity.applyTexts("Libros", "CP987654321CN", "2/12/2026");
        idle();
        tap(activity, 0);
        awaitQueuedAnswer();
        activity.onBackPressed();
        tap(activity, 1);
        awaitAnswer(activity, "Encomienda");
        assertEquals("3.5", text(activity, R.id.txt_weight));
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv_events)).getAdapter().getCount());
    }

    @Test
    public void leavingWhileAnAnswerIsOnItsWayIsSafe() throws InterruptedException {
        MainActivity activity = tap("XX000000000SV");
        awaitQueuedAnswer();
        controller.pause().stop();
        idle();
        controller.start().resume();
        idle();
        assertEquals(activity.getString(R.string.info_not_found), text(activity, R.id.txt_class));
        assertTrue(dialog(activity, "IFD").isShowing());

        activity.onBackPressed();
        tap(activity, 0);
        awaitQueuedAnswer();
        controller.pause().stop().destroy();
        idle();
    }

    @Test
    public void withNoNetworkAToastSaysSoAndTheListStays() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = tap("RR123456785US");
        assertEquals(activity.getString(R.string.no_inter), ShadowToast.getTextOfLatestToast());
        assertListShown(activity);
    }
}
