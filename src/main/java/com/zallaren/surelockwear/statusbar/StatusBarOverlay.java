/*
 * Supplies the battery text that DrawerStatusBar renders, and an overlay view at the top of the
 * screen whose visibility depends on whether the content fills the display. getBatteryLevelText
 * reads the sticky battery broadcast, and sendDelayedMessage queues a message on DrawerStatusBar's
 * shared handler. The overlay recomputes the screen height on configuration changes and shows or
 * hides itself on each configuration change and each global layout pass.
 */
package com.zallaren.surelockwear.statusbar;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.BatteryManager;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class StatusBarOverlay extends RelativeLayout  implements ViewTreeObserver.OnGlobalLayoutListener{
	
	private WindowManager windowManager;
	private View contentView;

	private int overlayHeight;

	private int screenHeight;

	private static StatusBarOverlay instance;
    
    private static DrawerStatusBar statusBar;
    
    /**
     * @return the battery percentage, prefixed with "_" while the device is plugged in to AC or USB
     */
    public static String getBatteryLevelText(Context context) {
    	// Stays -1 when the context is null, so the result is then "-1".
    	int level = -1;
    	int plugged = 0;
		boolean usbCharge = false;
		boolean acCharge = false;
		if (context != null) {
      		// Registering a null receiver for ACTION_BATTERY_CHANGED only returns the last sticky
      		// battery intent.
      		Intent intent = context.registerReceiver(null,
     			   new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	 	                   
	 	            int currLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	 	            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
	 	            plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
	 	            usbCharge = plugged == BatteryManager.BATTERY_PLUGGED_USB;
					acCharge = plugged == BatteryManager.BATTERY_PLUGGED_AC;
	 	            level = -1;
	 	            if (currLevel >= 0 && scale > 0) {
	 	                // Integer division scales to a percentage: level 45 on scale 50 gives 90.
	 	                // A missing level or a non-positive scale leaves -1.
	 	                level = (currLevel * 100) / scale;
	 	            }
	 	            
	 	            // Only USB and AC count as charging; any other plug type returns the bare
	 	            // number.
	 	            if(acCharge || usbCharge)
	 	            	return "_" + level;
      	}
		return ""+level;
	}

    public static void sendDelayedMessage(Context ctx, int msgType)
    {
    	// Delivered after 500 ms: 1002 refreshes the battery gauge and 1001 runs a clock tick.
    	if(DrawerStatusBar.statusHandler !=null)
    		DrawerStatusBar.statusHandler.sendMessageDelayed(DrawerStatusBar.statusHandler.obtainMessage(msgType), 500);
    }
    
	private void updateScreenHeight() {
		// update our screenheight
		Display d = windowManager.getDefaultDisplay();
		Point size = new Point();
		d.getSize(size);
		this.screenHeight = size.y;
	}
	
	/**
	 * update visibility if the screenheight is equal to the contentheight
	 */
	private void updateVisibility() {
		// When the content is as tall as the whole display, no room is left for the bar, so it is
		// hidden.
		if (screenHeight == contentView.getHeight()) 
			hide();
		else 
			show();
		
	}
	

	private WindowManager.LayoutParams getObserverViewLayoutParams() {
		// Describes a 1-pixel-wide, full-height, transparent window at top centre that takes
		// neither focus nor touches.
		WindowManager.LayoutParams observerViewLayoutParams = new WindowManager.LayoutParams();
    	observerViewLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;    	
    	observerViewLayoutParams.gravity = Gravity.TOP | Gravity.CENTER;
    	observerViewLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |  WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    	observerViewLayoutParams.width = 1;
    	observerViewLayoutParams.height = LayoutParams.MATCH_PARENT;
    	observerViewLayoutParams.format=PixelFormat.TRANSPARENT;
		return observerViewLayoutParams;
	}
	
	private int getWindowType() {
		 int windowTypeSystemOverlay;
	     // API 16 and above use TYPE_SYSTEM_ERROR; older versions use TYPE_SYSTEM_ALERT.
	     if(Build.VERSION.SDK_INT >=16)
	         windowTypeSystemOverlay = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
	     else
	         windowTypeSystemOverlay = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		return windowTypeSystemOverlay;
	}
	
	public void show() {
		// here you can add also an animation
		this.setVisibility(View.VISIBLE);
		
	}

	public void hide() {
		// here you can add also an animation
		this.setVisibility(View.GONE);
	}

	
	@Override
	public WindowManager.LayoutParams getLayoutParams() {
		WindowManager.LayoutParams layoutParams;
		// New window params are built on each call: full width, overlayHeight tall and opaque.
		// FLAG_NOT_TOUCH_MODAL lets touches outside the bar reach the windows below, and
		// FLAG_NOT_FOCUSABLE keeps key input away from it.
		layoutParams = new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT,this.overlayHeight,
				getWindowType(),WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |  WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.OPAQUE);
		layoutParams.gravity = Gravity.TOP | Gravity.CENTER;
		return layoutParams;
	}

	 @Override
	protected void onConfigurationChanged(Configuration newConfig) {
		 super.onConfigurationChanged(newConfig);
		// The height is refreshed first because rotation changes the display height that
		// updateVisibility compares against.
		this.updateScreenHeight();
		this.updateVisibility();
	}

	 @Override
	 public void onGlobalLayout() {
		 updateVisibility();
	 }
	
	protected StatusBarOverlay() {
		super(null);
	}
	
}
