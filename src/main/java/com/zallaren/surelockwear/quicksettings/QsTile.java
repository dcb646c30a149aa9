/*
 * Holds one peripheral quick-settings tile: its label, whether it is enabled, and a state that the
 * fragment works out from the given value.
 */
package com.zallaren.surelockwear.quicksettings;

class QsTile {

    final PeripheralSettingsFragment owner;
    String label;
    int state;
    boolean enabled;

    public QsTile(PeripheralSettingsFragment owner, String str, int value, boolean isEnabled)
    {
        this.owner = owner;
        label = str;
        state = owner.loadSettingState(value);
        enabled = isEnabled;
    }
}
