/*
 * Shows a preview screen styled with the user's saved title-bar preferences, which closes on a
 * touch. onCreate initializes the shared settings store, applies window flags, inflates the
 * preview layout and then calls applyTitleBar. applyTitleBar reads each preference through
 * UserPrefs, using the context held by SettingsStore.settings, and styles the bar and its label.
 * It needs the layout already set, since it looks up views by id.
 */
package com.zallaren.surelockwear.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.UserPrefs;

public class Preview extends Activity {
    /**
     * Preference key passed to the UserPrefs title-bar lookups; being final, the preview reads the
     * same preference set throughout.
     */
    private final String label = "";

    
    /**
     * Either hides the bar, or sets its background, label text, alignment, typeface, text size and
     * height from preferences; codes outside the handled ranges leave that property unchanged.
     */
    private void applyTitleBar() {

        LinearLayout title_bar = (LinearLayout) findViewById(R.id.title_bar_layout);

        if (UserPrefs.isEnableCustomTitleBar(SettingsStore.settings.context, label) == true) {
        	title_bar.setVisibility(View.VISIBLE);
            if (UserPrefs.isEnableGradient(SettingsStore.settings.context, "") == true) {
                int color = UserPrefs.getTitleBarColor(SettingsStore.settings.context, label);
                // Darker shade of the title bar color for the gradient's bottom
                int gcolor = Color.argb(0xFF, Math.round(((color >> 16) & 0xFF) * 0.62f),
                        Math.round(((color >> 8) & 0xFF) * 0.62f), Math.round(((color >> 0) & 0xFF) * 0.62f));

                // Each RGB channel is scaled by 0.62 and rounded, with alpha forced opaque:
                // 0xFF3366CC has channels 51, 102 and 204, which become 32, 63 and 126. The
                // gradient runs from the stored color at the top to this shade at the bottom.
                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                        color, gcolor });
                gd.setCornerRadius(0f);
                
                title_bar.setBackgroundDrawable(gd);
            } else {
            	title_bar.setBackgroundColor(UserPrefs.getTitleBarColor(SettingsStore.settings.context, label));
            }

            TextView titletext = (TextView) findViewById(R.id.titlelabel);
            titletext.setText(UserPrefs.getTitle(SettingsStore.settings.context, label));

            titletext.setTextColor(UserPrefs.getTitleTextColor(SettingsStore.settings.context, label));

            // Alignment code 0 is left, 1 is center and 2 is right; any other value keeps the
            // bar's existing gravity.
            if (UserPrefs.getTitleTextAlignment(SettingsStore.settings.context, label) == 0) {
            	title_bar.setGravity(Gravity.LEFT);
            } else if (UserPrefs.getTitleTextAlignment(SettingsStore.settings.context, label) == 1) {
            	title_bar.setGravity(Gravity.CENTER);
            } else if (UserPrefs.getTitleTextAlignment(SettingsStore.settings.context, label) == 2) {
            	title_bar.setGravity(Gravity.RIGHT);
            }
            // Stays null for family codes outside 0 to 3.
            Typeface typeface = null;

            if (UserPrefs.getTitleFontFamily(SettingsStore.settings.context, label) == 0) {
                typeface = Typeface.MONOSPACE;
            } else if (UserPrefs.getTitleFontFamily(SettingsStore.settings.context, label) == 1) {
                typeface = Typeface.SANS_SERIF;
            } else if (UserPrefs.getTitleFontFamily(SettingsStore.settings.context, label) == 2) {
                typeface = Typeface.SERIF;
            } else if (UserPrefs.getTitleFontFamily(SettingsStore.settings.context, label) == 3) {
                typeface = Typeface.DEFAULT;
            }

            // Style codes outside 0 to 3 skip setTypeface entirely, so the chosen family is not
            // applied either.
            if (UserPrefs.getTitleTextStyle(SettingsStore.settings.context, label) == 0) {
                titletext.setTypeface(typeface, Typeface.NORMAL);
            } else if (UserPrefs.getTitleTextStyle(SettingsStore.settings.context, label) == 1) {
                titletext.setTypeface(typeface, Typeface.BOLD);
            } else if (UserPrefs.getTitleTextStyle(SettingsStore.settings.context, label) == 2) {
                titletext.setTypeface(typeface, Typeface.BOLD_ITALIC);
            } else if (UserPrefs.getTitleTextStyle(SettingsStore.settings.context, label) == 3) {
                titletext.setTypeface(typeface, Typeface.ITALIC);
            }

            // setTextSize(float) treats the stored value as scaled pixels.
            titletext.setTextSize(UserPrefs.getTitleFontSize(SettingsStore.settings.context, label));
            
            // Width fills the parent, and the stored bar size is used directly as the height in
            // pixels, replacing the bar's params from the XML layout.
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.FILL_PARENT,
                    UserPrefs.getTitleBarSize(SettingsStore.settings.context, label));

            title_bar.setLayoutParams(params);

        } else if (UserPrefs.isEnableCustomTitleBar(SettingsStore.settings.context, label) == false) {
        	// GONE removes the bar from layout, so the remaining content takes its space.
        	title_bar.setVisibility(View.GONE);
        }

    }

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Must come first, because the next call and applyTitleBar both read
		// SettingsStore.settings.
		SettingsStore.init((Context) this);

		CommonUtils.applyWindowFlags(this, SettingsStore.settings.isNotFirstRun(), SettingsStore.settings.isAboveLockScreenActive(), false);

		// Inflated before applyTitleBar, because its findViewById calls only find views in the
		// content set here.
		setContentView(R.layout.preview);
		applyTitleBar();

		
		// Hint text shown in light gray at 50 scaled pixels.
		TextView gray = (TextView) findViewById(R.id.tapToClose);
		gray.setTextColor(0xFFCCCCCC);
		gray.setTextSize(50);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Activity.onTouchEvent runs only for touches that no view consumed; each such touch
		// closes the preview, and returning true marks it handled.
		finish();
		return true;
	}
}
