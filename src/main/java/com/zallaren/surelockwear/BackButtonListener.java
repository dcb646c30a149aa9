/*
 * Back-button click handler for ClearDefaultsActivity: it clears the quiz and answer flags,
 * restores the info layout and reattaches the activity as the answer group's listener.
 */
package com.zallaren.surelockwear;

import android.view.View;
import android.widget.RadioGroup;

class BackButtonListener implements View.OnClickListener {
    final ClearDefaultsActivity activity;

    BackButtonListener(ClearDefaultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.ibtBack) {
            ClearDefaultsActivity.quizShown = false;
            ClearDefaultsActivity.answerChosen = false;
            activity.dontKnowSelected = false;
            // Replacing the content view discards the old views, so the radio group must be found
            // again and rewired.
            activity.setContentView(R.layout.surelock_info_new);
            activity.answerGroup = (RadioGroup) activity.findViewById(R.id.sureLockInfoAnswer);
            activity.answerGroup.setOnCheckedChangeListener(activity);
        }
    }
}
