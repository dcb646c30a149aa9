/*
 * Floats draggable home and back buttons over other apps as separate windows. showButtons adds the
 * buttons that the settings enable, each at its saved position for the current orientation. A
 * receiver for configuration changes re-adds them so they move to the other orientation's
 * position. removeViews takes both buttons and the receiver away. The buttons, window manager,
 * layout params and receiver are static, so every instance shares one set, and a new add replaces
 * whatever an earlier one added. Dragging moves a button's window and saves its position per
 * orientation on release. A tap without a drag goes home, unless isSecurityBlocked says otherwise,
 * or calls the subclass's onBackKey.
 */
package com.zallaren.common.overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Toast;

import com.zallaren.common.R;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.ImportExportSettings;

public abstract class FloatingNavOverlay extends View {

	/**
	 * Static, so that the receiver's re-add and removeButtons reach the same windows no matter
	 * which instance runs them.
	 */
	private static WindowManager windowManager;
	private static android.view.View homeButton;
	private static android.view.View backButton;
	/**
	 * TYPE_PHONE places the window above other apps, and FLAG_NOT_FOCUSABLE leaves key input to
	 * the windows below. The same params object is reused for every add and every drag update of
	 * the home button.
	 */
	private static android.view.WindowManager.LayoutParams homeLayoutParams = new android.view.WindowManager.LayoutParams(android.view.WindowManager.LayoutParams.WRAP_CONTENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT, android.view.WindowManager.LayoutParams.TYPE_PHONE, android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
	private static android.view.WindowManager.LayoutParams backLayoutParams = new android.view.WindowManager.LayoutParams(android.view.WindowManager.LayoutParams.WRAP_CONTENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT, android.view.WindowManager.LayoutParams.TYPE_PHONE, android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
	/**
	 * Non-null only while a receiver is registered; unregisterConfigReceiver sets it back to null.
	 */
	private static BroadcastReceiver orientationReceiver = null;
	
	public FloatingNavOverlay(Context context) {
		super(context);
	}
	
	/**
	 * orientationChange is true only when the call comes from the configuration receiver. In that
	 * case the receiver is kept and not registered again.
	 */
	private void addViews(final Context context, boolean orientationChange) {
		try {
			// On a normal show any old receiver is dropped first. On a configuration change the
			// receiver itself is the caller and must stay registered.
			if(!orientationChange)
				unregisterConfigReceiver(context);
			windowManager = (WindowManager) context.getApplicationContext() .getSystemService(Context.WINDOW_SERVICE);
			// Existing buttons are removed before re-adding, so a repeat call or a configuration
			// change never leaves duplicate windows.
			removeButtons(windowManager);
						
			// The back button needs both the setting and the subclass's agreement; the home button
			// needs only the setting.
			boolean shouldDisplayBackView = ImportExportSettings.settingsManager.isFloatingBack() && this.shouldShowBackButton();
			boolean shouldDisplayHomeView = ImportExportSettings.settingsManager.isFloatingHome(); 
			// The receiver is registered only if at least one button will show.
			if ((shouldDisplayBackView || shouldDisplayHomeView)  && !orientationChange) {
				registerConfigReceiver(context);
			}
			if(shouldDisplayHomeView) {
				homeButton = new View(context);
				homeButton.setBackgroundResource(R.drawable.home);
				windowManager.addView(homeButton, buildHomeParams(context));
				setHomeTouchListener();
				homeButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							// The security check runs at each click, not once when the button is
							// added.
							if(!isSecurityBlocked())
								goHome(context);
							else
								Toast.makeText(context, "Security policy prevents use of this hardware key", Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							FileLogger.logException(e);
						}
						
					}
				});
			}
			
			if (shouldDisplayBackView) {
				backButton = new View(context);
				backButton.setBackgroundResource(R.drawable.back);
				windowManager.addView(backButton, buildBackParams(context));
				setBackTouchListener();
				backButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							onBackKey();
						} catch (Throwable t) {
							FileLogger.logException(t);
						}
						
					}
				});
			}
		} catch (Throwable t) {
			FileLogger.logException(t);
		}
	}

	private static WindowManager.LayoutParams buildHomeParams(Context context) {
		homeLayoutParams.gravity = Gravity.TOP | Gravity.START;
		// Width and height use the same dimension, so the button is square. getDimension returns
		// pixels, which are truncated to int.
		homeLayoutParams.width = (int) context.getResources().getDimension(R.dimen.dimen_entry_in_dp);
		homeLayoutParams.height = (int) context.getResources().getDimension(R.dimen.dimen_entry_in_dp);
		// Landscape and portrait positions are stored separately; any orientation other than
		// landscape uses the portrait pair.
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			homeLayoutParams.x = ImportExportSettings.settingsManager.getFloatingHomeLandscapeX();
			homeLayoutParams.y = ImportExportSettings.settingsManager.getFloatingHomeLandscapeY();
		} else {
			homeLayoutParams.x = ImportExportSettings.settingsManager.getFloatingHomePortraitX();
			homeLayoutParams.y = ImportExportSettings.settingsManager.getFloatingHomePortraitY();
		}
		return homeLayoutParams;
	}
	
	private static WindowManager.LayoutParams buildBackParams(Context cactivty) {
		// Same sizing and per-orientation placement as the home params, using the back button's
		// stored positions.
		backLayoutParams.gravity = Gravity.TOP | Gravity.START;
		backLayoutParams.width = (int) cactivty.getResources().getDimension(R.dimen.dimen_entry_in_dp);
		backLayoutParams.height = (int) cactivty.getResources().getDimension(R.dimen.dimen_entry_in_dp);
		if(cactivty.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			backLayoutParams.x = ImportExportSettings.settingsManager.getFloatingBackLandscapeX();
			backLayoutParams.y = ImportExportSettings.settingsManager.getFloatingBackLandscapeY();
		} else {
			backLayoutParams.x = ImportExportSettings.settingsManager.getFloatingBackPortraitX();
			backLayoutParams.y = ImportExportSettings.settingsManager.getFloatingBackPortraitY();
		}
		return backLayoutParams;
	}

	private void goHome(Context context) {
		CommonUtils.goHome(context);
	}
	
	public abstract void onBackKey();
	
	private void unregisterConfigReceiver(Context context) {
		if(orientationReceiver != null) {
			try {
				// A failure to unregister is only printed, and the field is cleared either way, so
				// the same receiver is never tried again.
				context.unregisterReceiver(orientationReceiver);
			}catch (Exception e){
				e.printStackTrace();
			} finally {
				orientationReceiver = null;
			}
		}
	}
	
	// Re-adds the buttons on configuration changes so they follow the orientation
	private void registerConfigReceiver(final Context context) {
		// Drops any previous receiver first, so at most one is registered at a time.
		unregisterConfigReceiver(context);
		try {
			orientationReceiver = new BroadcastReceiver() {	
				@Override
				public void onReceive(Context context, Intent intent) {
					// Fires on every configuration change, not only rotation, and rebuilds both
					// buttons from the settings each time.
					addViews(context.getApplicationContext(), true);
				}
			};
			IntentFilter intentFilter = new IntentFilter();
			// The system delivers this action only to receivers registered in code, which is why
			// the receiver is created here.
			intentFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
			context.registerReceiver(orientationReceiver, intentFilter);
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}
	
	public abstract boolean isSecurityBlocked();
	
	private void setHomeTouchListener() {

		try {
			homeButton.setOnTouchListener(new View.OnTouchListener() {

				// Drag state for a single gesture: set on DOWN and read on MOVE and UP.
				private boolean dragged;
				private int startWindowX;
				private int startWindowY;
				private float startTouchX;
				private float startTouchY;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					try {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:							
							// The saved position is reloaded on DOWN, so each drag starts from the
							// stored spot rather than whatever the shared params last held.
							if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
								homeLayoutParams.x = ImportExportSettings.settingsManager.getFloatingHomeLandscapeX();
								homeLayoutParams.y = ImportExportSettings.settingsManager.getFloatingHomeLandscapeY();
							} else {
								homeLayoutParams.x = ImportExportSettings.settingsManager.getFloatingHomePortraitX();
								homeLayoutParams.y = ImportExportSettings.settingsManager.getFloatingHomePortraitY();
							}
							startWindowX = homeLayoutParams.x;
							startWindowY = homeLayoutParams.y;
							startTouchX = event.getRawX();
							startTouchY = event.getRawY();
							dragged = false;
							break;
						case MotionEvent.ACTION_UP:
							if (dragged)
								event.setAction(MotionEvent.ACTION_CANCEL);
							// The position is saved on every release. After a plain tap it is
							// simply the value loaded on DOWN.
							if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
								ImportExportSettings.settingsManager.setFloatingHomeLandscapeX(homeLayoutParams.x);
								ImportExportSettings.settingsManager.setFloatingHomeLandscapeY(homeLayoutParams.y);
							} else {
								ImportExportSettings.settingsManager.setFloatingHomePortraitX(homeLayoutParams.x);
								ImportExportSettings.settingsManager.setFloatingHomePortraitY(homeLayoutParams.y);
							}
							
							break;
						case MotionEvent.ACTION_MOVE:
							// Offsets come from raw screen coordinates. For example, touch down at
							// (100,200) with the window at (40,60), then a move to (130,180),
							// gives a delta of (30,−20) and a window at (70,40). Only a move past
							// the touch slop on either axis counts as a drag, but smaller moves
							// still shift the window.
							int deltaX = (int) (event.getRawX() - startTouchX);
							int deltaY = (int) (event.getRawY() - startTouchY);
							int touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
							if (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop)
								dragged = true;
							homeLayoutParams.x = startWindowX + deltaX;
							homeLayoutParams.y = startWindowY + deltaY;
							// Clamped at the top and left edges only; nothing limits the right or
							// bottom.
							if (homeLayoutParams.x < 0)
								homeLayoutParams.x = 0;
							if (homeLayoutParams.y < 0)
								homeLayoutParams.y = 0;
							windowManager.updateViewLayout(v, homeLayoutParams);
							break;
						default:
							break;
						}
					} catch (Exception e) {
						FileLogger.logException(e);
					}
					// Returning false passes the event on to the view's own handling, which is
					// what delivers the click listener. A release that ends a drag goes on as a
					// cancel, so it gives no click.
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setBackTouchListener() {
		try {
			backButton.setOnTouchListener(new View.OnTouchListener() {

				private boolean dragged;
				private int startWindowX;
				private int startWindowY;
				private float startTouchX;
				private float startTouchY;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					try {
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
									backLayoutParams.x = ImportExportSettings.settingsManager.getFloatingBackLandscapeX();
									backLayoutParams.y = ImportExportSettings.settingsManager.getFloatingBackLandscapeY();
								} else {
									backLayoutParams.x = ImportExportSettings.settingsManager.getFloatingBackPortraitX();
									backLayoutParams.y = ImportExportSettings.settingsManager.getFloatingBackPortraitY();
								}
								// Same gesture handling as the home listener, applied to the back
								// button's params and stored positions.
								startWindowX = backLayoutParams.x;
								startWindowY = backLayoutParams.y;
								startTouchX = event.getRawX();
								startTouchY = event.getRawY();
								dragged = false;
								break;
							case MotionEvent.ACTION_UP:
								if (dragged)
									event.setAction(MotionEvent.ACTION_CANCEL);
								if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
									ImportExportSettings.settingsManager.setFloatingBackLandscapeX(backLayoutParams.x);
									ImportExportSettings.settingsManager.setFloatingBackLandscapeY(backLayoutParams.y);
								} else {
									ImportExportSettings.settingsManager.setFloatingBackPortraitX(backLayoutParams.x);
									ImportExportSettings.settingsManager.setFloatingBackPortraitY(backLayoutParams.y);
								}
								break;
							case MotionEvent.ACTION_MOVE:
								int deltaX = (int) (event.getRawX() - startTouchX);
								int deltaY = (int) (event.getRawY() - startTouchY);
								int touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
								if (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop)
									dragged = true;
								backLayoutParams.x = startWindowX + deltaX;
								backLayoutParams.y = startWindowY + deltaY;
								if (backLayoutParams.x < 0)
									backLayoutParams.x = 0;
								if (backLayoutParams.y < 0)
									backLayoutParams.y = 0;
								windowManager.updateViewLayout(v, backLayoutParams);
								break;
                            default:
                                break;
						}
					} catch (Exception e) {
						FileLogger.logException(e);
					}
					// As with the home button, a false return lets an undragged release become a
					// click.
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The application context is used so that the receiver is registered on, and later
	 * unregistered from, the same context that removeViews uses.
	 */
	public void showButtons(Context context){
		addViews(context.getApplicationContext(), false);
	}
	
	/**
	 * Unregisters first, so a configuration change can't re-add the buttons after they are
	 * removed.
	 */
	public void removeViews(WindowManager windowManager){
		unregisterConfigReceiver(getContext().getApplicationContext());
		removeButtons(windowManager);
	}

	/**
	 * Each removed view is set to null, so a second call finds nothing and does nothing.
	 */
	private static void removeButtons(WindowManager windowManager){
		try{
			if (homeButton != null) {
				windowManager.removeView(homeButton);
				homeButton = null;
			}
			
			if (backButton != null) {
				windowManager.removeView(backButton);
	       backButton = null;	
			}
		}catch(Throwable t){
			FileLogger.logException(t);
		}
	}
	
	/**
	 * Asked only when the buttons are added, including each re-add after a configuration change.
	 */
	public abstract boolean shouldShowBackButton();
	
}
