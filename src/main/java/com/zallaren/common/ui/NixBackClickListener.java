/*
 * Routes a view click to NixInfo.onBackPressed, so the view acts like the system back key.
 */
package com.zallaren.common.ui;

import android.view.View;

class NixBackClickListener implements View.OnClickListener {

    final NixInfo nixInfo;

    NixBackClickListener(NixInfo nixInfo) {
        this.nixInfo = nixInfo;
    }

    public void onClick(View v) {
        this.nixInfo.onBackPressed();
    }
}
