package com.renlatra.trackpasv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.renlatra.trackpasv.Dialogs.AppAdsDialog;
import com.renlatra.trackpasv.Dialogs.RateDialog;
import com.renlatra.trackpasv.Dialogs.ShareWithFriendsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Info tab, and the rate, share and suggested-apps prompts with their "never" flags. */
@RunWith(RobolectricTestRunner.class)
public class InfoAndPromptsTest extends AppTest {

    SharedPreferences prefs() {
        return app.getSharedPreferences(MainActivity.PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Test
    public void infoTabShowsInfoAndHidesTheAddButtonUntilDashboard() {
        MainActivity activity = start(false);
        FragmentManager fm = activity.getSupportFragmentManager();
        nav(activity).setSelectedItemId(R.id.navigation_info);
        idle();
        assertTrue(fm.findFragmentByTag("3").isVisible());
        assertTrue(fm.findFragmentByTag("2").isHidden());
        assertEquals(View.GONE, activity.findViewById(R.id.fb_addpackage).getVisibility());

        activity = rotate();
        fm = activity.getSupportFragmentManager();
        assertEquals(2, fm.getFragments().size());
        assertTrue(fm.findFragmentByTag("3").isVisible());

        nav(activity).setSelectedItemId(R.id.navigation_dashboard);
        idle();
        assertTrue(fm.findFragmentByTag("3").isHidden());
        assertTrue(fm.findFragmentByTag("2").isVisible());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fb_addpackage).getVisibility());
    }

    @Test
    public void aStoredNeverFlagKeepsItsPromptAwayAtStart() {
        prefs().edit().putBoolean("rateya", true).commit();
        int rated = 0, shared = 0;
        for (int i = 0; i < 40; i++) {
            FragmentManager fm = start(true).getSupportFragmentManager();
            rated += fm.findFragmentByTag("RATED") == null ? 0 : 1;
            shared += fm.findFragmentByTag("SHARED") == null ? 0 : 1;
        }
        assertEquals(0, rated);
        assertTrue(shared > 0);
    }

    /** Opens the prompt from the activity's own fragment manager, with no flag stored. */
    AlertDialog open(MainActivity activity, DialogFragment prompt) {
        prefs().edit().clear().commit();
        prompt.show(activity.getSupportFragmentManager(), "PROMPT");
        idle();
        return (AlertDialog) prompt.getDialog();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void rateOpensTheStorePageAndNeverIsStored() {
        MainActivity activity = start(false);
        press(open(activity, RateDialog.newInstance()), DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs().getBoolean("rateya", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.renlatra.trackpasv", store.getDataString());

        press(open(activity, RateDialog.newInstance()), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(prefs().getBoolean("rateya", false));
    }

    @Test
    public void shareOpensAChooserWithTheStoreLinkAndNeverIsStored() {
        MainActivity activity = start(false);
        press(open(activity, ShareWithFriendsDialog.newInstance()), DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs().getBoolean("shareya", false));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.renlatra.trackpasv", share.getStringExtra(Intent.EXTRA_TEXT));

        press(open(activity, ShareWithFriendsDialog.newInstance()), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(prefs().getBoolean("shareya", false));
    }

    @Test
    public void suggestedAppsLoadsTheVendorPageOpensMarketLinksOutsideAndNeverIsStored() {
        MainActivity activity = start(false);
        AlertDialog dialog = open(activity, AppAdsDialog.newInstance());
        WebView page = dialog.findViewById(R.id.webView);
        assertEquals("https://vendor.example/AppAds/index.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "market://details?id=com.example"));
        assertEquals("market://details?id=com.example", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(app).checkActivities(true);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "market://details?id=com.example"));
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://vendor.example/AppAds/more.html"));

        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(prefs().getBoolean("appadsya", false));
    }
}
