/*
 * Full-screen trial screen, shown over the lock screen, that offers sign-up or purchase and, with
 * SHOW_SKIP, a skip button. Every key event is consumed and back is ignored, so the buttons are
 * the only way to leave. When the licence is not valid it stops the idle timer and closes at once.
 * Without SHOW_SKIP a TrialDialogHandler message is queued for 7000 ms later. The button's target
 * depends on the activation code and trial state in ImportExportSettings.settingsProvider.
 */
package com.zallaren.surelockwear;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.common.ui.SubscriberDetail;
import com.zallaren.common.ui.SurePurchase;
import com.zallaren.common.ui.TypefaceApplier;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.service.SureLockService;

import java.util.Locale;

public class TrialMessageNew extends Activity implements View.OnClickListener {
    Button skipButton;
    Button signUpButton;
    boolean showSkip;
    AlertDialog alertDialog;

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.signupbutton) {
            // The buy path applies only when an activation code is set and the licence is a trial;
            // any other state opens SubscriberDetail and closes this screen.
            if (!CommonUtils.isBlank(ImportExportSettings.settingsProvider.getActivationCode()) && null != ImportExportSettings.settingsProvider &&
                    ImportExportSettings.settingsProvider.isTrialLicence()) {
                // Play Store installs buy in the app through SurePurchase; other installs open a
                // web page in the browser instead.
                if (CommonUtils.isInstalledFromPlayStore(this)) {
                    Intent intent = new Intent(TrialMessageNew.this, SurePurchase.class);
                    startActivity(intent);
                } else {
                    HomeScreen.setLockActive(true);
                    // Tokens <1>, <2> and <3> are filled with the provider's email address, phone
                    // and organisation name before the address is parsed.
                    String url = "https://shop.example/subscribe/STORE_PAGE_ID/products?ProdId=PRODUCT_ID&first_name=&email=<1>&phone=<2>&organization=<3>"
                                                                          .replace("<3>", ImportExportSettings.settingsProvider.getGoogleInAppOrgName())
                                                                          .replace("<1>", ImportExportSettings.settingsProvider.getGoogleInAppEmailAddress())
                                                                          .replace("<2>", ImportExportSettings.settingsProvider.getGoogleInAppPhone());
                    // Opening the page is wrapped because no app may handle ACTION_VIEW; the
                    // failure is logged and the screen stays open.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        FileLogger.logException(e);
                    }
                }
            } else {
                startActivity(new Intent(TrialMessageNew.this, SubscriberDetail.class));
                finish();
            }
        } else if (v.getId() == R.id.skipButton) {
            Locale locale = Resources.getSystem().getConfiguration().locale;
            // Skip closes the screen with no transition animation.
            overridePendingTransition(0, 0);
            finish();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // FLAG_SHOW_WHEN_LOCKED lets the screen appear over the keyguard, and FLAG_FULLSCREEN
            // hides the status bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // A missing or unreadable font asset is only printed and does not stop setup.
            try {
                Typeface mTf = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Light.ttf");
                TypefaceApplier.applyTypeface(((ViewGroup) findViewById(android.R.id.content).getRootView()), mTf);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (LicenseManager.isLicenseValid()) {
                // In landscape the window is 80 percent of screen width with wrapped height, for
                // example 1080 px becomes 864; in portrait it fills the screen.
                int width = getResources().getDisplayMetrics().widthPixels;
                width = (int) (width * 0.80);
                setContentView(R.layout.trial_message_surelock);

                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {

                    getWindow().setLayout(width,
                                          ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                skipButton = (Button) findViewById(R.id.skipButton);

                signUpButton = (Button) findViewById(R.id.signupbutton);
                skipButton.setOnClickListener(this);
                // showSkip stays false when the intent carries no extras.
                if (getIntent() != null && getIntent().getExtras() != null) {
                    showSkip = getIntent().getBooleanExtra("SHOW_SKIP", false);
                }
                if (!showSkip) {
                    TrialDialogHandler trialhandler = new TrialDialogHandler(this);
                    trialhandler.sendEmptyMessageDelayed(0, 7000);
                } else {
                    // With skip shown, the sign-up button is resized to wrap its content.
                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, // This will define
                            // text button
                            // width
                            ViewGroup.LayoutParams.WRAP_CONTENT  // You can Define here height of button
                    );
                    signUpButton.setLayoutParams(lp1);
                }
            } else {
                SureLockService.stopIdleTimer();
                finish();
            }
            if (android.os.Build.VERSION.SDK_INT > 10) {
                getWindow().getDecorView().setSystemUiVisibility(8);
            }
            signUpButton.setOnClickListener(this);
            // The sign-up label is parsed as HTML so markup in the string resource is rendered.
            String sign = this.getString(R.string.trial_sign_up);
            Spanned spanned = Html.fromHtml(sign);
            signUpButton.setText(spanned);
            // With an activation code set, a trial licence relabels the button as buy and any
            // other licence hides it; a blank code keeps the sign-up label.
            if (!CommonUtils.isBlank(ImportExportSettings.settingsProvider.getActivationCode())) {
                if (null != ImportExportSettings.settingsProvider && ImportExportSettings.settingsProvider.isTrialLicence()) {
                    signUpButton.setText(R.string.buy_me_title);
                } else {
                    signUpButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any setup failure is logged and the activity stays open in whatever state it
            // reached.
            FileLogger.logException(e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key press, long press and release, so no hardware key
        // reaches default handling.
        return true;

    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

}
