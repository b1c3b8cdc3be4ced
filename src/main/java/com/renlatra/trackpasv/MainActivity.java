/*
 * Hosts the dashboard and info screens as two fragments in one container, tagged "2" and "3", and
 * switches between them from the bottom navigation by hiding one and showing the other, so each
 * keeps its state. The floating button, visible only on the dashboard, opens GeneralInputDialog,
 * whose applyTexts callback saves a new PPackage through DBManager and asks the dashboard to
 * refresh; deleteRow does the reverse for one row. Back first leaves a package's details for the
 * list before it can close the activity. On a fresh start it may show the rate, share and app-ads
 * prompts at random.
 */
package com.renlatra.trackpasv;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.renlatra.trackpasv.Dialogs.AppAdsDialog;
import com.renlatra.trackpasv.Dialogs.RateDialog;
import com.renlatra.trackpasv.Dialogs.ShareWithFriendsDialog;
import com.renlatra.trackpasv.InputDialogs.GeneralInputDialog;
import com.renlatra.trackpasv.db_helper.DBManager;
import com.renlatra.trackpasv.models.PPackage;
import com.renlatra.trackpasv.ui.dashboard.DashboardFragment;
import com.renlatra.trackpasv.ui.info.InfoFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements GeneralInputDialog.GeneralInputDialogListener {

    /**
     * Name of the preferences file shared with the dialogs, which store their never-again flags in
     * it.
     */
    public static final String PREFS_NAME = "TrackPrese";
    Fragment fragment_dashboard = new DashboardFragment();
    Fragment fragment_info = new InfoFragment();
    final FragmentManager fm = getSupportFragmentManager();
    /**
     * The fragment currently shown; each switch hides it and shows the new one, so it must match
     * what is visible.
     */
    Fragment active = fragment_dashboard;
    FloatingActionButton fab;

    SharedPreferences settings ;

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            showHideFAB(item.getItemId());
            switch (item.getItemId()) {
                // Tags "2" and "3" are given when the fragments are first added in onCreate.
                // Choosing the dashboard also returns it from a package's details to its list.
                case R.id.navigation_dashboard:
                    ((DashboardFragment) fm.findFragmentByTag("2")).transitionToListView();

                    fm.beginTransaction().hide(active).show(fragment_dashboard).commit();
                    active = fragment_dashboard;
                    return true;
                case R.id.navigation_info:
                    fm.beginTransaction().hide(active).show(fragment_info).commit();
                    active = fragment_info;
                    return true;
            }
            // Returning false leaves the item unselected.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        fab = findViewById(R.id.fb_addpackage);
        // Info is added and hidden at once, and the dashboard stays visible, which matches the
        // starting value of active. After a rotation the restored fragments are used instead.
        if (savedInstanceState == null) {
            fm.beginTransaction().add(R.id.nav_host_fragment, fragment_info, "3").hide(fragment_info).commit();
            fm.beginTransaction().add(R.id.nav_host_fragment, fragment_dashboard, "2").commit();
        } else {
            fragment_dashboard = fm.findFragmentByTag("2");
            fragment_info = fm.findFragmentByTag("3");
            // Info being hidden means the dashboard was the visible one when the state was saved.
            active = fragment_info.isHidden() ? fragment_dashboard : fragment_info;
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog();
            }
        });
        checkFirstTimeOpenApp();
        // Must be set before showSometimesInfoDialog, which reads the flags from it.
        settings  = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // After a rotation the prompts shown at start are restored, not drawn again.
        if (savedInstanceState == null)
            showSometimesInfoDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    void checkFirstTimeOpenApp() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the package info for the list instead of closing the activity.
        DashboardFragment dashboard = (DashboardFragment) fm.findFragmentByTag("2");
        if (dashboard.isInPackageInfo()) // e.g. when showing a package's tracking data
        {
            dashboard.transitionToListView();
            // The list belongs to the dashboard, so the add button is shown again.
            showHideFAB(R.id.navigation_dashboard);
        } else
            super.onBackPressed(); //Activity's super
    }

    public void openDialog() {
        GeneralInputDialog dialog = new GeneralInputDialog();
        dialog.show(fm, "CrearD");
    }

    /**
     * Removes the row with database key id, then drops the item at list position pos from the
     * dashboard, keeping the list and the table in step.
     */
    public void deleteRow(Integer id, Integer pos) {
        DBManager manager = new DBManager(getApplicationContext());
        manager.abrir();
        manager.deletePPackage(id);
        manager.cerrar();
        DashboardFragment dashboard = (DashboardFragment) fm.findFragmentByTag("2");
        dashboard.removeFromArray(pos);
    }

    @Override
    public void applyTexts(String title, String number, String date_selected) {
        // Nothing is saved if the title or number is empty; an empty date falls back to today.
        if (!(title.equals("") || number.equals(""))) {
            DBManager manager = new DBManager(getApplicationContext());
            manager.abrir();
            if (date_selected.equals("")) {
                Date c = Calendar.getInstance().getTime();
                System.out.println("Current time => " + c);

                // The pattern dd/MM/yyy prints the full year, since SimpleDateFormat truncates the
                // year only when the pattern has exactly two year letters.
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyy");
                date_selected = df.format(c);
            }
            manager.insertPPackage(new PPackage(title, number, date_selected));
            DashboardFragment dashboard = (DashboardFragment) fm.findFragmentByTag("2");
            // Called after the insert so the dashboard can show the new package.
            dashboard.populateListViewPackages();


            manager.cerrar();
        }

    }

    public void showHideFAB(int id) {
        if (id == R.id.navigation_dashboard)
            fab.setVisibility(View.VISIBLE);
        else
            fab.setVisibility(View.GONE);
    }

    void showSometimesInfoDialog() {
        // Each prompt draws its own number: rate shows with a chance of 1 in 3, share and app ads
        // each 1 in 4, and each only while its flag is false. The draws are independent, so with
        // no flags set and a network present, all three appear together on average once in 48
        // launches (1/3 × 1/4 × 1/4).
        if (new Random().nextInt(3) == 1 && !settings.getBoolean("rateya", false))
            RateDialog.newInstance().show(getSupportFragmentManager(), "RATED");
        if (new Random().nextInt(4) == 1 && !settings.getBoolean("shareya", false))
            ShareWithFriendsDialog.newInstance().show(getSupportFragmentManager(), "SHARED");
        // The network check comes first, so no number is drawn while offline.
        if (isNetworkAvailable(getApplicationContext()) && new Random().nextInt(4) == 1 && !settings.getBoolean("appadsya", false))
            AppAdsDialog.newInstance().show(getSupportFragmentManager(), "APPADS");
    }

    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null result means there is no active network. A network that exists but is not
        // connected also counts as unavailable.
        return (networkInfo != null && networkInfo.isConnected());
    }

}
