/*
 * Shows a clock and a battery gauge in a status bar view, driven by one static Handler. Each
 * constructor inflates the layout and stores its child views in static fields, so every message
 * updates the views of the most recently built instance. Message 1001 refreshes the clock and
 * re-posts itself every 1.5 s while the clock stays attached. Message 1002, posted through
 * StatusBarOverlay.sendDelayedMessage, reads the battery text and then recolours and resizes the
 * gauge and sets its icon.
 */
package com.zallaren.surelockwear.statusbar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.R;

import java.text.DateFormat;
import java.util.Date;

public class DrawerStatusBar extends LinearLayout {
	
	static TextView timeView;
	static LinearLayout batteryLayout;
	static LinearLayout above95Layout;
	static LinearLayout above90Layout;
	static ImageView chargingImage;
	static LinearLayout batteryColorLayout;
	
	

	/**
	 * Created when the class loads with the no-argument Handler constructor, so it runs on the
	 * looper of the thread that first loads this class. Any exception from either message is
	 * caught and logged, so a null view only skips that update.
	 */
	protected static Handler statusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1001:
                        // Once the clock is detached the chain stops here, and onAttachedToWindow
                        // starts it again.
                        updateTime();
                        // Ticks on while the bar is shown; one tick is pending at a time.
                        if (timeView != null && timeView.isAttachedToWindow()) {
                            removeMessages(1001);
                            sendMessageDelayed(obtainMessage(1001), 1500);
                        }
                        return;
              
                    case 1002:
                        // A leading "_" marks AC or USB charging, e.g. "_80" means 80 % and
                        // charging.
                        String batteryLevel = StatusBarOverlay.getBatteryLevelText(DrawerStatusBar.batteryColorLayout.getContext());
                        boolean isCharging = false;
                        if(batteryLevel.contains("_"))
                        {
                        	isCharging = true;
                        	batteryLevel = batteryLevel.substring(1);
                        }
                        int battLevel = CommonUtils.parseIntOrMinusOne(batteryLevel);

                       // This is the fraction drained, not the fraction remaining: level 80 gives
                       // (100 - 80) / 100 = 0.2, and an unknown level of -1 gives 1.01.
                       float batteryPc=CommonUtils.parseFloatOrDefault((100.0f-battLevel)/100.0f+"");
                        
                       
                       //battery color - red at or below 10 % while not charging, holo aqua otherwise
                       if(batteryPc >= 0.9f && isCharging==false)        	   
                    	   batteryColorLayout.setBackgroundColor(batteryColorLayout.getResources().getColor(R.color.red));
                       else
                    	   batteryColorLayout.setBackgroundColor(batteryColorLayout.getResources().getColor(R.color.holoaqua));
                           
                       
                       //change the below color if the current battery level >90%
                       float weight=0.0f;  
                        // Level 97 gives 0.03 and both top segments are aqua. Level 92 gives 0.08,
                        // so only above90 is aqua. Level 90 gives 0.1f, which is not below the
                        // double 0.1, so it takes the equality branch and both segments are gray.
                        if(batteryPc < 0.05)
                        {
                        	above90Layout.setBackgroundColor(batteryColorLayout.getResources().getColor(R.color.holoaqua));
                        	   above95Layout.setBackgroundColor(batteryColorLayout.getResources().getColor(R.color.holoaqua));
                        }
                      
                        else if(batteryPc <0.1)
                        {
                        	above90Layout.setBackgroundColor(batteryColorLayout.getResources().getColor(R.color.holoaqua));
                    	   above95Layout.setBackgroundColor(batteryColorLayout.getResources().getColor(R.color.gray));
                        }
                       
                        else if(batteryPc ==0.1f)
                        {
                        	above90Layout.setBackgroundColor(batteryColorLayout.getResources().getColor(R.color.gray));
                        	   above95Layout.setBackgroundColor(batteryColorLayout.getResources().getColor(R.color.gray));
                        }
                        else
                        {
                        	// Below 90 % the gauge weight is the drain minus 0.05: level 50 gives
                        	// 0.5 - 0.05 = 0.45. In the other branches the weight stays 0.
                        	weight=batteryPc-0.05f;
                        	above90Layout.setBackgroundColor(batteryColorLayout.getResources().getColor(R.color.gray));
                     	   above95Layout.setBackgroundColor(batteryColorLayout.getResources().getColor(R.color.gray));
                        }
                       
                        
                        LayoutParams batteryLayoutParams = (LayoutParams) batteryLayout.getLayoutParams();
                        batteryLayoutParams.weight=weight;
                        batteryLayout.setLayoutParams(batteryLayoutParams);
                       
                        //check if battery is charging and display the charging icon
                        if(isCharging){
                     	   // Charging takes precedence. When not charging, a level of 5 or less,
                     	   // including -1 for unknown, shows the critical icon, and higher levels
                     	   // clear the icon.
                     	   chargingImage.setImageResource(R.drawable.battery_charging);
                        }
                        else
                     	   if(battLevel>5)
                     		   chargingImage.setImageDrawable(null);
                     	   else
                     		   chargingImage.setImageResource(R.drawable.battery_critical);

                         break;
                    default:
                    break;
                }
            } catch (Exception e) {
                FileLogger.logException(e);
            }
        }
    };
    
    
	public DrawerStatusBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public DrawerStatusBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Passing this view as the parent attaches the inflated children here, so the lookups
		// below search this instance's tree.
		View statusBarView = inflater.inflate(R.layout.top_status_bar_override, this);
		timeView = (TextView)statusBarView.findViewById(R.id.timeTextView);
		batteryLayout=(LinearLayout) statusBarView.findViewById(R.id.batterylayout);
		above90Layout=(LinearLayout) statusBarView.findViewById(R.id.above90);
		above95Layout=(LinearLayout) statusBarView.findViewById(R.id.above95);
		chargingImage=(ImageView) statusBarView.findViewById(R.id.imagecharging);
		
		batteryColorLayout=(LinearLayout) statusBarView.findViewById(R.id.batterylayoutColor);
		
		// If this first tick fires before the view is attached, it updates the text once and
		// stops; onAttachedToWindow restarts the chain.
		scheduleTimeUpdate();
       
        }
	
	 

	private void scheduleTimeUpdate() {
		if (statusHandler == null)
			return;
		statusHandler.sendMessageDelayed(statusHandler.obtainMessage(1001), 1500);
	}

	private static void updateTime() {
		if (timeView == null)
			return;
		Date date = new Date();
		// Follows the device's 12- or 24-hour setting.
		DateFormat df = android.text.format.DateFormat.getTimeFormat(timeView.getContext());
		String dateString = df.format(date);
		timeView.setText(dateString);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Posts without clearing earlier ticks, so two may be pending briefly; the handler's
		// removeMessages call collapses them at the next tick.
		scheduleTimeUpdate();
	}

	@Override
	protected void onDetachedFromWindow() {
		// No cleanup is needed to stop the clock, because the next tick sees the view detached and
		// does not re-post.
		super.onDetachedFromWindow();
	}
	
}
