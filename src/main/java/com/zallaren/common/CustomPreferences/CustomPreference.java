/*
 * A plain preference whose bound row shows a single-line title at size 15 and a wrapping summary
 * at size 13. Like the check-box variant, it replaces Typeface.SERIF through reflection with a
 * font from assets on every bind, using the context kept from its constructor.
 */
package com.zallaren.common.CustomPreferences;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

public class CustomPreference extends Preference {

	Context context;

	public CustomPreference(Context context) {
		super(context);
		this.context = context;
	}

	public CustomPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CustomPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	// Replaces the static Typeface field with the given name by a font loaded from assets
	public static void overrideTypeface(Context context, String oldfont,
			String newfontset) {
		try {
			// The asset is loaded first; a missing asset or an unknown field name ends in the
			// empty catch, with Typeface unchanged.
			final Typeface customFontTypeface = Typeface.createFromAsset(
					context.getAssets(), newfontset);
			final Field customfontfield = Typeface.class
					.getDeclaredField(oldfont);
			customfontfield.setAccessible(true);
			// A null target sets the static field, so the change applies to every later use of
			// that constant in the process, not just this row.
			customfontfield.set(null, customFontTypeface);
		}

		catch (Exception ex) {

		}
	}
	
	

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		TextView titleView = (TextView) view.findViewById(android.R.id.title);

		if (titleView != null) {
			titleView.setSingleLine(true);
			titleView.setTextSize(15);
		}
		
		TextView summaryView = (TextView) view.findViewById(android.R.id.summary);

	    if (summaryView != null) {
	       summaryView.setSingleLine(false);
	       summaryView.setTextSize(13);
	    }
        
		// Runs on each bind, so the font file is reloaded every time the row is bound.
		overrideTypeface(context, "SERIF", "fonts/RobotoCondensed-Light.ttf");

	}
}
