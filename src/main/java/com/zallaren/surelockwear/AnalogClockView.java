/*
 * Draws a watch face from image resources: a dial, a date badge showing the day of the month, a
 * battery icon with its percentage, and hour and minute hands rotated to the current time. While
 * the view is attached to a window, a broadcast receiver listens for time ticks, time changes,
 * time-zone changes and battery changes. Each broadcast refreshes the time, date text and battery
 * state, then invalidates the view. updateTime and onSizeChanged set timeDirty, and onDraw copies
 * it into redrawRequested; drawables get new bounds only on such a pass and otherwise draw at
 * their earlier bounds. onMeasure sizes the view to the dial image, shrunk evenly to fit.
 */
package com.zallaren.surelockwear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Handler;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;

import com.zallaren.common.tool.FileLogger;

import java.util.TimeZone;

public class AnalogClockView extends View {
	
	/**
	 * Keeps attach and detach from registering or unregistering the receiver twice.
	 */
	private boolean receiverRegistered;

	/**
	 * Set when the time or the view size changes; onDraw consumes it to decide whether bounds are
	 * recomputed.
	 */
	private boolean timeDirty;

	/**
	 * timeDirty as read at the start of the current onDraw pass; when false, each draw method
	 * skips setBounds.
	 */
	private boolean redrawRequested;

	/**
	 * Set by a draw method that scaled the canvas; onDraw checks it at the end to call an extra
	 * restore.
	 */
	private boolean canvasScaled;

	Context context;
	
	private Time time;

	/**
	 * Minutes past the hour including seconds, from 0 up to just under 60.
	 */
	private float minuteFraction;

	/**
	 * Hour of a 24-hour day including minutes, so 14:30 gives 14.5; drawHourHand divides by 12,
	 * giving 435 degrees, the same position as 75.
	 */
	private float hourFraction;

	private Drawable dialDrawable;

	private Drawable hourHandDrawable;

	private Drawable minuteHandDrawable;

	private Drawable secondHandDrawable;
	
	private Drawable dateDrawable;

	private Drawable batteryDrawable;

	/**
	 * Intrinsic dial size, read once in the constructor and used only by onMeasure.
	 */
	private int dialNaturalWidth;
	private int dialNaturalHeight;
	
	/**
	 * dialWidth and dialHeight are overwritten by the hand draw methods with the hand image's
	 * size; centerX and centerY come from the adjusted view size in onDraw.
	 */
	int dialWidth, dialHeight, centerX, centerY, viewWidth, viewHeight;
	
	/**
	 * Text size in pixels for both labels; textSize/4 (5 with integer division) also shifts the
	 * text baseline down.
	 */
	private int textSize = 23;
	
	int dateWidth, dateHeight;
	
	int batteryWidth, batteryHeight;
	
	String dateText="", batteryText="";
	
	/**
	 * Passed to registerReceiver, so onReceive runs on the looper of the thread that built the
	 * view.
	 */
	private final Handler updateHandler = new Handler();
	
	public AnalogClockView(Context context) {
		super(context);
	}

	public AnalogClockView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AnalogClockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		dialDrawable = this.context.getDrawable(R.drawable.bg_dialer);
		dateDrawable = this.context.getDrawable(R.drawable.date_bg);
		// Battery icon starts at the half-full image until the first battery broadcast replaces
		// it.
		batteryDrawable = this.context.getDrawable(R.drawable.bat_50);
		hourHandDrawable = this.context.getDrawable(R.drawable.hour_hand);
		minuteHandDrawable = this.context.getDrawable(R.drawable.min_hand);
		secondHandDrawable = this.context.getDrawable(R.drawable.sec_hand);

		time = new Time();

		dialNaturalWidth = dialDrawable.getIntrinsicWidth();
		dialNaturalHeight = dialDrawable.getIntrinsicHeight();
	}

	/**
	 * Example: at 10:15:30, minuteFraction is 15 + 30/60 = 15.5 and hourFraction is 10 + 15.5/60 ≈
	 * 10.258.
	 */
	private void updateTime() {
		time.setToNow();

		int hour = time.hour;
		int minute = time.minute;
		int second = time.second;

		minuteFraction = minute + (second / 60f);

		hourFraction = hour + (minuteFraction / 60f);

		timeDirty = true;

		updateContentDescription(time);
	}
	
	/**
	 * Only an intent whose EXTRA_PRESENT is true and that carries both level and scale changes
	 * anything; other broadcasts leave the text and icon as they were. A charging status picks the
	 * charging icon whatever the level.
	 */
	private void updateBattery(Intent intent){
		try {
			boolean present= intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
			if(present){
				int level=intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				int scale=intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
						-1);
				if(level != -1 && scale !=-1){
					// Truncated percentage: level 45 with scale 50 gives 90, which selects the 80
					// icon.
					int bat= (int)(((float)level/ (float)scale)*100);
					batteryText=bat+"%";
					if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
						batteryDrawable = context.getDrawable(R.drawable.bat_charging);
					} else if(bat==0){
						// keep the current battery icon
					} else if(bat<=10){
						batteryDrawable = context.getDrawable(R.drawable.bat_low);
					} else if(bat>10 && bat<=30){
						batteryDrawable = context.getDrawable(R.drawable.bat_25);
					} else if(bat>30 && bat<=60){
						batteryDrawable = context.getDrawable(R.drawable.bat_50);
					} else if(bat>60 && bat<=95){
						batteryDrawable = context.getDrawable(R.drawable.bat_80);
					} else if (bat>95){
						batteryDrawable = context.getDrawable(R.drawable.bat_100);
					}
				}
			}
		} catch (Exception e) {
			FileLogger.logMessage("Caught Exception while updating battery");
			FileLogger.logException(e);
		}
		
	}

	/**
	 * If the view is smaller than the dial in either direction, the canvas is scaled about the
	 * center by the smaller ratio; for example, a 300x300 view and a 400x400 dial give 0.75.
	 */
	private void drawDial(Canvas canvas) {
		canvas.save();
		Drawable drawable = dialDrawable;

		dialWidth = drawable.getIntrinsicWidth();
		dialHeight = drawable.getIntrinsicHeight();

		canvasScaled = false;
		if ((viewWidth < dialWidth) || (viewHeight < dialHeight)) {
			canvasScaled = true;
			float scale = Math.min(viewWidth / (float) dialWidth, viewHeight
					/ (float) dialHeight);
			canvas.save();
			canvas.scale(scale, scale, centerX, centerY);
		}

		if (redrawRequested) {
			drawable.setBounds(centerX - (dialWidth / 2), centerY - (dialHeight / 2),
					centerX + (dialWidth / 2), centerY + (dialHeight / 2));
		}
		drawable.draw(canvas);
		canvas.restore();
	}
	
	/**
	 * x is the left edge of the date background; the text is centered across dateWidth, and y +
	 * textSize/4 lowers the baseline so the digits sit around y.
	 */
	private void drawDateText(Canvas canvas, float x, float y) {
		canvas.save();
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.BLACK);
		p.setTextSize(textSize);
		if(!dateText.isEmpty()){
			float w = p.measureText(dateText);
			canvas.drawText(dateText, x+(dateWidth/2)-(w/2), y+textSize/4, p);
		}
		canvas.restore();
	}

	/**
	 * Sets the accessibility description to the time alone, in 24-hour form.
	 */
	private void updateContentDescription(Time time) {
		final int flags = DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_24HOUR;
		String contentDescription = DateUtils.formatDateTime(context,
				time.toMillis(false), flags);
		setContentDescription(contentDescription);
	}
	
	/**
	 * Centers the date background at three quarters of the width (centerX + centerX/2), on the
	 * vertical center; its size is read only on a redraw pass.
	 */
	private void drawDateBackground(Canvas canvas) {
		canvas.save();
		Drawable drawable = dateDrawable;
		
		canvasScaled = false;
		
		if (redrawRequested) {
			dateWidth = drawable.getIntrinsicWidth();
			dateHeight = drawable.getIntrinsicHeight();
			drawable.setBounds((centerX + (centerX/2))-(dateWidth / 2), centerY - (dateHeight / 2),
					(centerX + (centerX/2))+(dateWidth / 2), centerY + (dateHeight / 2));
		}
		drawable.draw(canvas);
		canvas.restore();
	}
	
	private void drawBatteryText(Canvas canvas, float x, float y) {
		canvas.save();
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.parseColor("#4BE9E8"));
		p.setTextSize(textSize);
		if(!batteryText.isEmpty()){
			float w = p.measureText(batteryText);
			canvas.drawText(batteryText, x+(batteryWidth/2)-(w/2), y+(textSize/4), p);
		}
		canvas.restore();
	}
		
	/**
	 * Centers the icon horizontally, with its top edge at centerY/4 + 20; for example, centerY 200
	 * gives a top edge of 70.
	 */
	private void drawBattery(Canvas canvas) {
		canvas.save();
		Drawable drawable = batteryDrawable;
		
		canvasScaled = false;
		
		batteryWidth = drawable.getIntrinsicWidth();
		batteryHeight = drawable.getIntrinsicHeight();
		if ((viewWidth < batteryWidth) || (viewHeight < batteryHeight)) {
			canvasScaled = true;
			float scale = Math.min(viewWidth / (float)batteryWidth, viewHeight
					/ (float)batteryHeight);
			canvas.save();
			canvas.scale(scale, scale, centerX, centerY);
		}
		
		if (redrawRequested) {
			drawable.setBounds(centerX-(batteryWidth / 2), (centerY/4)+20,
					centerX+(batteryWidth / 2), (centerY/4)+20+batteryHeight);
		}
		drawable.draw(canvas);
		canvas.restore();
	}

	/**
	 * Rotates about the center by hourFraction/12 of a full turn, then draws the hand image at
	 * full size, or at half size when the view is smaller than the image.
	 */
	private void drawHourHand(Canvas canvas) {
		canvas.save();
		canvas.rotate((hourFraction / 12f) * 360f, centerX, centerY);
		Drawable drawable = hourHandDrawable;

		dialWidth = drawable.getIntrinsicWidth();
		dialHeight = drawable.getIntrinsicHeight();

		if ((viewWidth >= dialWidth) && (viewHeight >= dialHeight)) {
			if (redrawRequested) {
				drawable.setBounds(centerX - (dialWidth / 2), centerY
						- (dialHeight / 2), centerX + (dialWidth / 2), centerY
						+ (dialHeight / 2));
			}
		} else {
			if (redrawRequested) {
				drawable.setBounds(centerX - (dialWidth / 4), centerY
						- (dialHeight / 4), centerX + (dialWidth / 4), centerY
						+ (dialHeight / 4));
			}
		}
		drawable.draw(canvas);
		canvas.restore();
	}

	/**
	 * Rotates by minuteFraction/60 of a full turn; for example, 15.5 minutes gives 93 degrees.
	 */
	private void drawMinuteHand(Canvas canvas) {
		canvas.save();
		canvas.rotate((minuteFraction / 60f) * 360f, centerX, centerY);
		Drawable drawable = minuteHandDrawable;

		dialWidth = drawable.getIntrinsicWidth();
		dialHeight = drawable.getIntrinsicHeight();

		if ((viewWidth >= dialWidth) && (viewHeight >= dialHeight)) {
			if (redrawRequested) {
				drawable.setBounds(centerX - (dialWidth / 2), centerY
						- (dialHeight / 2), centerX + (dialWidth / 2), centerY
						+ (dialHeight / 2));
			}
		} else {
			if (redrawRequested) {
				drawable.setBounds(centerX - (dialWidth / 4), centerY
						- (dialHeight / 4), centerX + (dialWidth / 4), centerY
						+ (dialHeight / 4));
			}
		}
		drawable.draw(canvas);
		canvas.restore();
	}

	/**
	 * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering also delivers the current
	 * battery state to the receiver.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		try {
			if (!receiverRegistered) {
				receiverRegistered = true;
				try {
					IntentFilter filter = new IntentFilter();
					filter.addAction(Intent.ACTION_TIME_TICK);
					filter.addAction(Intent.ACTION_TIME_CHANGED);
					filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
					filter.addAction(Intent.ACTION_BATTERY_CHANGED);
					getContext().registerReceiver(timeReceiver, filter, null,
							updateHandler);
				} catch (IllegalArgumentException e) {
					FileLogger.logMessage("Caught Exception while register clock receiver");
					FileLogger.logException(e);
				}
			}
			// NOTE: It's safe to do these after registering the receiver since the
			// receiver always runs in the main thread, therefore the receiver
			// can't run before this method returns.

			time = new Time();

			updateTime();
		} catch (Exception e) {
			FileLogger.logMessage("Caught Exception while update time");
			FileLogger.logException(e);
		}

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			// Clearing the flag lets the next attach register again.
			if (receiverRegistered) {
				if(timeReceiver!=null){
					getContext().unregisterReceiver(timeReceiver);
				}
				receiverRegistered = false;
			}
		} catch (Exception e) {
			FileLogger.logMessage("Caught Exception while unregister clock receivers");
			FileLogger.logException(e);
		}
	}

	/**
	 * Layers are drawn back to front: dial, date badge and text, battery icon and text, then the
	 * hour and minute hands on top.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			// Consumes the dirty flag so later draws reuse bounds until the next time or size
			// change.
			redrawRequested = timeDirty;
			if (redrawRequested) {
				timeDirty = false;
			}

			viewWidth = getWidth();
			viewHeight = getHeight();

			// Grows the longer side by the difference: for a 400x300 view, viewWidth becomes 500,
			// giving centerX 250 and centerY 150.
			if (viewWidth > viewHeight) {
				viewWidth += (viewWidth - viewHeight);
			} else if (viewHeight > viewWidth) {
				viewHeight += (viewHeight - viewWidth);
			}

			centerX = viewWidth / 2;
			centerY = viewHeight / 2;

			canvasScaled = false;

			drawDial(canvas);
			drawDateBackground(canvas);
			drawDateText(canvas, (float)(centerX + (centerX/2))-(float)(dateWidth/2), centerY);
			drawBattery(canvas);
			// The battery text sits 65 px below centerY/4, which is 45 px below the icon's top
			// edge.
			drawBatteryText(canvas, (float)centerX-(float)(batteryWidth/2), (float)(centerY/4)+65);
			drawHourHand(canvas);
			drawMinuteHand(canvas);
			if (canvasScaled) {
				canvas.restore();
			}
		} catch (Exception e) {
			FileLogger.logMessage("Caught Exception while onDraw");
			FileLogger.logException(e);
		}
	}

	/**
	 * The wanted size is the dial's natural size, scaled evenly so it fits any bounded spec. For
	 * example, a 400x400 dial with at-most specs of 320x360 gives scales of 0.8 and 0.9, so 0.8 is
	 * used and the result is 320x320 before resolveSize.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measuredWidth and measuredHeight hold the spec modes, not sizes.
		int measuredWidth = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		float widthScale = 1.0f;
		float heightScale = 1.0f;

		if ((measuredWidth != MeasureSpec.UNSPECIFIED)
				&& (widthSize < dialNaturalWidth)) {
			widthScale = widthSize / (float) dialNaturalWidth;
		}
		
		if ((measuredHeight != MeasureSpec.UNSPECIFIED)
				&& (heightSize < dialNaturalHeight)) {
			heightScale = heightSize / (float) dialNaturalHeight;
		}

		float scale = Math.min(widthScale, heightScale);

		int w = (int) (dialNaturalWidth * scale);
		int h = (int) (dialNaturalHeight * scale);

		setMeasuredDimension(resolveSize(w, widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Forces bounds to be recomputed on the next draw.
		timeDirty = true;
	}
	
	/**
	 * Also sets dateText to the day of the month and passes every intent to updateBattery, then
	 * updates the time and invalidates the view.
	 */
	private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				
				if (intent != null) {
					if (intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
						String tz = intent.getStringExtra("time-zone");
						// TimeZone.getTimeZone falls back to GMT for an unknown ID.
						time= new Time(TimeZone.getTimeZone(tz).getID());
					}
					// This runs on every broadcast, including battery updates, after setting the
					// time to now.
					time.setToNow();
					dateText=String.valueOf(time.monthDay);
					updateBattery(intent);
				}
				
				updateTime();
				invalidate();
			} catch (Exception e) {
				FileLogger.logMessage("Caught Exception in time receiver");
				FileLogger.logException(e);
			}
		}

	};
}
