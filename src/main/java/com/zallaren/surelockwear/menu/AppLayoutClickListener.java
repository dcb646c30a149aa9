/*
 * Lets a tap anywhere on an application row toggle that row's checkbox and mirror the result into
 * the shared hidden-package set, adding the row's package when checked and removing it when
 * unchecked.
 */
package com.zallaren.surelockwear.menu;

import android.view.View;
import android.widget.CheckBox;

import com.zallaren.surelockwear.common.LicenseManager;

class AppLayoutClickListener implements View.OnClickListener
{
    final ApplicationListAdapter adapter;
    final CheckBox checkBox;
    final int position;

    AppLayoutClickListener(ApplicationListAdapter adapter, CheckBox checkBox, int position)
    {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.position = position;
    }

    public void onClick(View v)
    {
        // A tap on the layout does not toggle the box, so it is flipped here before its state is
        // read.
        checkBox.setChecked(!checkBox.isChecked());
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
