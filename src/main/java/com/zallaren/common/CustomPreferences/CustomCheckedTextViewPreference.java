/*
 * Each constructor loads the condensed light font from assets and applies it in bold, so the view
 * looks the same however it is created or inflated.
 */
package com.zallaren.common.CustomPreferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/*
 * CheckedTextView drawn with the RobotoCondensed-Light font. It can be used as
 * a choice in a list with single or multiple choice mode.
 */

public class CustomCheckedTextViewPreference extends CheckedTextView
    {
		
		public CustomCheckedTextViewPreference(Context context) 
		{
			super(context);
			applyCustomFont();
		
		}
		
		public CustomCheckedTextViewPreference(Context context, AttributeSet attrs) 
		{
			super(context, attrs);
			applyCustomFont();
		}
		
		public CustomCheckedTextViewPreference(Context context, AttributeSet attrs, int defStyle) 
		{
			super(context, attrs, defStyle);
			applyCustomFont();
			
		}
		
		/**
		 * The four-argument constructor exists only from Lollipop onward, which the annotation
		 * marks.
		 */
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public CustomCheckedTextViewPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
			super(context, attrs, defStyle, defStyleRes);
			applyCustomFont();
		}

        private void applyCustomFont(){
              // A fresh Typeface is loaded for each view instance, and nothing here catches a
              // failure of that load, so a failure reaches whoever constructs the view.
              Typeface customfont = Typeface.createFromAsset(getContext().getAssets() , "fonts/RobotoCondensed-Light.ttf");
              setTypeface(customfont,Typeface.BOLD);
         }
        
       
};
