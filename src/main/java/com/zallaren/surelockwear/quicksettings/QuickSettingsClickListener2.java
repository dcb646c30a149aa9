/*
 * Handles the quick-settings screen's buttons: back and next both just go back, while the
 * single-app and multi-app cards open app selection in the matching mode. When
 * LicenseManager.removedItems is empty, dialog 16 is shown instead of the selection.
 */
package com.zallaren.surelockwear.quicksettings;

import android.view.View;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.common.LicenseManager;

class QuickSettingsClickListener2 implements View.OnClickListener {

    final QuickSettingsFragment owner;

    QuickSettingsClickListener2(QuickSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtBack) {
            owner.getActivity().onBackPressed();
        } else if (v.getId() == R.id.btNext) {
            owner.getActivity().onBackPressed();
        } else if (v.getId() == R.id.card_view_sam) {
            // Only the single-app card sets singleAppSelected, and it does so before the license
            // check, so the flag is set even when dialog 16 appears.
            owner.singleAppSelected = true;
            if (LicenseManager.removedItems.size() == 0) {
                owner.showDialog(16);
            } else {
                owner.openAppSelection(true);
            }
        } else if (v.getId() == R.id.card_view_mam) {
            // Errors from this branch are logged, not thrown.
            try {
                if (LicenseManager.removedItems.size() == 0) {
                    owner.showDialog(16);
                } else {
                    owner.openAppSelection(false);
                }
            } catch (Exception e) {
                FileLogger.logException(e);
            }
        }
    }
}
