package com.zallaren.surelockwear.allowedappsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.common.SureLockUtils;
import com.zallaren.surelockwear.quicksettings.QuickSettingsWizardTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Supplier;

/** The allowed-apps picker's tabs, select all, invert, and saving within the trial limit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class AllowedAppSettingsTest {

    static final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tabsListTheirAppsAndSavingKeepsToTheTrialLimit() {
        QuickSettingsWizardTest.launcherStarted();
        QuickSettingsWizardTest.install("com.example.alpha", "Alpha", false);
        QuickSettingsWizardTest.install("com.example.beta", "Beta", false);
        QuickSettingsWizardTest.install("com.example.gamma", "Gamma", true);
        AllowedAppSettingsActivity picker = openPicker();
        final AllAppsFragment all = (AllAppsFragment) picker.getFragment(0);
        final ApplicationListFragment downloadedTab = (ApplicationListFragment) picker.getFragment(1);
        final AllowedAppsFragment2 systemTab = (AllowedAppsFragment2) picker.getFragment(2);
        await(() -> all.listView, "Gamma");
        await(() -> downloadedTab.listView, "Beta");
        await(() -> systemTab.listView, "Gamma");

        TabLayout tabs = picker.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++)
            titles.add(tabs.getTabAt(i).getText().toString());
        assertEquals(java.util.Arrays.asList("All Apps", "Downloaded Apps", "System Apps", "Services"), titles);
        List<String> downloaded = labels(downloadedTab.listView);
        assertTrue(downloaded.contains("Alpha") && downloaded.contains("Beta") && !downloaded.contains("Gamma"));
        List<String> system = labels(systemTab.listView);
        assertTrue(system.contains("Gamma") && !system.contains("Alpha"));

        menu(picker, R.id.select_all);
        assertTrue(all.listView.isItemChecked(labels(all.listView).indexOf("Gamma")));
        picker.findViewById(R.id.btNext).performClick();   // every app: past the trial limit, refused
        idle();
        assertNotNull(picker.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertFalse(QuickSettingsWizardTest.savedPackages().contains("com.example.alpha"));
        assertFalse(picker.isFinishing());

        menu(picker, R.id.invert);
        assertFalse(all.listView.isItemChecked(labels(all.listView).indexOf("Gamma")));
        for (String label : new String[] {"Alpha", "Gamma"})
            all.listView.performItemClick(null, labels(all.listView).indexOf(label), 0);
        picker.findViewById(R.id.btNext).performClick();
        idle();
        Set<String> saved = QuickSettingsWizardTest.savedPackages();
        assertTrue(saved.contains("com.example.alpha") && saved.contains("com.example.gamma") && !saved.contains("com.example.beta"));
        assertTrue(picker.isFinishing());

        // From a fresh start: Gamma allowed alone (the Clock), then Select all and every app but Beta
        // (the Dialer) unticked: two apps, within the limit, saved; the header rows count for nothing.
        QuickSettingsWizardTest.launcherStopped();
        QuickSettingsWizardTest.launcherStarted();
        picker = openPicker();
        final AllAppsFragment first = (AllAppsFragment) picker.getFragment(0);
        await(() -> first.listView, "Gamma");
        first.listView.performItemClick(null, labels(first.listView).indexOf("Gamma"), 0);
        picker.findViewById(R.id.btNext).performClick();
        idle();
        picker = openPicker();
        final AllAppsFragment again = (AllAppsFragment) picker.getFragment(0);
        await(() -> again.listView, "Beta");
        menu(picker, R.id.select_all);
        List<String> rows = labels(again.listView);
        for (int i = 0; i < rows.size(); i++)
            if (!again.sectionStarts.contains(i) && !rows.get(i).equals("Beta"))
                again.listView.performItemClick(null, i, 0);
        picker.findViewById(R.id.btNext).performClick();
        idle();
        saved = QuickSettingsWizardTest.savedPackages();
        assertTrue(saved.contains("com.example.beta") && saved.contains("com.example.gamma") && !saved.contains("com.example.alpha"));
        assertTrue(picker.isFinishing());
    }

    /** Back saves like Next: past the trial limit the picker stays open under the limit dialog. */
    @Test
    public void backPastTheTrialLimitKeepsThePickerOpen() {
        QuickSettingsWizardTest.launcherStarted();
        QuickSettingsWizardTest.install("com.example.alpha", "Alpha", false);
        QuickSettingsWizardTest.install("com.example.beta", "Beta", false);
        QuickSettingsWizardTest.install("com.example.gamma", "Gamma", false);
        AllowedAppSettingsActivity picker = openPicker();
        final AllAppsFragment all = (AllAppsFragment) picker.getFragment(0);
        await(() -> all.listView, "Gamma");
        menu(picker, R.id.select_all);
        picker.onBackPressed();
        idle();
        assertNotNull(picker.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertFalse(picker.isFinishing());
    }

    /** Saving again keeps the chosen apps alone: an app of the same name, or another app without a launcher screen, is not added. */
    @Test
    public void savingAgainAddsNoAppThatOnlySharesANameOrAScreenlessKind() {
        QuickSettingsWizardTest.launcherStarted();
        QuickSettingsWizardTest.install("com.example.notes", "Notes", false);
        QuickSettingsWizardTest.install("com.example.notes2", "Notes", false);
        QuickSettingsWizardTest.install("com.example.sysnotes", "Notes", true);
        installWithoutLauncher("com.example.sync", "Sync");
        installWithoutLauncher("com.example.print", "Print");
        AllowedAppSettingsActivity picker = openPicker();
        final AllAppsFragment first = (AllAppsFragment) picker.getFragment(0);
        await(() -> first.listView, "Sync *");
        for (String pkg : new String[] {"com.example.notes", "com.example.sync"})
            first.listView.performItemClick(null, row(first.listView, pkg), 0);
        picker.findViewById(R.id.btNext).performClick();
        idle();
        assertTrue(picker.isFinishing());

        picker = openPicker();   // every tab loaded, then Next with nothing ticked
        final AllAppsFragment all = (AllAppsFragment) picker.getFragment(0);
        final ApplicationListFragment downloadedTab = (ApplicationListFragment) picker.getFragment(1);
        final AllowedAppsFragment2 systemTab = (AllowedAppsFragment2) picker.getFragment(2);
        final FolderListFragment servicesTab = (FolderListFragment) picker.getFragment(3);
        await(() -> all.listView, "Print *");
        await(() -> downloadedTab.listView, "Notes");
        await(() -> systemTab.listView, "Notes");
        await(() -> servicesTab.listView, "Print *");
        picker.findViewById(R.id.btNext).performClick();
        idle();
        assertTrue(picker.isFinishing());
        assertEquals(new TreeSet<>(Arrays.asList("com.example.notes", "com.example.sync")), QuickSettingsWizardTest.savedPackages());
    }

    @After
    public void launcherStopped() {
        QuickSettingsWizardTest.launcherStopped();
    }

    /** Opens the picker as AllowedAppList does, with the stored allowed apps. */
    static AllowedAppSettingsActivity openPicker() {
        AllowedAppSettingsActivity.allowedApps = SureLockUtils.loadPagesFromSettings(app, UserPrefs.userId);
        return Robolectric.buildActivity(AllowedAppSettingsActivity.class,
                new Intent(app, AllowedAppSettingsActivity.class).putExtra("UserName", UserPrefs.userId).putExtra("FolderID", -1))
                .setup().get();
    }

    /** Opens the menu popup and taps one of its items. */
    static void menu(AllowedAppSettingsActivity picker, int item) {
        picker.findViewById(R.id.ibtMenu).performClick();
        picker.popupWindow.getContentView().findViewById(item).performClick();
        idle();
    }

    /** An installed app with no launcher activity (listed under Services). */
    static void installWithoutLauncher(String pkg, String label) {
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = pkg;
        appInfo.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = appInfo;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The row of the list that shows that package. */
    static int row(ListView list, String pkg) {
        for (int i = 0; i < list.getCount(); i++)
            if (pkg.equals(((LaunchItem) list.getItemAtPosition(i)).packageName))
                return i;
        throw new AssertionError(pkg + " not listed");
    }

    static List<String> labels(ListView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            labels.add(list.getItemAtPosition(i).toString());
        return labels;
    }

    /** Runs the main looper until the tab's list (loaded on other threads) shows that label. */
    static void await(Supplier<ListView> list, String label) {
        for (int i = 0; i < 200 && (list.get() == null || !labels(list.get()).contains(label)); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(label + " not listed", list.get() != null && labels(list.get()).contains(label));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
