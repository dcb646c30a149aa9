/*
 * Shows floating home and back buttons as separate overlay windows added through the window
 * manager, while subclasses decide whether the home key is blocked, whether back is allowed and
 * what back does. The buttons, their layout params, the window manager and the configuration
 * receiver are static, so every instance shares one pair of buttons and one receiver. show calls
 * showOverlay with reloadHome false, which sets up a fresh receiver. That receiver calls
 * showOverlay with true on each configuration change to rebuild the buttons without touching
 * registration. removeViews unregisters the receiver and removes the buttons.
 */
package com.zallaren.common.overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.zallaren.common.Dimens;
import com.zallaren.common.Drawables;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.ImportExportSettings;

public abstract class OverlayView extends View{
    
    /**
     * Shared with the drag listeners, which change x and y in place; API 26 and later use the
     * application overlay window type, older releases the phone type, and not-focusable leaves key
     * input to the window underneath.
     */
    static WindowManager.LayoutParams homeLayoutParams = new WindowManager.LayoutParams(
          WindowManager.LayoutParams.WRAP_CONTENT,
          WindowManager.LayoutParams.WRAP_CONTENT,
          android.os.Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
          WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
          PixelFormat.TRANSLUCENT
     );
    
    
    static WindowManager.LayoutParams backLayoutParams = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            android.os.Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
       );
    
    /**
     * Non-null only while the matching button is added to the window manager.
     */
    private static View homeButton,backButton;
    /**
     * Set by showOverlay; the drag listeners use it to move the buttons, so it must be set before
     * any drag.
     */
    static WindowManager windowManager;
    /**
     * Non-null only while registered.
     */
    private static BroadcastReceiver configReceiver = null;
    
    public OverlayView(Context context) {
        super(context);
    }
    
    /**
     * With reloadHome false the receiver is dropped and, if any button is shown, registered again;
     * with true, the call comes from the receiver and registration is left as it is.
     */
    final void showOverlay(Context context,boolean reloadHome){
        try {
            if(!reloadHome)
                unregisterConfigReceiver(context);

            windowManager = (WindowManager) context
                    .getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            
            removeButtons(windowManager);

            // Remove buttons left from an earlier call
            /* Back button needs both the setting and the subclass to allow it */
            boolean showBack = ImportExportSettings.settingsProvider.isFloatingBack() && isBackKeyEnabled();
            
            final boolean isHomeEnabled = ImportExportSettings.settingsProvider.isFloatingHome();
            // For example, with the floating-home setting on and the back setting on but
            // isBackKeyEnabled false, showBack is false and isHomeEnabled is true, so the receiver
            // is still registered.
            if ((showBack || isHomeEnabled) && !reloadHome) {
                registerConfigReceiver(context);
            }
            
            if (isHomeEnabled) {
                homeButton = new View(context);
                homeButton.setBackgroundResource(Drawables.home);
                // buildHomeParams resets size and position each time, so a rebuilt button appears
                // at its most recently saved position.
                windowManager.addView(homeButton, buildHomeParams(context));
                setHomeTouchListener();
                homeButton.setOnClickListener(new HomeClickListener(this, context));
            }
            
            if (showBack) {
                backButton = new View(context);
                backButton.setBackgroundResource(Drawables.back);
                windowManager.addView(backButton, buildBackParams(context));
                setBackTouchListener();
                backButton.setOnClickListener(new BackClickListener(this));
            }
        } catch (Throwable t) {
            FileLogger.logException(t);
        }
    }
    
    /**
     * Width and height come from the same dimension, so the button is square; start-top gravity
     * makes x and y offsets from the top-start corner, which is why the drag listeners floor them
     * at 0.
     */
    private static WindowManager.LayoutParams buildHomeParams(Context context) {
        /* layout params */
        homeLayoutParams.gravity = Gravity.START | Gravity.TOP;
        homeLayoutParams.width = (int) context.getResources().getDimension(Dimens.dimen_entry_in_dp);
        homeLayoutParams.height = (int) context.getResources().getDimension(Dimens.dimen_entry_in_dp);
        
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            homeLayoutParams.x = ImportExportSettings.settingsProvider.getFloatingHomeLandscapeX();
            homeLayoutParams.y = ImportExportSettings.settingsProvider.getFloatingHomeLandscapeY();
        } else {
            homeLayoutParams.x = ImportExportSettings.settingsProvider.getFloatingHomePortraitX();
            homeLayoutParams.y = ImportExportSettings.settingsProvider.getFloatingHomePortraitY();
        }
        
        return homeLayoutParams;
    }
    
    /**
     * Mirrors buildHomeParams for the back button, using the back button's saved positions.
     */
    private static WindowManager.LayoutParams buildBackParams(Context context) {
        /* layout params */
        backLayoutParams.gravity = Gravity.START | Gravity.TOP;
        backLayoutParams.width = (int) context.getResources().getDimension(Dimens.dimen_entry_in_dp);
        backLayoutParams.height = (int) context.getResources().getDimension(Dimens.dimen_entry_in_dp);
        
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            backLayoutParams.x = ImportExportSettings.settingsProvider.getFloatingBackLandscapeX();
            backLayoutParams.y = ImportExportSettings.settingsProvider.getFloatingBackLandscapeY();
        } else {
            backLayoutParams.x = ImportExportSettings.settingsProvider.getFloatingBackPortraitX();
            backLayoutParams.y = ImportExportSettings.settingsProvider.getFloatingBackPortraitY();
        }
        
        return backLayoutParams;
    }
    
    final void launchHome(Context context) {
        CommonUtils.goHome(context);
    }
    
    private void unregisterConfigReceiver(Context context){
    	if(configReceiver != null) {
    		try{
    		context.unregisterReceiver(configReceiver);
    		} catch(Exception e){
    			e.printStackTrace();
    		} finally {
    		// Cleared even when unregistering throws, so the same receiver is not unregistered
    		// again.
    		configReceiver = null;
    		}
    	}
    }
    
    private void registerConfigReceiver(Context context){
    	// Dropping any earlier receiver first keeps at most one registered.
    	unregisterConfigReceiver(context);
    	try{
    		configReceiver = new ConfigChangeReceiver(this);
            IntentFilter mConfigFilter = new IntentFilter();   
            mConfigFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
            context.registerReceiver(configReceiver, mConfigFilter);
    	} catch(Exception e){
    		FileLogger.logException(e);
    	}
    }
    
 // Listen to touch events on the home button to enable moving it around
    private void setHomeTouchListener() {
        try {
            homeButton.setOnTouchListener(new HomeDragListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void setBackTouchListener() {
        try {
        	backButton.setOnTouchListener(new BackDragListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void show(Context context){
        // Uses the application context, the same one removeViews and the receiver path use, so
        // unregistering matches the context the receiver was registered with.
        showOverlay(context.getApplicationContext(),false);
    }
    
    /**
     * When true, tapping home shows a toast instead of launching home.
     */
    public abstract boolean isHomeKeyBlocked();
    /**
     * Combined with the floating-back setting; both must be true for the back button to appear.
     */
    public abstract boolean isBackKeyEnabled();
    /**
     * Called when the floating back button is clicked.
     */
    public abstract void onBackPressed();
    
    /**
     * removes Views, and the receiver that would add them again on rotation
     * @param windowManager
     */
    public void removeViews(WindowManager windowManager){
        unregisterConfigReceiver(getContext().getApplicationContext());
        removeButtons(windowManager);
    }

    /**
     * Each field is nulled after removal, so a repeat call does nothing; one catch covers both
     * removals, so a failure on the home button skips the back button.
     */
    private static void removeButtons(WindowManager windowManager){
        try {
            /* home button */
            if (homeButton  != null) {
                windowManager.removeView(homeButton);
                homeButton  = null;
            }
            
            /* back button */
            if (backButton != null) {
                windowManager.removeView(backButton);
                backButton = null;
            }
        } catch (Throwable t) {
            FileLogger.logException(t);
        }
    }
}
