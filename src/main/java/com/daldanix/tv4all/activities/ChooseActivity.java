/*
 * The main screen. A bottom navigation bar switches among three fragments shown in R.id.container.
 * Before inflating, the activity picks a light or dark theme from a stored preference. It binds a
 * service for its own lifetime through Utils, passes lifecycle calls on to the ad manager and
 * MyApplication, and shows an information dialog from onCreate. Other code can switch tabs through
 * the public shortcut methods, which go through the same listener as a user tap.
 */
package com.daldanix.tv4all.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.daldanix.tv4all.MyApplication;
import com.daldanix.tv4all.NavigationManager;
import com.daldanix.tv4all.Preference.Preferences;
import com.daldanix.tv4all.R;
import com.daldanix.tv4all.appodeal.AppoDealAdManager;
import com.daldanix.tv4all.fragments.ChannelsFragment;
import com.daldanix.tv4all.fragments.LivePagerFragment;
import com.daldanix.tv4all.fragments.MyChannelsPagerFragment;
import com.daldanix.tv4all.helpers.EventsHelper;
import com.daldanix.tv4all.utils.Utils;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;

public class ChooseActivity extends AppCompatActivity  implements ServiceConnection {

    public BottomNavigationView navView;

    public ActionBar mActionBar;

    public Utils.ServiceToken mServiceToken;

    public static final String ACTION_DEEP_LINK_HOME = "deep_link_home";


    /**
     * Each tab clears the back stack, sends a disable-search event, sets the title and shows a new
     * fragment in R.id.container. The Live tab passes false as the first boolean flag, where the
     * other two tabs pass true. Returning true marks the item as selected. An unknown id returns
     * false, so the selection does not change.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.tab_live:

                    clearBackstack();

                    EventsHelper.sendEvent(ChooseActivity.this, "com.example.mytvportugal.events.EVENT_DISABLE_SEARCH");

                    setTitle(getResources().getString(R.string.TRANS_SCREENUP_LIVENOW_TITLE));
                    LivePagerFragment livePagerFragment = new LivePagerFragment();
                    NavigationManager.showFragment(ChooseActivity.this, livePagerFragment.getTag(), livePagerFragment, R.id.container, false, true);
                    return true;
                case R.id.tab_mychannels:

                    clearBackstack();

                    EventsHelper.sendEvent(ChooseActivity.this, "com.example.mytvportugal.events.EVENT_DISABLE_SEARCH");

                    setTitle(getResources().getString(R.string.TRANS_SCREENUP_MYCHANNELS_TITLE));
                    MyChannelsPagerFragment myChannelsPagerFragment = new MyChannelsPagerFragment();
                    NavigationManager.showFragment(ChooseActivity.this, myChannelsPagerFragment.getTag(), myChannelsPagerFragment, R.id.container, true, true);
                    return true;
                case R.id.tab_tv:
                    clearBackstack();

                    EventsHelper.sendEvent(ChooseActivity.this, "com.example.mytvportugal.events.EVENT_DISABLE_SEARCH");

                    setTitle(getResources().getString(R.string.TRANS_SCREENUP_CHANNELS_TITLE));
                    ChannelsFragment channelsFragment = new ChannelsFragment();
                    NavigationManager.showFragment(ChooseActivity.this, channelsFragment.getTag(), channelsFragment, R.id.container, true, true);
                    return true;
            }
            return false;
        }
    };


    /**
     * Starts as true and is written only by onDestroy in this class, so it stays false after the
     * first instance is destroyed in the process.
     */
    public static boolean isRunningChooseActivity = true;

    /**
     * popBackStack() is asynchronous, so the entry count does not drop during the loop, and one
     * pop is queued for each entry. For example, three entries queue three pops.
     */
    private void clearBackstack() {

        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onBackPressed() {

        // With two or more entries, only the top one is popped. With one or none, the default back
        // handling runs, and then the Live tab is selected.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();

            navView.setSelectedItemId(R.id.tab_live);


        }

    }

    @Override
    public void onCreate( Bundle savedInstanceState) {

        // The theme must be set before super.onCreate and setContentView, so that views are
        // inflated with it.
        boolean isNightModeEnabled = Preferences.getBooleanSetting(R.string.pref_key_theme, false);
        if (isNightModeEnabled) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppTheme);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main2);

        if (mServiceToken != null) {
            Utils.unbindFromService(mServiceToken);
        }
        // The activity passes itself as the ServiceConnection. Its connect and disconnect
        // callbacks do nothing, so the binding is held only for its lifetime, and onDestroy
        // releases it.
        mServiceToken = Utils.bindToService(this, this);

        AppoDealAdManager.getInstance().onCreate(this, R.id.appodealBannerView);

        navView = findViewById(R.id.nav_view);

        if (navView != null) {
            navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

            navView.setItemIconTintList(null);

            // Selecting the item from code fires the listener, so the Live fragment loads when the
            // activity is created.
            navView.setSelectedItemId(R.id.tab_live);
        }


        Intent intent = getIntent();
        // The Live tab is selected again only when the boolean extra is true and the action equals
        // ACTION_DEEP_LINK_HOME.
        boolean isDeepLinkFlag = intent.getBooleanExtra("is_deep_link_flag", false);
        if (isDeepLinkFlag) {
            if (ACTION_DEEP_LINK_HOME.equals(getIntent().getAction())) {
                navView.setSelectedItemId(R.id.tab_live);
            }
        }

        // Picks the alert text from the default_country resource: "uk" and "fr" each have their
        // own message, and any other value gets the generic one. Each message is formatted with
        // the app name.
        String sCountryName = getString(R.string.default_country);
        String sAlertMessage = "";
        switch (sCountryName) {
            case "uk":
                sAlertMessage = getString(R.string.TRANS_INFO_ALERT2_MESSAGE, getString(R.string.app_name));
                break;
            case "fr":
                sAlertMessage = getString(R.string.TRANS_INFO_ALERT2_MESSAGE_FR, getString(R.string.app_name));
                break;
            default:
                sAlertMessage = getString(R.string.TRANS_INFO_ALERT_MESSAGE, getString(R.string.app_name));
        }


        LovelyInfoDialog dialog = new LovelyInfoDialog(this);

        // The id 0 is passed to the library's don't-show-again option, and the box starts
        // unchecked.
        int infoDialogId = 0;
        dialog.setTopColorRes(R.color.colorPrimary).setIcon(R.drawable.ic_launcher_notif)
                .setNotShowAgainOptionEnabled(infoDialogId)
                .setNotShowAgainOptionChecked(false)
                .setTitle(R.string.TRANS_INFO_ALERT)
                .setMessage(sAlertMessage);

        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunningChooseActivity = false;
        // The token is set to null after unbinding, so this instance no longer holds a reference
        // to the binding.
        Utils.unbindFromService(mServiceToken);
        mServiceToken = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the application that this activity is no longer in the foreground. It is paired
        // with activityResumed in onResume.
        MyApplication.activityPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.activityResumed();
        AppoDealAdManager.getInstance().onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks the application to start its update service each time the activity becomes visible.
        MyApplication.getInstance().startUpdateService();
        AppoDealAdManager.getInstance().onStart(this, R.id.appodealBannerView);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_choose, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    /**
     * All three shortcuts call setSelectedItemId, so they run the same listener path as a tap: the
     * back stack is cleared and a new fragment is shown. They do nothing if the navigation view
     * was not found.
     */
    public void shortcutChannelsTab() {
        if (navView != null) {
            navView.setSelectedItemId(R.id.tab_tv);
        }
    }

    public void shortcutLiveTab() {
        if (navView != null) {
            navView.setSelectedItemId(R.id.tab_live);
        }
    }

    public void shortcutMyChannelsTab() {
        if (navView != null) {
            navView.setSelectedItemId(R.id.tab_mychannels);
        }
    }

}
