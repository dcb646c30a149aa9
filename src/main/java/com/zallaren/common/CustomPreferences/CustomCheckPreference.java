/*
 * A check-box preference whose bound row shows its title on a single line at size 15 and its
 * summary wrapped at size 13. On each bind it also uses reflection to replace the static
 * Typeface.SERIF with a font loaded from assets. The context passed to any constructor is kept for
 * that font load.
 */
package com.zallaren.common.CustomPreferences;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

public class CustomCheckPreference extends CheckBoxPreference 
{

	Context context;
	public CustomCheckPreference(Context context) 
	{
		super(context);
		this.context = context ;
	}
	
	public CustomCheckPreference(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context ;
	}

	public CustomCheckPreference(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		this.context = context ;
	}
	
	// Replaces the static Typeface field with the given name by a font loaded from assets
	public static void overrideTypeface (Context context, String oldfont , String newfontset) 
	{
	    try 
	    {
	        // The font is loaded before the field is looked up. If the asset or the named field is
	        // missing, the exception is caught and Typeface is left as it was.
	        final Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), newfontset);
	        final Field customfontfield = Typeface.class.getDeclaredField(oldfont);
	        customfontfield.setAccessible(true);
	        // The target is null because the field is static, so every later use of that Typeface
	        // constant in the process gets the asset font.
	        customfontfield.set(null, customFontTypeface);
	    } 
	    
	    catch (Exception ex) 
	    {
	    	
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
    

    // This runs on every bind, so the asset font is loaded again each time a row is bound.
    overrideTypeface(context,"SERIF", "fonts/RobotoCondensed-Light.ttf");

    }
}
