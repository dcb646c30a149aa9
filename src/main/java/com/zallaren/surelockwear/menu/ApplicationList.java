/*
 * Shows apps in one or two tabs, each backed by an InstalledAppsFragment in a ViewPager, and
 * applies the chosen set of packages to disable. onCreate copies LicenseChecker.blacklist into
 * hiddenPackages and launchPackages as working sets for the screen. OK opens a confirm dialog, and
 * applySettings then rebuilds the blacklist from hiddenPackages, saves it and disables or
 * re-enables apps on a background thread. Tabs and pages stay in step both ways: onTabChanged
 * moves the pager, and onPageScrolled moves the tab and scrolls the tab strip, so tab index and
 * page index must always name the same fragment.
 */
package com.zallaren.surelockwear.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.AppCategory;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockUtils;

import java.util.ArrayList;
import java.util.List;

public class ApplicationList extends FragmentActivity implements
        TabHost.OnTabChangeListener , ViewPager.OnPageChangeListener {

    HorizontalScrollView tabScrollView;
    private ViewPager viewPager;
    private TabHost tabHost;
    private TextView headerText;
    AppPagerAdapter pagerAdapter;

    private final int confirmDialogId = 1000;

    /**
     * Only below API 21 does this paint every tab black and the current tab blue; on newer devices
     * it does nothing. It reads getCurrentTab, so call it after the current tab has changed.
     */
    public static void styleTabs(TabHost tabHost) {
        if (Build.VERSION.SDK_INT < 21) { // API 21
            for (int j = 0; j < tabHost.getTabWidget().getChildCount(); j++) {
                tabHost.getTabWidget().getChildAt(j)
                        .setBackgroundColor(Color.parseColor("#000000"));
            }
            tabHost.getTabWidget()
                    .getChildAt(tabHost.getCurrentTab())
                    .setBackgroundColor(Color.parseColor("#3BB9FF")); // blue
        }
    }

    /*
     * Function created for adding a new tab with TabSpec content
     */
    private static void addTab(ApplicationList activity, TabHost tabHost,
                               TabHost.TabSpec tabSpec) {
        // Each tab's content comes from a TabContentFactory bound to this activity; the pages
        // themselves live in the ViewPager.
        tabSpec.setContent(new TabContentFactory(activity));

        tabHost.addTab(tabSpec);
    }

    private void setupTabs() {
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();

        // Tab order must match fragment order in buildFragments, because the tab index is used
        // directly as the pager index and the reverse.
        addTab(this, this.tabHost, this.tabHost.newTabSpec("DOWNLOADED APPS")
                .setIndicator("DOWNLOADED APPS"));

        // This condition is the exact negation of the one in buildFragments, so the second tab
        // exists only when the second fragment does. For example, downloaded-only on with
        // homescreen not allowed gives one tab and one fragment.
        if( !SettingsStore.settings.isDownloadedOnly() || SettingsStore.settings.isHomescreenAllowed() ) {
            addTab(this, this.tabHost, this.tabHost.newTabSpec("HOMESCREEN APPS")
                    .setIndicator("HOMESCREEN APPS"));
        }

        tabHost.setOnTabChangedListener(this);
    }

    private List<Fragment> buildFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();

        InstalledAppsFragment downloadedApps = InstalledAppsFragment
                .newInstance(AppCategory.DOWNLOADED_APPS);
        InstalledAppsFragment homeScreenApps;

        // With downloaded-only set and homescreen apps not allowed, only the downloaded tab is
        // built.
        if( SettingsStore.settings.isDownloadedOnly() && !SettingsStore.settings.isHomescreenAllowed() ) {
            homeScreenApps = null;
        } else {
            homeScreenApps = InstalledAppsFragment
                    .newInstance(AppCategory.HOMESCREEN_APPS);
        }

        fragments.add(downloadedApps);
        //Add 2nd tab based on sureLock settings- downloaded apps only - and homescreen apps
        if( homeScreenApps != null ) {
            fragments.add(homeScreenApps);
        }
        return fragments;
    }    

    private void applySettings()
    {
        // The blacklist is rebuilt from hiddenPackages, and every hidden package is dropped from
        // launchPackages. After the loop no package is in both sets, so the background step never
        // enables an app it has just disabled.
        LicenseChecker.blacklist.clear();
        for (String pkg : LicenseChecker.hiddenPackages) {
            LicenseChecker.blacklist.add(pkg);
            if (LicenseChecker.blacklist.contains(pkg)) {
                LicenseChecker.launchPackages.remove(pkg);
            }
        }

        // save the selection
        SettingsStore.setDisabledApps(SureLockUtils.joinSetWithComma(LicenseChecker.blacklist));

        // apply the new state of the apps on a background thread
        Thread thread = new Thread() {
            public void run() {
                saveSettingsInBackground();
            }
        };            
        // The thread is not joined; the activity closes at once while the apps are still being
        // changed.
        thread.start();

        Toast.makeText(
                this,
                getString(R.string.settingsApplied),
                Toast.LENGTH_LONG).show();

        onBackPressed();
    }

    //Whenever click on 'OK' in AppList screen save data in background threas, after updating .
    private void saveSettingsInBackground()
    {
        try {
            // Disabling runs first, then a two second pause, then launchPackages are re-enabled.
            // Any exception is logged and swallowed, so a failure while disabling also skips the
            // re-enable step.
            SureLockUtils.setAppsDisabled(SettingsStore.getDisabledApps(), true);
            Thread.sleep(2000);

            if (LicenseChecker.launchPackages.size() > 0) {
                SureLockUtils.setAppsDisabled(SureLockUtils.joinSetWithComma(LicenseChecker.launchPackages), false);
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public synchronized void onPageScrolled(int arg0, float arg1, int arg2) {
        // onPageScrolled fires many times during a swipe, and each call moves the tab to the
        // pager's current item.
        int selectedItem = viewPager.getCurrentItem();
        tabHost.setCurrentTab(selectedItem);
        styleTabs(tabHost);

        final TabWidget tabWidget = tabHost.getTabWidget();

        //Get Screen width
        int mScreenWidth = 0;
        Point size = new Point();
        // Below API 13 the width comes from Display.getWidth; otherwise it comes from
        // Display.getSize.
        if (Build.VERSION.SDK_INT < 13) { // API 13
            mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        } else {
            Display display = getWindowManager().getDefaultDisplay();
            display.getSize(size);
            mScreenWidth = size.x;
        }

        //Calculate scroll amount for TabWidget
        int scrollPos = tabWidget.getChildAt(selectedItem).getLeft()
                + (tabWidget.getChildAt(selectedItem).getWidth() / 2)
                - (mScreenWidth / 2);
        // The scroll position centres the selected tab on the screen. For example, a tab with left
        // 300 and width 200 on a 320 pixel screen gives 300 + 100 - 160 = 240. Tabs near the start
        // can give a negative value, which is clamped to 0.
        if (scrollPos < 0) {
            scrollPos = 0;
        }

        //Scroll to calculated position
        tabScrollView.scrollTo(scrollPos, 0);

    }

    @Override
    public void onPageSelected(int arg0) {
    }

    public void onCancel(View view)
    {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tabs);

        // If settings are not loaded or HomeScreen.isBusy() is false, the home screen is
        // relaunched and this activity closes before any view is bound.
        if (SettingsStore.settings == null || !HomeScreen.isBusy()) {
            startActivity(new Intent(this, HomeScreen.class).putExtra("LaunchedManually", true));
            finish();
            return;
        }

        CommonUtils.applyWindowFlags(this, SettingsStore.settings.isNotFirstRun() , SettingsStore.settings.isAboveLockScreenActive(), true);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabScrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
        headerText = (TextView) findViewById(R.id.deviceAdminAppsText);
        headerText.setSelected(true);
        SureLockUtils.loadPackageLists(false);
        // The working sets are refilled from the saved blacklist each time the screen opens, so
        // changes left unconfirmed on a previous visit are dropped.
        LicenseChecker.hiddenPackages.clear();
        LicenseChecker.launchPackages.clear();
        for (String pkg : LicenseChecker.blacklist) {
            LicenseChecker.hiddenPackages.add(pkg);
            LicenseChecker.launchPackages.add(pkg);
        }

        // Tabs are set up before the adapter is attached, and the page listener is set last,
        // because onPageScrolled touches tabHost and tabScrollView.
        setupTabs();

        List<Fragment> fragments = buildFragments();

        this.pagerAdapter = new AppPagerAdapter(
                getSupportFragmentManager(), fragments);
        viewPager.setAdapter(this.pagerAdapter);

        viewPager.setOnPageChangeListener(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // showDialog keeps the dialog it creates, so this builder runs once per activity
            // instance. The dialog cannot be cancelled by back press, and only OK calls
            // applySettings.
            case confirmDialogId:
                return new AlertDialog.Builder(this).setTitle(R.string.warning)
                        .setMessage(R.string.disableAllAppsWarning).setCancelable(false)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                applySettings();
                            }
                        }).setNegativeButton(R.string.cancel, null).create();

            default:
                return super.onCreateDialog(id);
        }
    }

    public void onOKClick(View view)
    {
        try
        {
            // The dialog appears when either set is non-empty; otherwise a toast says no app is
            // selected.
            if(LicenseChecker.hiddenPackages.size()    > 0 ||
                    LicenseChecker.blacklist.size()    > 0 )
            {
                showDialog(confirmDialogId);
            }
            else
            {
                Toast.makeText(getApplicationContext(), R.string.noAppSelected, Toast.LENGTH_LONG).show();
            }
        }catch (Exception e) {
            FileLogger.logException(e);
        }
    }

    @Override
    public void onTabChanged(String title) {
        int currentTab = tabHost.getCurrentTab();
        viewPager.setCurrentItem(currentTab);
        styleTabs(tabHost);

        // The cast relies on the adapter returning the fragments from buildFragments, all of which
        // are InstalledAppsFragment.
        InstalledAppsFragment appFragment = (InstalledAppsFragment) pagerAdapter
                .getItem(currentTab);
        appFragment.restoreAppType();
    }
}
