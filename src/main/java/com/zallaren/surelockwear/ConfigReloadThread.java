/*
 * Rebuilds the home screen's launch items while holding a lock on HomeScreen.instance. It clears
 * LicenseManager's active and locked lists, reloads the saved items for the current user,
 * refreshes widgets if they are enabled, and adds shortcuts. It also rebuilds the diagnostic
 * view's disabled activities if that view is flagged. Message 108 is posted to the home handler
 * 300 ms later whether or not this succeeded.
 */
package com.zallaren.surelockwear;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockHelper;
import com.zallaren.surelockwear.menu.DiagnosticView;

/** Thread to reload configuration changes. */
final class ConfigReloadThread extends Thread {

    @Override
    public void run() {

        synchronized (HomeScreen.instance) {
            try {
                String activeUser = "";
                if (SureLockSettings.isMultiUserMode()) {
                    // In multi-user mode, items load for the current user, or for "" if no user is
                    // set; otherwise "" is always used.
                    activeUser = DeviceSettings.currentUser == null ? "" : DeviceSettings.currentUser;
                }
                LicenseManager.activeItems.clear();
                LicenseManager.lockedItems.clear();
                // The list was just cleared, so switchUser sits at index 0, and the later
                // remove(Object) takes out this first equal element and leaves the loaded items.
                LaunchItem switchUser = new LaunchItem(
                        true, -1);
                LicenseManager.activeItems.add(switchUser);

                LicenseManager.activeItems.addAll(SureLockHelper.loadItemsFromPrefs(HomeScreen.instance,
                        activeUser));
                LicenseManager.activeItems.remove(switchUser);
                if (SureLockSettings.isEnableWidget()) {
                    // pendingReload is cleared only when widgets are enabled and just before they
                    // are reloaded.
                    HomeScreen.pendingReload = false;
                    WidgetInfo.getWidgets(true);
                }
                ShortcutDetails.loadShortcuts(false, true);
                LicenseManager.activeItems.addAll(ShortcutDetails.getShortcutItems(false));
                if(DiagnosticView.needsRefresh) {
                	DiagnosticView.needsRefresh = false;
                	DiagnosticView.rebuildDisabledActivities();
                }
                // needsRefresh is cleared only if every step above succeeded; an exception leaves
                // it set.
                HomeScreen.needsRefresh = false;

            } catch (Exception ex) {
                FileLogger.logException(ex);
            } finally {
                if (HomeScreen.instance != null) {
                    HomeScreen.instance.handler.sendEmptyMessageDelayed(108, 300);
                }
            }
        }
    }
}
