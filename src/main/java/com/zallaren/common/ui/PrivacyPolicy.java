/*
 * Shows the privacy policy text with characters 127 to 186 underlined and drawn in blue, and
 * closes the screen when the close button is tapped.
 */
package com.zallaren.common.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.wearable.view.CircledImageView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;


import com.zallaren.common.R;

public class PrivacyPolicy extends Activity {

    TextView policyText;
    CircledImageView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);

        final SpannableString spanString = new SpannableString(getString(R.string.privacyPolicyText));
        // The span end 187 is exclusive, so the policy string resource must be at least 187
        // characters long or setSpan throws IndexOutOfBoundsException.
        spanString.setSpan(new UnderlineSpan(), 127, 187, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.BLUE), 127, 187, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);

        closeButton = (CircledImageView) findViewById(R.id.closeButton);
        policyText = (TextView) findViewById(R.id.policyText);
        policyText.setText(spanString);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Ends this activity, returning to the screen that launched it.
               finish();
            }
        });

    }
}
