package com.renlatra.trackpasv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renlatra.trackpasv.db_helper.DBManager;
import com.renlatra.trackpasv.models.PPackage;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts MainActivity as the launcher does, with the start-up prompts turned off unless asked for. */
abstract class AppTest {

    final Application app = RuntimeEnvironment.getApplication();
    /** Drives the last started activity through leaving, returning and rotation. */
    ActivityController<MainActivity> controller;

    MainActivity start(boolean prompts) {
        if (!prompts) {
            app.getSharedPreferences(MainActivity.PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putBoolean("rateya", true).putBoolean("shareya", true).putBoolean("appadsya", true).commit();
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        idle();
        return controller.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rotates the screen: the activity is made again from its saved state. */
    MainActivity rotate() {
        controller.recreate();
        idle();
        return controller.get();
    }

    static String row(MainActivity activity, int position) {
        return row((ListView) activity.findViewById(R.id.lv_packages), position);
    }

    /** The three texts that a row of a parcel or event list shows. */
    static String row(ListView list, int position) {
        View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(R.id.txt_type)).getText() + " " + ((TextView) view.findViewById(R.id.txt_office)).getText()
                + " " + ((TextView) view.findViewById(R.id.txt_time)).getText();
    }

    static BottomNavigationView nav(MainActivity activity) {
        return activity.findViewById(R.id.nav_view);
    }

    /** The titles of the parcels in the database, in its order. */
    List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (PPackage p : new DBManager(app).getAllPPackages()) {
            titles.add(p.getTitle());
        }
        return titles;
    }

    static AlertDialog dialog(MainActivity activity, String tag) {
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }
}
