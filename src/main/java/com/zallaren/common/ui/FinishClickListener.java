/*
 * Ends MainSearchActivity when the attached view is clicked, closing the search screen.
 */
package com.zallaren.common.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final MainSearchActivity mainSearchActivity;

    FinishClickListener(MainSearchActivity mainSearchActivity) {
        this.mainSearchActivity = mainSearchActivity;
    }

    public void onClick(View view) {
        this.mainSearchActivity.finish();
    }
}
