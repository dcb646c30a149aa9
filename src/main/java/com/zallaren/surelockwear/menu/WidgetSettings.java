/*
 * Shows and edits the settings of one placed widget or app item, chosen by the int "WIDGET" extra
 * of the starting intent: its portrait and landscape margins, its dock position, its size, and its
 * removal. onCreate loads the WidgetInfo into widgetConfig, looks up its AppWidgetProviderInfo and
 * fills the summary rows. Each dialog then writes straight into widgetConfig's fields and calls
 * save(). The margin and resize dialogs are managed through showDialog/onCreateDialog, so Android
 * builds each one once and reuses it. The position dialog is built fresh on every click, and
 * onWindowFocusChanged refreshes the summaries when focus returns from a dialog.
 */
package com.zallaren.surelockwear.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.WidgetInfo;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.ShortcutDetails;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockUtils;

public final class WidgetSettings extends Activity {
	/**
	 * The item being edited, set in onCreate from loadWidget(). Every dialog and summary reads it
	 * and writes its fields, and each confirmed change is persisted with save().
	 */
	WidgetInfo widgetConfig;
	private TextView pMarginSummary = null;
	private TextView lMarginSummary = null;
	TextView positionSummary = null;
	/**
	 * Provider metadata for widgetConfig's app widget id. Null when the widget manager returns no
	 * info for it, which the resize code treats as "not configured" rather than "not resizable".
	 */
	AppWidgetProviderInfo widgetProviderInfo = null;
	TextView resizeSummary = null;
	private TextView resizeTitle = null;
	
	public final synchronized void OnBackButtonClick(View view) {
		this.onBackPressed();
	}
	
	/**
	 * Builds the margin editor for one orientation: dialogId LANDSCAPE_MARGIN selects the l*
	 * fields, and any other id selects the p* fields. Each of the four rows opens a numeric editor
	 * for one side, and the dialog only displays the values.
	 */
	private final Dialog createMarginDialog(final int dialogId) {
		
		final Dialog dialog = new Dialog(WidgetSettings.this, 
				R.style.FullHeightDialog);
		
		dialog.setCancelable(true);
		LayoutInflater inflater = LayoutInflater.from(WidgetSettings.this);
		
		View marginDialogLayout = inflater.inflate(
				R.layout.layoutmargin, null);
		LinearLayout marginTop = (LinearLayout) marginDialogLayout
				.findViewById(R.id.marginTop);
		LinearLayout marginBottom = (LinearLayout) marginDialogLayout
				.findViewById(R.id.marginBottom);
		LinearLayout marginRight = (LinearLayout) marginDialogLayout
				.findViewById(R.id.marginRight);
		LinearLayout marginLeft = (LinearLayout) marginDialogLayout
				.findViewById(R.id.marginLeft);
		final TextView marginTopText = (TextView) marginDialogLayout
				.findViewById(R.id.marginTopLabel);
		final TextView marginBottomText = (TextView) marginDialogLayout
				.findViewById(R.id.marginBottomLabel);
		final TextView marginRightText = (TextView) marginDialogLayout
				.findViewById(R.id.marginRightLabel);
		final TextView marginLeftText = (TextView) marginDialogLayout
				.findViewById(R.id.marginLeftLabel);
		// Fills the four value labels from widgetConfig when the dialog is first built.
		updateMarginLabels(dialogId, marginTopText, marginBottomText,
				marginRightText, marginLeftText);

		TextView marginTitle = ((TextView) marginDialogLayout
				.findViewById(R.id.marginLabel));
		marginTitle.setText(dialogId == Dialogs.LANDSCAPE_MARGIN ? getResources()
				.getString(R.string.lMargin) : getResources().getString(
				R.string.pMargin));

		// The side names passed here are both the editor's title and the key that getMarginValue
		// and setMarginValue match case-insensitively, so all three places must keep the same
		// spelling.
		marginTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View layout) {
				showMarginEditDialog(layout, "Margin : Top", dialogId);
			}
		});

		marginBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View layout) {
				showMarginEditDialog(layout, "Margin : Bottom", dialogId);
			}
		});

		marginRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View layout) {
				showMarginEditDialog(layout, "Margin : Right", dialogId);
			}
		});

		marginLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View layout) {
				showMarginEditDialog(layout, "Margin : Left", dialogId);
			}
		});

		// The button only closes the dialog, because each side's edit has already been saved when
		// its own editor's OK was pressed.
		marginDialogLayout.findViewById(R.id.btnChangeMargin)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public synchronized void onClick(View v) {
						dialog.cancel();
					}
				});

		dialog.setContentView(marginDialogLayout);

		// showDialog reuses the dialog object after the first call, so the labels set at creation
		// would go stale if values changed elsewhere. Refreshing them on every show keeps them
		// current.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				updateMarginLabels(dialogId, marginTopText, marginBottomText,
						marginRightText, marginLeftText);
			}
		});
		return dialog;
	}
	
	/**
	 * Returns null when the intent carries no extras. Otherwise it looks the item up by the int
	 * stored under "WIDGET", and Bundle.getInt gives 0 if that key is absent.
	 */
	private WidgetInfo loadWidget() {
		Intent startingIntent = getIntent();

		Bundle info = startingIntent.getExtras();
		if (info != null) {
			return SureLockUtils.findItemById(info.getInt("WIDGET"));
		}

		return null;
	}
	/**
	 * Maps a side name to the matching field as text, for example "Margin : Left" with
	 * LANDSCAPE_MARGIN gives widgetConfig.lLeft. Unlike setMarginValue, every id other than
	 * LANDSCAPE_MARGIN reads the portrait fields, and an unmatched name yields "0".
	 */
	final String getMarginValue(final String marginName, final int dialogId) {
		if (dialogId == Dialogs.LANDSCAPE_MARGIN) {
			if (marginName.equalsIgnoreCase("Margin : Top"))
				return widgetConfig.lTop + "";
			else if (marginName.equalsIgnoreCase("Margin : Left"))
				return widgetConfig.lLeft + "";
			else if (marginName.equalsIgnoreCase("Margin : Right"))
				return widgetConfig.lRight + "";
			else if (marginName.equalsIgnoreCase("Margin : Bottom"))
				return widgetConfig.lBottom + "";
		} else {
			if (marginName.equalsIgnoreCase("Margin : Top"))
				return widgetConfig.pTop + "";
			else if (marginName.equalsIgnoreCase("Margin : Left"))
				return widgetConfig.pLeft + "";
			else if (marginName.equalsIgnoreCase("Margin : Right"))
				return widgetConfig.pRight + "";
			else if (marginName.equalsIgnoreCase("Margin : Bottom"))
				return widgetConfig.pBottom + "";
		}

		return "0";
	}
	/**
	 * Writes the four current margins of the chosen orientation into the given labels, using the
	 * same landscape-or-else-portrait choice as getMarginValue.
	 */
	final void updateMarginLabels(final int dialogId, final TextView top,
			final TextView bottom, final TextView right, final TextView left) {
		if (dialogId == Dialogs.LANDSCAPE_MARGIN) {
			top.setText(widgetConfig.lTop + "");
			bottom.setText(widgetConfig.lBottom + "");
			left.setText(widgetConfig.lLeft + "");
			right.setText(widgetConfig.lRight + "");

		} else {
			top.setText(widgetConfig.pTop + "");
			bottom.setText(widgetConfig.pBottom + "");
			left.setText(widgetConfig.pLeft + "");
			right.setText(widgetConfig.pRight + "");
		}
	}
	
	/**
	 * Opens a numeric prompt for one side. row must be the LinearLayout that was clicked, and its
	 * first child must be the TextView that shows the value, because OK casts it and updates it in
	 * place.
	 */
	final void showMarginEditDialog(final View row, final String marginName, final int dialogId) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(marginName);

		// Set an EditText view to get user input
		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);

		alert.setView(input);
		// Prefills the prompt with the stored value, so pressing OK without typing keeps it
		// unchanged.
		input.setText(getMarginValue(marginName, dialogId));

		alert.setPositiveButton(getResources().getString(
				R.string.alert_dialog_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The second argument is the fallback used when the typed text does not parse: the
				// current stored value, itself parsed with 0 as its own fallback. For example,
				// clearing the field of a side stored as 5 and pressing OK writes 5 back.
				int margin = CommonUtils.parseIntOrDefault(input.getText().toString(), CommonUtils.parseIntOrDefault(getMarginValue(marginName, dialogId), 0));
				setMarginValue(marginName, dialogId, margin);
				// Updates the row's label right away, because the margin dialog stays open beneath
				// this prompt and its OnShowListener will not run again until it is reshown.
				TextView text = (TextView) ((LinearLayout) row).getChildAt(0);
				text.setText(getMarginValue(marginName, dialogId));
				// Persists after every single side, so cancelling the margin dialog afterwards
				// does not undo earlier edits.
				widgetConfig.save();
			}
		});

		alert.setNegativeButton(getResources().getString(
				R.string.alert_dialog_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

		alert.show();

	}
	
	/**
	 * Runs when focus returns, for example after a managed dialog closes, and re-renders the
	 * margin summaries and, for resizable providers, the size summary. Any exception is swallowed.
	 * This covers the case where onCreate returned early and the summary views are still null.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		try {
			pMarginSummary.setText(getPortraitMarginSummary());
			lMarginSummary.setText(getLandscapeMarginSummary());
			// resizeMode is only read on API 12 and above, and the size line is left unchanged for
			// providers that cannot resize.
			if (Build.VERSION.SDK_INT >= 12 && widgetProviderInfo != null
					&& widgetProviderInfo.resizeMode != AppWidgetProviderInfo.RESIZE_NONE)
				if (widgetConfig.width == 0 && widgetConfig.height == 0) {
					resizeSummary.setText(R.string.auto);
				} else {
					resizeSummary.setText("Width:"
							+ widgetConfig.width + " X Height:"
							+ widgetConfig.height);
				}
		} catch (Exception e) {
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * Stores a parsed margin into the field named by the side and orientation. An id that is
	 * neither LANDSCAPE_MARGIN nor PORTRAIT_MARGIN, or an unmatched name, changes nothing.
	 */
	final void setMarginValue(final String marginName, final int dialogId, final int value) {
		if (dialogId == Dialogs.LANDSCAPE_MARGIN) {
			if (marginName.equalsIgnoreCase("Margin : Top")) {
				widgetConfig.lTop = value;
			} else if (marginName.equalsIgnoreCase("Margin : Left")) {
				widgetConfig.lLeft = value;
			} else if (marginName.equalsIgnoreCase("Margin : Right")) {
				widgetConfig.lRight = value;
			} else if (marginName.equalsIgnoreCase("Margin : Bottom")) {
				widgetConfig.lBottom = value;
			}
		} else if (dialogId == Dialogs.PORTRAIT_MARGIN) {
			if (marginName.equalsIgnoreCase("Margin : Top")) {
				widgetConfig.pTop = value;
			} else if (marginName.equalsIgnoreCase("Margin : Left")) {
				widgetConfig.pLeft = value;
			} else if (marginName.equalsIgnoreCase("Margin : Right")) {
				widgetConfig.pRight = value;
			} else if (marginName.equalsIgnoreCase("Margin : Bottom")) {
				widgetConfig.pBottom = value;
			}
		}

	}
	
	/**
	 * Gives the one-line portrait summary, for example pTop 5, pBottom 0, pLeft 2, pRight 2 gives
	 * "Top-5, Bottom-0, Left-2, Right-2".
	 */
	private final String getPortraitMarginSummary() {
		return "Top-" + widgetConfig.pTop + ", Bottom-" + widgetConfig.pBottom
				+ ", Left-" + widgetConfig.pLeft + ", Right-"
				+ widgetConfig.pRight;
	}
	
	/**
	 * Position codes are 1 top, 2 bottom, 3 right and 4 left, the same codes showPositionDialog
	 * writes and updatePositionBackgrounds tests. Any other value, such as 0, falls back to the
	 * generic widgetPositionLabel text.
	 */
	final String getPositionLabel(final int position) {
		String positionString = getResources().getString(R.string.widgetPositionLabel);
		switch (position) {
		case 1:
			positionString = getResources().getString(R.string.positionTopLabel);
			break;
		case 2:
			positionString = getResources().getString(R.string.positionBottomLabel);
			break;
		case 3:
			positionString = getResources().getString(R.string.positionRightLabel);
			break;
		case 4:
			positionString = getResources().getString(R.string.positionLeftLabel);
			break;

		}
		return positionString;
	}
	
	private final String getLandscapeMarginSummary() {
		return "Top-" + widgetConfig.lTop + ", Bottom-" + widgetConfig.lBottom
				+ ", Left-" + widgetConfig.lLeft + ", Right-"
				+ widgetConfig.lRight;
	}

	/**
	 * Unregisters the activity with CommonUtils before the normal finish, for every exit path that
	 * calls finish().
	 */
	@Override
	public final void finish() {
		CommonUtils.unregisterActivity(this);
		super.finish();
	}
	
	/**
	 * Request codes for showDialog and onCreateDialog. They must stay distinct, because Android
	 * keys its cached dialogs by these ids.
	 */
	public static class Dialogs {
		public static final int PORTRAIT_MARGIN = 35;
		public static final int LANDSCAPE_MARGIN = 34;
		public static final int RESIZE_WIDGET = 59;
	}
	
	public final synchronized void  onClickCancelWidgetSettings(View view) {
		finish();
	}

	/**
	 * Adds every active item whose package matches the widget's package, ignoring case, to
	 * LicenseChecker.selectedItems. It then deletes the widget record and raises the reload flags
	 * read by HomeScreen and AllowedWidgetList before closing.
	 */
	public final synchronized void onClickRemoveWidget(View view) {
		for (LaunchItem app : LicenseChecker.activeItems) {
			if (app.packageName.equalsIgnoreCase(widgetConfig.packageName)) {
				LicenseChecker.selectedItems.add(app);
			}
		}
		widgetConfig.delete();
		HomeScreen.appsReloadPending = true;
		AllowedWidgetList.needsRefresh = true;
		HomeScreen.reloadApps = true;
		finish();
	}

	// this method is called at the very first step, when an activity is started
	@Override
	protected final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Without loaded settings, or when HomeScreen.isBusy() is false, the activity hands over
		// to HomeScreen, marked as launched manually, and returns at once. widgetConfig and the
		// summary views then stay null.
		if (SettingsStore.settings == null || !HomeScreen.isBusy()) {
			Intent intent = new Intent(this, HomeScreen.class);
			intent.putExtra("LaunchedManually", true);
			startActivity(intent);
			this.finish();
			return;
		}
		// Window setup comes first. requestWindowFeature must run before setContentView, or
		// Android throws.
		CommonUtils.configureWindow(this, SettingsStore.settings.isNotFirstRun(),
				SettingsStore.settings.isAboveLockScreenActive(), true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setting this activity with a layout
		setContentView(R.layout.widgetsettings);
		ImageView widgetIcon;
		widgetConfig = loadWidget();
		// May return null. The resize code below then shows a configuration warning instead of
		// size details.
		widgetProviderInfo = LicenseChecker.appWidgetManager
				.getAppWidgetInfo(widgetConfig.getAppWidgetId());

		((TextView) findViewById(R.id.activity_title))
				.setText(widgetConfig.label + " Settings");
		widgetIcon = (ImageView) findViewById(R.id.widgetIcon);
		final PackageManager packageManager = this.getPackageManager();

		Drawable appIcon = null;
		// isApp 0 takes the application icon by package. Any other value takes the activity icon
		// of packageName/className, and if that component is not found, it takes the drawable of a
		// shortcut whose numeric id as text equals packageName. If no shortcut matches, it uses
		// the unknownwidget drawable.
		if (widgetConfig.isApp == 0) {
			try {
				appIcon = packageManager
						.getApplicationIcon(widgetConfig.packageName);
			} catch (PackageManager.NameNotFoundException e) {
				FileLogger.logException(e);
			}
		} else {
			try {
				appIcon = SettingsStore.packageManager
						.getActivityIcon(new ComponentName(widgetConfig.packageName,
								widgetConfig.className));
			} catch (PackageManager.NameNotFoundException e) {
				for (ShortcutDetails appShortcut : ShortcutDetails
						.loadShortcuts(false)) {
					if (widgetConfig.packageName.equalsIgnoreCase(Integer
							.toString(appShortcut.getShortcutId()))) {
						appIcon = appShortcut.getDrawable2();
						break;
					}
				}
				if (appIcon == null) {
					appIcon = SettingsStore.settings.context.getResources()
							.getDrawable(R.drawable.unknownwidget);
				}
			}
		}
		widgetIcon.setImageDrawable(appIcon);

		final TextView appName = (TextView) findViewById(R.id.widgetTitle);

		if (widgetConfig.isApp == 1) {
			for (LaunchItem entry : LicenseChecker.activeItems) {
				if (entry.activityName.equalsIgnoreCase(widgetConfig.className)) {
					if (!CommonUtils.isNullOrEmpty(entry.getDisplayName())) {
						appName.setText(entry.getDisplayName());
					} else {
						appName.setText(entry.label);
					}
					break;
				}
			}
		}
		appName.setText(widgetConfig.label);

		TextView appPackage = (TextView) findViewById(R.id.widgetPackage);
		// Items with isApp 2 keep the layout's default package text.
		if (widgetConfig.isApp != 2) {
			appPackage.setText(widgetConfig.packageName);
		}

		pMarginSummary = (TextView) findViewById(R.id.pMarginSummary);
		lMarginSummary = (TextView) findViewById(R.id.lMarginSummary);
		pMarginSummary.setText(getPortraitMarginSummary());
		lMarginSummary.setText(getLandscapeMarginSummary());

		positionSummary = (TextView) findViewById(R.id.positionSummary);
		resizeSummary = (TextView) findViewById(R.id.WidgetResizeSummary);
		resizeTitle = (TextView) findViewById(R.id.WidgetResizeTitle);
		positionSummary.setText(getPositionLabel(widgetConfig.position));
		
		// App items get an app-size title in place of the widget resize title.
		if (widgetConfig.isApp == 1) {
			resizeTitle.setText(R.string.selectAppSize);
		} 

		// Picks the size summary in order: provider present but not resizable; then an explicit
		// size stored; then automatic size when a provider exists; otherwise a message depending
		// on whether the item is an app. For example, a resizable provider with width 0 and height
		// 0 shows the "auto" text.
		if (widgetProviderInfo != null
				&& Build.VERSION.SDK_INT >= 12
				&& widgetProviderInfo.resizeMode == AppWidgetProviderInfo.RESIZE_NONE) {
			resizeSummary
					.setText(R.string.widgetResizingNotSupported);
		} else if (widgetProviderInfo != null
				&& (widgetConfig.height != 0
				|| widgetConfig.width != 0)) {

			resizeSummary.setText("Width:"
					+ widgetConfig.width + " X Height:"
					+ widgetConfig.height);

		} else {
			if (widgetProviderInfo != null) {
				resizeSummary.setText(R.string.auto);
			} else {
				if (widgetConfig.isApp == 1) {
					resizeSummary
							.setText(R.string.appSizeConfigurationSummaryMsg);
				} else {
					resizeSummary
							.setText(R.string.widgetConfigurationWarning);
				}
			}
		}

	}
	
	/**
	 * Android calls this only the first time each id is shown and reuses the returned dialog after
	 * that. This is why the margin and resize dialogs refresh or reset their own views.
	 */
	@Override
	protected final Dialog onCreateDialog(final int dialogId) {
		switch (dialogId) {
		// Both margin ids share one builder, and dialogId picks the field set.
		case Dialogs.LANDSCAPE_MARGIN:
			return createMarginDialog(dialogId);
		case Dialogs.PORTRAIT_MARGIN:
			return createMarginDialog(dialogId);
		case Dialogs.RESIZE_WIDGET:
			return createResizeDialog();
		}
		return super.onCreateDialog(dialogId);
	}
	
	public void onLandscapePositionClick(final View row) {
		showDialog(Dialogs.LANDSCAPE_MARGIN);
	}

	public void onPortraitPositionClick(final View row) {
		showDialog(Dialogs.PORTRAIT_MARGIN);
	}
	
	public void onPositionSelectClick(final View row) {
		showPositionDialog();
	}
	
	/**
	 * Does nothing for app items (isApp 1). For widgets it opens the resize dialog only when the
	 * provider exists and can resize, and otherwise shows a toast.
	 */
	public void onWidgetResizeClick(final View row) {
		if (widgetConfig.isApp != 1) {
			if (widgetProviderInfo == null) {
				Toast.makeText(getApplicationContext(), R.string.widgetConfigurationWarning,
						Toast.LENGTH_SHORT).show();
			} else if (widgetProviderInfo.resizeMode != AppWidgetProviderInfo.RESIZE_NONE) {
				showDialog(Dialogs.RESIZE_WIDGET);
			} else {
				Toast
						.makeText(getApplicationContext(), R.string.widgetResizingNotSupported,
								Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Builds the size editor, prefilled with the stored width and height, where 0 and 0 means
	 * automatic size. When the provider allows only one axis, the other axis's input is disabled
	 * and its hint is replaced.
	 */
	private final Dialog createResizeDialog() {

		final Dialog dialog = new Dialog(WidgetSettings.this, 
				R.style.FullHeightDialog);

		dialog.setCancelable(true);
		LayoutInflater inflater = LayoutInflater.from(WidgetSettings.this);

		View resizeDialogLayout = inflater.inflate(
				R.layout.widgetresizing, null);

		final EditText widthInput = (EditText) resizeDialogLayout.findViewById(R.id.width);
		final EditText heightInput = (EditText) resizeDialogLayout
				.findViewById(R.id.height);

		final TextView widthWarning = (TextView) resizeDialogLayout.findViewById(R.id.widthWarning);
		final TextView heightWarning = (TextView) resizeDialogLayout
				.findViewById(R.id.heightWarning);

		widthInput.setText(widgetConfig.width + "");
		heightInput.setText(widgetConfig.height + "");

		if (widgetProviderInfo != null) {

			// Shows the provider's minimum sizes, the same limits the Change button enforces.
			widthWarning.setText("Minimum width: " + widgetProviderInfo.minWidth);
			heightWarning.setText("Minimum height: "
					+ widgetProviderInfo.minHeight);
			if (Build.VERSION.SDK_INT >= 12
					&& widgetProviderInfo.resizeMode == AppWidgetProviderInfo.RESIZE_HORIZONTAL) {
				heightInput.setEnabled(false);
				heightInput.setFocusable(false);
				heightWarning.setText(R.string.widgetHeightResizingNotSupported);
			} else if (Build.VERSION.SDK_INT >= 12
					&& widgetProviderInfo.resizeMode == AppWidgetProviderInfo.RESIZE_VERTICAL) {
				widthInput.setEnabled(false);
				widthInput.setFocusable(false);
				widthWarning.setText(R.string.widgetWidthResizingNotSupported);
			}
		}

		resizeDialogLayout.findViewById(R.id.btnChangeSize).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String widthString = widthInput.getText().toString();
				String heightString = heightInput.getText().toString();
				// Empty fields are rejected before parseInt, which would otherwise throw on an
				// empty string.
				if (CommonUtils.isNullOrEmpty(widthString)
						|| CommonUtils.isNullOrEmpty(heightString)) {
					Toast.makeText(getApplicationContext(), R.string.widgetSizeEmptyWarning,
							Toast.LENGTH_SHORT).show();
				} else {
					int width = Integer.parseInt(widthString);
					int height = Integer.parseInt(heightString);

					// && binds tighter than ||, so a size is accepted when there is no provider,
					// when both values are 0 (automatic), or when both meet the provider minimums.
					// For example, with minimums 110 and 40, an input of 120x50 is saved, 120x30
					// gets the too-small warning, and 0x50 gets the default-size warning.
					if (widgetProviderInfo == null
							|| width == 0
							&& height == 0
							|| width >= widgetProviderInfo.minWidth
							&& height >= widgetProviderInfo.minHeight) {
						WidgetSettings.this.widgetConfig.width = width;
						WidgetSettings.this.widgetConfig.height = height;
						if (width == 0 && height == 0) {
							resizeSummary.setText(R.string.auto);
						} else {
							resizeSummary
									.setText("Width:" + widgetConfig.width + " X Height:"
											+ widgetConfig.height);
						}
						// Saves only when the size was accepted, then closes the dialog. Rejected
						// input leaves the dialog open with the user's text.
						widgetConfig.save();
						dialog.cancel();
					} else if (width != 0 && height != 0) {
						Toast.makeText(getApplicationContext(),
								R.string.widgetSizeLessWarning, Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(getApplicationContext(),
								R.string.widgetDefaultWarning, Toast.LENGTH_SHORT)
								.show();
					}

				}
			}
		});

		resizeDialogLayout.findViewById(R.id.btnCancelSize).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the inputs to the stored size before closing. The dialog is reused, so
				// otherwise its next showing would still hold the unsaved text.
				widthInput.setText(widgetConfig.width + "");
				heightInput.setText(widgetConfig.height + "");
				dialog.cancel();
			}
		});
		
		dialog.setContentView(resizeDialogLayout);
		return dialog;
	}
	
	/**
	 * Builds a new position picker on every call. Taps change widgetConfig.position at once to
	 * move the highlight, Change saves it, and the cancel button restores the position that was in
	 * place when the picker opened.
	 */
	private final void showPositionDialog() {

		final Dialog dialog = new Dialog(WidgetSettings.this,
				R.style.FullHeightDialog);

		dialog.setCancelable(true);
		LayoutInflater inflater = LayoutInflater.from(this);

		View positionDialogLayout = inflater.inflate(
				R.layout.widgetposition, null);
		final LinearLayout dockTop = (LinearLayout) positionDialogLayout
				.findViewById(R.id.dockTop);
		final LinearLayout dockBottom = (LinearLayout) positionDialogLayout
				.findViewById(R.id.dockBottom);
		final LinearLayout dockRight = (LinearLayout) positionDialogLayout
				.findViewById(R.id.dockRight);
		final LinearLayout dockLeft = (LinearLayout) positionDialogLayout
				.findViewById(R.id.dockLeft);

		// Snapshot used only by the cancel button to undo taps made in this picker.
		final int originalPosition = widgetConfig.position;
		updatePositionBackgrounds(dockTop, dockBottom, dockRight, dockLeft);

		dockTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View layout) {
				// A side can be chosen only while SettingsStore has that widget area enabled.
				// Otherwise a toast explains why, and the position stays as it was.
				if (SettingsStore.isEnableTopWidget()){
					widgetConfig.position = 1;
					updatePositionBackgrounds(dockTop, dockBottom, dockRight,
							dockLeft);
				} else {
					Toast.makeText(
							getApplicationContext(),
							"Enable Top Widget in Widget Settings ", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		dockBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View layout) {
				if (SettingsStore.isEnableBottomWidget()){
					widgetConfig.position = 2;
					updatePositionBackgrounds(dockTop, dockBottom, dockRight,
							dockLeft);
				} else {
					Toast.makeText(
							getApplicationContext(),
							"Enable Bottom Widget in Widget Settings", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		dockRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View layout) {
				if (SettingsStore.isRightWidgetEnabled()){
					widgetConfig.position = 3;
					updatePositionBackgrounds(dockTop, dockBottom, dockRight,
							dockLeft);
				} else {
					Toast.makeText(
							getApplicationContext(),
							"Enable Right Widget in Widget Settings", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		dockLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View layout) {
				if (SettingsStore.isLeftWidgetEnabled()){
					widgetConfig.position = 4;
					updatePositionBackgrounds(dockTop, dockBottom, dockRight,
							dockLeft);
				} else {
					Toast.makeText(
							getApplicationContext(),
							"Enable Left Widget in Widget Settings", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		positionDialogLayout.findViewById(R.id.btnChangePosition)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public synchronized void onClick(View v) {
						// Updates the summary row before saving, because this dialog is not
						// managed and does not go through the onCreateDialog path.
						positionSummary.setText(getPositionLabel(widgetConfig.position));
						widgetConfig.save();
						dialog.dismiss();
					}
				});

		positionDialogLayout.findViewById(R.id.btnCancelPosition)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public final synchronized void onClick(final View v) {
						widgetConfig.position = originalPosition;
						dialog.dismiss();
					}
				});
		dialog.setContentView(positionDialogLayout);

		dialog.show();
	}
	
	/**
	 * Highlights the one side whose code matches widgetConfig.position and clears the other three.
	 * A position outside 1 to 4 leaves all four unselected.
	 */
	final void updatePositionBackgrounds(final LinearLayout top,
			final LinearLayout bottom, final LinearLayout right,
			final LinearLayout left) {
		left.setBackgroundDrawable(getResources().getDrawable(
				(widgetConfig.position == 4) ? R.drawable.selected_position
						: R.drawable.unselected_position));
		top.setBackgroundDrawable(getResources().getDrawable(
				(widgetConfig.position == 1) ? R.drawable.selected_position
						: R.drawable.unselected_position));
		bottom.setBackgroundDrawable(getResources().getDrawable(
				(widgetConfig.position == 2) ? R.drawable.selected_position
						: R.drawable.unselected_position));
		right.setBackgroundDrawable(getResources().getDrawable(
				(widgetConfig.position == 3) ? R.drawable.selected_position
						: R.drawable.unselected_position));
	}

}
