/*
 * Hosts the app's screens in one container with a navigation drawer. onCreate loads an
 * interstitial ad, hides the action bars and goes full screen. It also stops any sound or
 * vibration left in BienChung, cancels notification 234 and fills the static applicationInfo list
 * that Fm_Cooler reads. Finally it wires the toolbar and drawer and shows Fm_Doctor. Most drawer
 * items show the interstitial first and swap the fragment, or open the repair activity, only once
 * the ad closes. The settings item swaps at once, while share and more start outside activities.
 */
package com.ralmetec.coolermaster.Activities;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.ralmetec.coolermaster.Ads.InterstitialUtils;
import com.ralmetec.coolermaster.BienChung;
import com.ralmetec.coolermaster.R;

import java.util.List;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Fragment and manager are fields so the ad close callbacks can reach them.
     */
    Fragment fragment = null;
    FragmentManager fragmentManager = null;
    private PackageManager mPackageManager;
    NotificationManager notificationManager;
    private Fragment mCurrentFragment;
    /**
     * Static so Fm_Cooler can read it without a reference to this activity; it is null until
     * getListApplication runs in onCreate.
     */
    public static List<ApplicationInfo> applicationInfo ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Starts loading now; later drawer picks call showInterstitialAd on the shared instance.
        InterstitialUtils.loadInterstitialAd();

        // These run before setSupportActionBar below, so they act on whatever action bar the
        // window had, not on the toolbar.
        if (getActionBar() != null) { getActionBar().hide(); }
        if (getSupportActionBar() != null) { getSupportActionBar().hide(); }
        if (getWindow() != null) { getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); }

        // Stops and frees the shared player, also one whose sound has finished.
        if (BienChung.mediaPlayer != null){
            BienChung.mediaPlayer.stop();
            BienChung.mediaPlayer.release();
            BienChung.mediaPlayer = null;
        }
        // Any running vibration is stopped and the shared reference cleared.
        if (BienChung.vibrator != null){ BienChung.vibrator.cancel(); BienChung.vibrator = null; }
        // A failure here is printed and startup carries on.
        try {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(234);
        } catch (Exception e){ e.printStackTrace(); }

        // Must run before any Fm_Cooler is built, since its bindMsg reads the static list; every
        // fragment is created after this line.
        getListApplication();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle follows drawer slides; syncState sets its icon to match the drawer's current
        // state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // add, not replace, puts the first screen into the empty container; drawer picks replace
        // it later.
        mCurrentFragment = new Fm_Doctor();
        getSupportFragmentManager().beginTransaction().add(R.id.container,
                mCurrentFragment).commit();
    }

    /**
     * Returns installed apps with their meta-data and also stores them in the static field.
     */
    public List<ApplicationInfo> getListApplication() {
        mPackageManager = getPackageManager();
         applicationInfo = mPackageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        return applicationInfo;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // finish closes the activity directly instead of using the default back handling.
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflate menu qua MenuInflater
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This menu item shares a fixed store link as plain text, with the app name as subject,
        // through a chooser.
        if (item.getItemId() == R.id.action_settings) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT,getApplication().getResources().getString(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.app");
            startActivity(Intent.createChooser(sendIntent, "Share via"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Set before the callbacks are created; they use this field when the ad closes.
        fragmentManager = getSupportFragmentManager();
        if (id == R.id.it_battery_doctor) {
            // The fragment swap waits in onAdClosed, so the screen changes only after the ad is
            // closed.
            InterstitialUtils.getSharedInstance().showInterstitialAd(new InterstitialUtils.AdCloseListener() {
                @Override
                public void onAdClosed() {
                    getSupportActionBar().setTitle(getResources().getString(R.string.battery_doctor));
                    fragment = new Fm_Doctor();
                    fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
                }
            });
        } else if (id == R.id.it_phone_cooler) {
            InterstitialUtils.getSharedInstance().showInterstitialAd(new InterstitialUtils.AdCloseListener() {
                @Override
                public void onAdClosed() {
                    getSupportActionBar().setTitle(getResources().getString(R.string.phone_cooler));
                    fragment = new Fm_Cooler();
                    fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
                }
            });
        } else if (id == R.id.it_fast_charge){
            InterstitialUtils.getSharedInstance().showInterstitialAd(new InterstitialUtils.AdCloseListener() {
                @Override
                public void onAdClosed() {
                    getSupportActionBar().setTitle(getResources().getString(R.string.fast_charge));
                    fragment = new Fm_Charger();
                    fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
                }
            });
        } else if (id == R.id.it_battery_info) {
            InterstitialUtils.getSharedInstance().showInterstitialAd(new InterstitialUtils.AdCloseListener() {
                @Override
                public void onAdClosed() {
                    getSupportActionBar().setTitle(getResources().getString(R.string.battery_info));
                    fragment = new Fm_BatInfo();
                    fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
                }
            });
        } else if (id == R.id.it_battery_repair) {
            InterstitialUtils.getSharedInstance().showInterstitialAd(new InterstitialUtils.AdCloseListener() {
                @Override
                public void onAdClosed() {
                    getSupportActionBar().setTitle(getResources().getString(R.string.battery_info));
                    // Opens the repair screen as a separate activity instead of a fragment in the
                    // container.
                    Intent intent = new Intent(getApplicationContext(), com.ralmetec.coolermaster.BatteryRepair.MainActivity.class);
                    startActivity(intent);
                }
            });
        } else if (id == R.id.it_setting) {
            // Settings switch at once, with no ad.
            getSupportActionBar().setTitle(getResources().getString(R.string.action_settings));
            fragment = new Fm_Settings();
            fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
        } else if (id == R.id.it_share) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // Built from this app's own package name.
            String ShareSub = "http://play.google.com/store/apps/details?id=" + getPackageName();
            sendIntent.putExtra(Intent.EXTRA_SUBJECT,getApplication().getResources().getString(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT, ShareSub);
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        } else if (id == R.id.it_more) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example Developer")));
        }

        // The drawer closes right away for every item, before any ad callback runs.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the picked item as selected in the drawer.
        return true;
    }
}
