/*
 * Toolbar back action for PreferenceActivityWithToolbar. It first closes the search screen when
 * MainSearchActivity.instance is set, then runs the activity's own back handling.
 */
package com.zallaren.common.ui;

import android.view.View;

class ToolbarBackClickListener implements View.OnClickListener {

    final PreferenceActivityWithToolbar preferenceActivityWithToolbar;

    ToolbarBackClickListener(PreferenceActivityWithToolbar preferenceActivityWithToolbar) {
        this.preferenceActivityWithToolbar = preferenceActivityWithToolbar;
    }

    public void onClick(View view) {
        if (MainSearchActivity.instance != null) {
            MainSearchActivity.instance.closeActivity();
        }
        this.preferenceActivityWithToolbar.onBackPressed();
    }
}
