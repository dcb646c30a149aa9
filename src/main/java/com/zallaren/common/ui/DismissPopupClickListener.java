/*
 * Dismisses the import source choice dialog on a click; that dialog must already exist, since it
 * is used without a null check.
 */
package com.zallaren.common.ui;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {

    private final ImportExportSettings settings;

    DismissPopupClickListener(ImportExportSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        settings.importSourceChoiceDialog.dismiss();
    }
}
