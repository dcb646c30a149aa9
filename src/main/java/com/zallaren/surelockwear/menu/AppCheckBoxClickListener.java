/*
 * Keeps the shared hidden-package set in step with a row's checkbox: on a tap, the package of the
 * adapter item at this row's position is added if the box is now checked and removed otherwise.
 */
package com.zallaren.surelockwear.menu;

import android.view.View;
import android.widget.CheckBox;

import com.zallaren.surelockwear.common.LicenseManager;

class AppCheckBoxClickListener implements View.OnClickListener {
    final ApplicationListAdapter adapter;
    final CheckBox checkBox;
    final int position;

    AppCheckBoxClickListener(ApplicationListAdapter adapter, CheckBox checkBox, int position)
    {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.position = position;
    }

    public void onClick(View v)
    {
        // A CheckBox toggles itself before its click listener runs, so this reads the new choice.
        boolean checked = checkBox.isChecked();
        String selectedPackage = adapter.getItem(position).key;
        if(checked) {
            LicenseManager.hiddenPackages.add(selectedPackage);
        }
        else {
            LicenseManager.hiddenPackages.remove(selectedPackage);
        }
    }
}
