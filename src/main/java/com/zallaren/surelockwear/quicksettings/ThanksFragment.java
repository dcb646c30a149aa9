/*
 * Final quick-settings screen. It shows a preview of the wallpaper chosen on the
 * WallpaperSettingsFragment. On finish it commits the pending choices held by the AppListFragment,
 * PeripheralSettingsFragment and WallpaperSettingsFragment, each looked up by its simple class
 * name as tag. It then starts HomeScreen and closes the activity. On a first creation on API 21 or
 * later, the root layout starts invisible and is shown by a circular reveal.
 */
package com.zallaren.surelockwear.quicksettings;

import android.animation.Animator;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.ShortcutDetails;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockUtils;
import com.zallaren.surelockwear.service.SureLockService;

public class ThanksFragment extends BaseQsFragment {
	/**
	 * Set in onViewCreated after setupViews. It is used only by the reveal and by its listener
	 * cleanup.
	 */
	View rootView;
	ImageView wallpaperView;
	// The rootView starts hidden and is revealed with a circular reveal once it has been laid out.
	ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			revealRootView();
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == android.R.id.button1) {
				// In single-app mode the finish button first asks for confirmation. OK runs
				// saveAndExit, while Cancel has a null listener and only dismisses the dialog.
				if(isSingleAppMode()) {
					// Single App Mode
					String message = "";
					// The reboot note is added only when system dialogs are suppressed or a
					// restart is pending. Otherwise message stays empty and the warning just gets
					// a trailing newline.
					if(UserPrefs.isSuppressSystemDialogs(getActivity(), UserPrefs.userId) || SettingsStore.isRestartRequired()) {
						// Reboot
						message = getString((!SureLockUtils.isSupportedAndroidVersion() ? R.string.rebootToast : R.string.rebootToast_kitkat));
					}
					// The replace runs after the concat, so a $TAPS$ placeholder in either part is
					// filled. For example, with getEnterSettingsNumTaps() returning 5, every
					// "$TAPS$" becomes "5".
					message = getContext().getString(R.string.singleAppModeWarning).concat("\n" + message).replace("$TAPS$", String.valueOf(SettingsStore.getEnterSettingsNumTaps()));
					new AlertDialog.Builder(getActivity()).setTitle(R.string.single_app_mode).setMessage(message)
							.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int whichButton) {
									saveAndExit();
								}
							}).setNegativeButton(R.string.alert_dialog_cancel, null).show();
				} else {
					saveAndExit();
				}
			} else if (v.getId() == R.id.ibtBack) {
				getActivity().onBackPressed();
			}
		}
	};

	/**
	 * Takes the bitmap decoded on the thread in loadCustomWallpaper and applies it on the thread
	 * that created this fragment. A null obj, meaning the decode failed, leaves the preview
	 * unchanged, and so does a fragment already detached (getActivity() is then null).
	 */
	Handler wallpaperHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg != null && msg.obj != null && getActivity() != null) {
				BitmapDrawable drawable = new BitmapDrawable(getResources(), (Bitmap) msg.obj);
				applyWallpaper(drawable);
			}
		}
	};

	/**
	 * Cache key for the custom wallpaper bitmap. Any orientation other than portrait, including
	 * undefined, maps to the landscape key.
	 */
	String getOrientationKey() {
		int orientation = getResources().getConfiguration().orientation;
		if(orientation == Configuration.ORIENTATION_PORTRAIT) {
			return "PortraitWallpaper";
		} else {
			return "LandscapeWallpaper";
		}
	}

	/**
	 * Runs on every global layout until the listener is removed. The attached check skips passes
	 * where the view has left the window. For a 320x400 view the reveal is centred at (160,200)
	 * with an end radius of 400, which exceeds the half-diagonal of about 256, so the whole view
	 * is uncovered in 1000 ms.
	 */
	void revealRootView() {

		if(rootView != null && rootView.isAttachedToWindow()) {
			int centerX = rootView.getWidth() / 2;
			int centerY = rootView.getHeight() / 2;
			float startRadius = 0;
			float endRadius = Math.max(rootView.getWidth(), rootView.getHeight());

			final Animator reveal = ViewAnimationUtils.createCircularReveal(rootView, centerX,
					centerY, startRadius, endRadius);

			reveal.setDuration(1000);
			reveal.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// Removing the layout listener when the animation finishes stops later layout
					// passes from starting the reveal again.
					reveal.removeAllListeners();
					ViewTreeObserver observer = rootView.getViewTreeObserver();
					if(observer != null) {
						observer.removeOnGlobalLayoutListener(layoutListener);
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					// A cancel goes through the same cleanup, so the layout listener is detached
					// whether the reveal finishes or is cut short.
					onAnimationEnd(animation);
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}
			});
			// onViewCreated made the view invisible. It must be visible before the reveal starts,
			// or the animation has nothing to show.
			rootView.setVisibility(View.VISIBLE);
			reveal.start();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.qs_thanks, container, false);
	}

	/**
	 * Called from onViewCreated and again after onConfigurationChanged re-inflates the layout, so
	 * it re-finds every view and re-binds the listeners each time.
	 */
	void setupViews() {

		Button btnFinish = (Button) findView(android.R.id.button1);
		btnFinish.setOnClickListener(clickListener);
		ImageButton ivBack = (ImageButton) findView(R.id.ibtBack);
		ivBack.setOnClickListener(clickListener);
		wallpaperView = (ImageView) findView(R.id.ivWallpaper);
		TextView textView = (TextView) findView(android.R.id.text2);
		textView.setText(isSingleAppMode() ? R.string.qs_thanks_instruction_sam :  R.string.qs_thanks_instruction_mam);

		String customWallpaperPath = null;
		int checkedWallpaperId = -1;
		// If the wallpaper fragment isn't found, checkedWallpaperId stays -1. No branch below then
		// matches, and the preview keeps the layout's own background.
		Fragment fragment = findFragmentByTag(WallpaperSettingsFragment.class.getSimpleName());
		if(fragment != null && fragment instanceof WallpaperSettingsFragment) {
			WallpaperSettingsFragment wpFragment = (WallpaperSettingsFragment) fragment;
			customWallpaperPath = wpFragment.customWallpaperPath;
			// The buttons are checked in the order default, system, custom, and the first checked
			// one wins.
			if(wpFragment.defaultWallpaperButton.isChecked()) {
				checkedWallpaperId = wpFragment.defaultWallpaperButton.getId();
			} else if(wpFragment.systemWallpaperButton.isChecked()) {
				checkedWallpaperId = wpFragment.systemWallpaperButton.getId();
			} else if(wpFragment.customWallpaperButton.isChecked()) {
				checkedWallpaperId = wpFragment.customWallpaperButton.getId();
			}
		}

		BitmapDrawable drawable = null;
		if(checkedWallpaperId == R.id.rbSystemWallpaper) { // system wallpaper
			drawable = (BitmapDrawable) WallpaperManager.getInstance(getActivity()).getDrawable();
		} else if(checkedWallpaperId == R.id.rbCustomWallpaper && customWallpaperPath != null &&
				customWallpaperPath.trim().length() != 0) { // custom wallpaper
			// A custom wallpaper is decoded off the main thread, so drawable stays null here. The
			// preview is set later by wallpaperHandler through applyWallpaper. A path that is only
			// whitespace fails the trim check and shows no wallpaper.
			loadCustomWallpaper(customWallpaperPath, getActivity());
		} else if(checkedWallpaperId == R.id.rbDefaultWallpaper) { // default wallpaper
			// When verifyStoredKey() is true, the branding icon from the loaded license info is
			// used if one exists, with the surelocktrial resource as the fallback. When it is
			// false, the surelockactive resource is used.
			if(LicenseChecker.verifyStoredKey()) {
				if (SureLockUtils.hasLicenseInfo() && ConfigLoader.getSettings().licenseInfo.icon != null){
					drawable = new BitmapDrawable(getResources(), ConfigLoader.getSettings()
							.licenseInfo.icon);
				} else {
					drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(),R.drawable.surelocktrial));
				}
			} else {
				drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(),R.drawable.surelockactive));
			}
		}

		if(drawable != null) {
			int wlAlign = UserPrefs.getWallpaperAlignment(getActivity(), UserPrefs.userId);
			// A stored alignment of 0 centres the image. Any other value stretches it to fill the
			// view.
			drawable.setGravity(wlAlign == 0 ? Gravity.CENTER : Gravity.FILL);
			final int sdk = android.os.Build.VERSION.SDK_INT;
			// setBackground only exists from API 16 (JELLY_BEAN), so older versions use
			// setBackgroundDrawable.
			if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				wallpaperView.setBackgroundDrawable(drawable);
			} else {
				wallpaperView.setBackground(drawable);
			}
		}

	}

	/**
	 * Same gravity and background steps as the end of setupViews, used for a bitmap that arrives
	 * through wallpaperHandler.
	 */
	void applyWallpaper(BitmapDrawable drawable) {
		if(drawable == null)
			return;
		final int sdk = android.os.Build.VERSION.SDK_INT;
		int wlAlign = UserPrefs.getWallpaperAlignment(getActivity(), UserPrefs.userId);
		drawable.setGravity(wlAlign == 0 ? Gravity.CENTER : Gravity.FILL);
		if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			wallpaperView.setBackgroundDrawable(drawable);
		} else {
			wallpaperView.setBackground(drawable);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// setupViews runs before rootView is looked up. The view is hidden only when
		// savedInstanceState is null and the API is above 20, where createCircularReveal exists.
		// Restored instances and older devices show it at once.
		setupViews();
		rootView = findView(R.id.root_layout);
		if (savedInstanceState == null && android.os.Build.VERSION.SDK_INT > 20) {
			rootView.setVisibility(View.INVISIBLE);
			ViewTreeObserver observer = rootView.getViewTreeObserver();
			// A ViewTreeObserver that is no longer alive throws if a listener is added, so the
			// reveal is skipped in that case and the view stays invisible.
			if(observer.isAlive()) {
				observer.addOnGlobalLayoutListener(layoutListener);
			}
		}
	}

	void loadCustomWallpaper(final String wallpaperPath, final Context context) {
		// Evicts any bitmap cached under the current orientation key before the worker thread
		// loads the file again under that same key.
		CommonUtils.removeCachedBitmap(getOrientationKey());

		new Thread() {
			@Override
			public synchronized void run() {
				Message msg = new Message();
				// handleMessage never reads what; only obj matters.
				msg.what = 103;
				try
				{
					// The bitmap is requested at SettingsStore.displayWidth by
					// SettingsStore.screenHeight.
					msg.obj = CommonUtils.loadCachedBitmap(wallpaperPath, SettingsStore.displayWidth,SettingsStore.screenHeight, context, getOrientationKey());
				}
				catch(Exception e)
				{
					msg.obj = null;
					FileLogger.logException(e);
				}
				finally
				{
					// Sending from finally means a message is posted even when the load throws.
					// Its null obj is then ignored by the handler.
					wallpaperHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Order matters here. Single-app mode clears every stored shortcut, turns single-app mode on
	 * and sets run-once to 1, while multi-app mode turns it off. The app selection and peripheral
	 * settings are then applied, and the wallpaper is saved only outside single-app mode. Finally
	 * HomeScreen is started and this activity is finished.
	 */
	void saveAndExit() {
		if(isSingleAppMode()) {
			ShortcutDetails.deleteAll(SureLockService.getDatabaseHelper().getWritableDatabase());
			UserPrefs.setSingleAppMode(getActivity(), UserPrefs.userId, true);
			UserPrefs.setRunOnce(getActivity(),UserPrefs.userId,1);
		} else {
			UserPrefs.setSingleAppMode(getActivity(), UserPrefs.userId, false);
		}
		Fragment fragment = findFragmentByTag(AppListFragment.class.getSimpleName());
		if(fragment != null && fragment instanceof AppListFragment) {
			AppListFragment appListFrag = (AppListFragment) fragment;
			appListFrag.saveSelection();
		}

		Fragment pFragment = findFragmentByTag(PeripheralSettingsFragment.class.getSimpleName());
		if(pFragment != null && pFragment instanceof PeripheralSettingsFragment) {
			PeripheralSettingsFragment pFrag = (PeripheralSettingsFragment) pFragment;
			pFrag.applyAllSettings();
		}

		// This reads the mode from the activity again, not the preference written above.
		if(!isSingleAppMode()) {
			Fragment wFragment = findFragmentByTag(WallpaperSettingsFragment.class.getSimpleName());
			if(wFragment != null && wFragment instanceof WallpaperSettingsFragment) {
				WallpaperSettingsFragment wFrag = (WallpaperSettingsFragment) wFragment;
				wFrag.saveSettings();
			}
		}

		Intent homeScreen = new Intent(getActivity(), HomeScreen.class);
		// Keeps HomeScreen out of recents and brings an existing instance to the front rather than
		// stacking a new one.
		homeScreen.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
				Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(homeScreen);
		// Finishing stops Back from returning to the quick-settings flow.
		getActivity().finish();
	}

	/**
	 * The layout is inflated again into the existing root so resources for the new configuration
	 * are used. setupViews then re-binds the fresh views and reloads the wallpaper preview.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ViewGroup root = (ViewGroup) getView();
		root.removeAllViewsInLayout();
		LayoutInflater.from(getActivity()).inflate(R.layout.qs_thanks, root);
		setupViews();
	}
}
