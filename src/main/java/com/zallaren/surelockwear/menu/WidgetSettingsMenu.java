/*
 * Settings screen for four widget positions (top, left, right, bottom). It reads each position's
 * state from SettingsStore and writes every change straight back as it happens, so nothing is
 * saved when the screen closes. Clicking a position label stores its view id in selectedWidgetId
 * and loads that position's values into one shared set of controls: the show/hide and alignment
 * radio buttons, the tray checkbox and two area seek bars. The change listeners dispatch on
 * selectedWidgetId, so each edit goes to the position clicked last. The setChecked and setProgress
 * calls made while loading fire those same listeners, which write the loaded values back
 * unchanged.
 */
package com.zallaren.surelockwear.menu;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;

/**
 * Registers itself as the listener for the position labels, checkboxes, both radio groups and both
 * seek bars. Every callback therefore branches on the id of the view or the checked button.
 */
public final class WidgetSettingsMenu extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
	// Id of the widget position label (top, left, right, bottom) that was last clicked
	private static   Integer selectedWidgetId ;
	/**
	 * Root of the position editor. Its orientation is switched by applyOrientation, and it is
	 * hidden while the widget checkbox is off.
	 */
	private LinearLayout  viewContainer;
	/**
	 * Child of viewContainer whose layout params are resized on each orientation change.
	 */
	private LinearLayout  detailsContainer;
	/**
	 * Both seek bars edit the pixel area of whichever position is selected, one for landscape and
	 * one for portrait.
	 */
	private SeekBar 	  seekBarLandscape;
	private SeekBar 	  seekBarPortrait;
	private CheckBox      enableWidgetCheckBox;
	private CheckBox      enableTitleCheckBox;
	private CheckBox      enableTrayCheckBox;
	private TextView      widgetTopText;
	private TextView      widgetLeftText;
	private TextView      widgetRightText;
	private TextView      widgetBottomText;
	private TextView      landscapeSizeText;
	private TextView      portraitSizeText;
	private RadioGroup    typeGroup;
	private RadioGroup    alignmentGroup;
	private RadioButton   showRadioButton;
	private RadioButton   hideRadioButton ;
	private RadioButton   verticalRadioButton;
	private RadioButton   horizontalRadioButton;

	/**
	 * Sets the starting state after onCreate. The per-position controls are disabled until a label
	 * is clicked, and each label's background shows whether its position is enabled in
	 * SettingsStore.
	 */
	private void updateWidgetViews() {

		// These stay disabled because no position is selected yet. Edits made now would have no
		// selectedWidgetId to be routed to.
		enableTrayCheckBox.setEnabled(false);
		seekBarLandscape.setEnabled(false);
		seekBarPortrait.setEnabled(false);
		showRadioButton.setEnabled(false);
		hideRadioButton.setEnabled(false);
		verticalRadioButton.setEnabled(false);
		horizontalRadioButton.setEnabled(false);
		alignmentGroup.setEnabled(false);
		// Enabled positions get black 16sp text and one background colour. Disabled ones only get
		// the other background colour and keep their text colour and size.
		if (SettingsStore.isEnableTopWidget()) {
			widgetTopText.setTextColor(Color.argb(255, 0, 0, 0));
			widgetTopText.setTextSize(16);
			widgetTopText.setBackgroundColor(Color.argb(255, 182, 219, 112));
		} else { 	
			widgetTopText.setBackgroundColor(Color.argb(255, 204, 204, 204));

		}
		
		if (SettingsStore.isRightWidgetEnabled()) {
			widgetRightText.setTextColor(Color.argb(255, 0, 0, 0));
			widgetRightText.setTextSize(16);
			widgetRightText.setBackgroundColor(Color.argb(255, 182, 219, 112));
		} else {
			widgetRightText.setBackgroundColor(Color.argb(255, 204, 204, 204));

		}

		if (SettingsStore.isEnableBottomWidget()) {
			widgetBottomText.setTextColor(Color.argb(255, 0, 0, 0));
			widgetBottomText.setTextSize(16);
			widgetBottomText.setBackgroundColor(Color.argb(255, 182, 219, 112));
		} else {
			widgetBottomText.setBackgroundColor(Color.argb(255, 204, 204, 204));

		}
		if (SettingsStore.isLeftWidgetEnabled()) {
			widgetLeftText.setTextColor(Color.argb(255, 0, 0, 0));
			widgetLeftText.setTextSize(16);
			widgetLeftText.setBackgroundColor(Color.argb(255, 182, 219, 112));
		} else {
			widgetLeftText.setBackgroundColor(Color.argb(255, 204, 204, 204));

		}
	}

	/**
	 * Switches the editor between side-by-side and stacked layout. Landscape sets the container
	 * horizontal with the details pane at width 0 and wrapped height. Portrait stacks it
	 * vertically with full width and height 0.
	 */
	private void applyOrientation(int orientation) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)detailsContainer.getLayoutParams();

		switch (orientation) {
		// Any other orientation value, such as undefined, returns before setLayoutParams, so the
		// current layout is kept.
		default:
			return;
		case Configuration.ORIENTATION_LANDSCAPE:
			viewContainer.setOrientation(LinearLayout.HORIZONTAL);
			layoutParams.width = 0;
			layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			viewContainer.setOrientation(LinearLayout.VERTICAL);
			layoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
			layoutParams.height = 0;
			break;
		}

		// Setting the params again is what makes the view pick up the changed width and height.
		detailsContainer.setLayoutParams(layoutParams);
	}

	/**
	 * Routes the back button through onBackPressed, which for a plain Activity ends in finish().
	 */
	public final synchronized void OnBackButtonClick(View view) {
		onBackPressed();
	}

	/**
	 * Every exit path goes through here, including the early return in onCreate and both the OK
	 * and Cancel buttons. Unregistering happens before super.finish().
	 */
	@Override
	public final void finish() {
		CommonUtils.unregisterActivity(this);
		super.finish();
	}

	public final synchronized void onCancelClick(View view) {
		finish();
	}

	/**
	 * Handles the three checkboxes: master widget switch, widget title and per-position tray.
	 */
	@Override
	public void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {
		switch (checkbox.getId()) {
		default:
			break;
		case R.id.cbEnableWidget:
			// The master switch is stored first. The container and the title checkbox are then
			// shown or removed from layout to match.
			SettingsStore.setEnableWidget(isChecked);

			if (isChecked) {
				enableTitleCheckBox.setVisibility(View.VISIBLE);
				viewContainer.setVisibility(View.VISIBLE);
				viewContainer.performClick();
			} else {
				enableTitleCheckBox.setVisibility(View.GONE);
				viewContainer.setVisibility(View.GONE);
			}
			break;
		case R.id.cbEnableWidgeTray:
			// The tray flag is written to whichever position was clicked last. onClick calls
			// enableTrayCheckBox.setChecked after setting selectedWidgetId, so loading a position
			// writes its own tray value back here.
			switch(selectedWidgetId) {
		     case R.id.widgetTop:
			 SettingsStore.setEnableWidgetTrayTop(isChecked);
			 break;
			 case R.id.widgetRight:
			 SettingsStore.setEnableWidgetTrayRight(isChecked);
			 break;
			 case R.id.widgetLeft:
			 SettingsStore.setEnableWidgetTrayLeft(isChecked);
			 break;
			 case R.id.widgetBottom:
			 SettingsStore.setEnableWidgetTrayBottom(isChecked);
			 break;
			}
			break;
		case R.id.cbEnableWidgetTitle:
			// The title checkbox's checked state is stored through setHideWidgetTitle, and
			// onCreate reads it back through isHideWidgetTitle.
			SettingsStore.setHideWidgetTitle(isChecked);
			break;
		}
	}

	/**
	 * Shared by the show/hide group and the alignment group. The branches test the checked button
	 * id, not the group. Nothing happens while no position has been clicked.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int id) {

		if (selectedWidgetId !=null ) {

			switch(selectedWidgetId) {
			case R.id.widgetTop:
				widgetTopText.setTextColor(Color.argb(255, 0, 0, 0));
				// Hiding the top position clears the alignment choice, disables alignment, areas
				// and tray, and marks the top widget disabled in the store.
				if (id == R.id.radio_hide) {
					alignmentGroup.check(0);
					alignmentGroup.setEnabled(false);
					verticalRadioButton.setEnabled(false);
					horizontalRadioButton.setEnabled(false);

					TextView alignmentTextView = (TextView) findViewById(R.id.widgetalignment);
					alignmentTextView.setEnabled(false);
					seekBarLandscape.setEnabled(false);
					seekBarPortrait.setEnabled(false);

					widgetTopText.setBackgroundColor(Color.argb(255, 204, 204, 204 ));
					enableTrayCheckBox.setEnabled(false);
					SettingsStore.setEnableTopWidget(false);
				}else if (id == R.id.radio_show) {
					alignmentGroup.setEnabled(true);
					verticalRadioButton.setEnabled(true);
					horizontalRadioButton.setEnabled(true);
					TextView alignmentTextView = (TextView) findViewById(R.id.widgetalignment);
					alignmentTextView.setEnabled(true);

					SettingsStore.setEnableTopWidget(true);
					seekBarLandscape.setEnabled(true);
					seekBarLandscape.setProgress(SettingsStore.getLandscapeTopWidgetArea());

					seekBarPortrait.setEnabled(true);
					seekBarPortrait.setProgress(SettingsStore.getPortraitTopWidgetArea());
					widgetTopText.setBackgroundColor(Color.argb(255, 182, 219, 112));
					enableTrayCheckBox.setEnabled(true);

					// Checking an alignment button inside its group fires this method again with
					// radio_vertical or radio_horizontal. That nested call stores the same
					// alignment that was just read.
					RadioButton alignmentRadioButton  = SettingsStore.isWidgetTopPositions() ? verticalRadioButton : horizontalRadioButton;
					alignmentRadioButton.setChecked(true);

				}
				// Either alignment choice also marks the top widget enabled. Picking an alignment
				// therefore implies showing the position.
				if (id == R.id.radio_vertical) {
					SettingsStore.setWidgetTopPositions(true);
					SettingsStore.setEnableTopWidget(true);
					seekBarLandscape.setEnabled(true);
					seekBarLandscape.setProgress(SettingsStore.getLandscapeTopWidgetArea());

					seekBarPortrait.setEnabled(true);
					seekBarPortrait.setProgress(SettingsStore.getPortraitTopWidgetArea());
					widgetTopText.setBackgroundColor(Color.argb(255, 182, 219, 112));
					enableTrayCheckBox.setEnabled(true);

				}
				if (id == R.id.radio_horizontal) {
					SettingsStore.setWidgetTopPositions(false);
					SettingsStore.setEnableTopWidget(true);
					seekBarLandscape.setEnabled(true);
					seekBarLandscape.setProgress(SettingsStore.getLandscapeTopWidgetArea());

					seekBarPortrait.setEnabled(true);
					seekBarPortrait.setProgress(SettingsStore.getPortraitTopWidgetArea());
					widgetTopText.setBackgroundColor(Color.argb(255, 182, 219, 112));
					enableTrayCheckBox.setEnabled(true);
				}
				break;
			// Left and right have no alignment setting. The alignment controls are cleared and
			// disabled before show or hide is applied.
			case R.id.widgetLeft:
				alignmentGroup.setEnabled(false);
				alignmentGroup.check(0);
				verticalRadioButton.setEnabled(false);
				horizontalRadioButton.setEnabled(false);
				TextView view = (TextView) findViewById(R.id.widgetalignment);
				view.setEnabled(false);
				widgetLeftText.setTextColor(Color.argb(255, 0, 0, 0));
				if (id == R.id.radio_hide) {
					SettingsStore.setEnableLeftWidget(false);
					seekBarLandscape.setEnabled(false);
					seekBarPortrait.setEnabled(false);
					widgetLeftText.setBackgroundColor(Color.argb(255, 204, 204, 204));  	
					enableTrayCheckBox.setEnabled(false);
				}else if (id == R.id.radio_show) {
					SettingsStore.setEnableLeftWidget(true);
					seekBarLandscape.setEnabled(true);
					seekBarLandscape.setProgress(SettingsStore.getLandscapeLeftWidgetArea());
					seekBarPortrait.setEnabled(true);
					seekBarPortrait.setProgress(SettingsStore.getPortraitLeftWidgetArea());
					widgetLeftText.setBackgroundColor(Color.argb(255, 182, 219, 112));  		
					enableTrayCheckBox.setEnabled(true);
				}
				break;
			case R.id.widgetRight:
				alignmentGroup.setEnabled(false);
				alignmentGroup.check(0);
				verticalRadioButton.setEnabled(false);
				horizontalRadioButton.setEnabled(false);
				view = (TextView) findViewById(R.id.widgetalignment);
				view.setEnabled(false);
				widgetRightText.setTextColor(Color.argb(255, 0, 0, 0));
				if (id == R.id.radio_hide) {
					SettingsStore.setEnableRightWidget(false);
					seekBarLandscape.setEnabled(false);
					seekBarPortrait.setEnabled(false);
					widgetRightText.setBackgroundColor(Color.argb(255, 204, 204, 204));  	
					enableTrayCheckBox.setEnabled(false);
				}else if (id == R.id.radio_show) {
					SettingsStore.setEnableRightWidget(true);
					seekBarLandscape.setEnabled(true);
					seekBarLandscape.setProgress(SettingsStore.getLandscapeRightWidgetArea());
					seekBarPortrait.setEnabled(true);
					seekBarPortrait.setProgress(SettingsStore.getPortraitRightWidgetArea());
					widgetRightText.setBackgroundColor(Color.argb(255, 182, 219, 112));  		
					enableTrayCheckBox.setEnabled(true);
				}

				break;
			// Bottom follows the same steps as top, using the bottom getters and setters for
			// enablement, areas and alignment.
			case R.id.widgetBottom:
				widgetBottomText.setTextColor(Color.argb(255, 0, 0, 0));

				if (id == R.id.radio_hide) {
					alignmentGroup.check(0);
					alignmentGroup.setEnabled(false);
					verticalRadioButton.setEnabled(false);
					horizontalRadioButton.setEnabled(false);
					TextView  alignmentTextView = (TextView) findViewById(R.id.widgetalignment);
					alignmentTextView.setEnabled(false);

					SettingsStore.setEnableBottomWidget(false);
					seekBarLandscape.setEnabled(false);
					seekBarPortrait.setEnabled(false);
					widgetBottomText.setBackgroundColor(Color.argb(255, 204, 204, 204));
					enableTrayCheckBox.setEnabled(false);
				}else if (id == R.id.radio_show) {
					alignmentGroup.setEnabled(true);
					verticalRadioButton.setEnabled(true);
					horizontalRadioButton.setEnabled(true);
					TextView  alignmentTextView = (TextView) findViewById(R.id.widgetalignment);
					alignmentTextView.setEnabled(true);

					SettingsStore.setEnableBottomWidget(true);
					seekBarLandscape.setEnabled(true);
					seekBarLandscape.setProgress(SettingsStore.getLandscapeBottomWidgetArea());
					seekBarPortrait.setEnabled(true);
					seekBarPortrait.setProgress(SettingsStore.getPortraitBottomWidgetArea());
					widgetBottomText.setBackgroundColor(Color.argb(255, 182, 219, 112));
					enableTrayCheckBox.setEnabled(true);
					// As with top, this setChecked re-enters the method and stores the same bottom
					// alignment again.
					RadioButton alignmentRadioButton = SettingsStore.isWidgetBottomPositions() ? verticalRadioButton : horizontalRadioButton;
					alignmentRadioButton.setChecked(true);
				}
				if (id == R.id.radio_vertical) {
					SettingsStore.setWidgetBottomPositions(true);
					SettingsStore.setEnableBottomWidget(true);
					seekBarLandscape.setEnabled(true);
					seekBarLandscape.setProgress(SettingsStore.getLandscapeBottomWidgetArea());

					seekBarPortrait.setEnabled(true);
					seekBarPortrait.setProgress(SettingsStore.getPortraitBottomWidgetArea());
					widgetBottomText.setBackgroundColor(Color.argb(255, 182, 219, 112));
					enableTrayCheckBox.setEnabled(true);
				}
				if (id == R.id.radio_horizontal) {
					SettingsStore.setWidgetBottomPositions(false);
					SettingsStore.setEnableBottomWidget(true);
					seekBarLandscape.setEnabled(true);
					seekBarLandscape.setProgress(SettingsStore.getLandscapeBottomWidgetArea());
					seekBarPortrait.setEnabled(true);
					seekBarPortrait.setProgress(SettingsStore.getPortraitBottomWidgetArea());
					widgetBottomText.setBackgroundColor(Color.argb(255, 182, 219, 112));
					enableTrayCheckBox.setEnabled(true);
				}
				break;  
				}	
				} 

		}


	/**
	 * Loads the clicked position into the shared controls.
	 */
	@Override
	public synchronized void onClick(View view) {

		// Must be assigned before any setChecked or setProgress below. Those calls fire the
		// listeners, which route their writes by this id.
		selectedWidgetId = view.getId() ;
		// Show/hide stays disabled from onCreate until a position is picked.
		showRadioButton.setEnabled(true);
		hideRadioButton.setEnabled(true);

		switch (view.getId()) {
		default:
			break;
		case R.id.widgetTop:
			widgetTopText.setTextColor(Color.argb(255, 0, 0, 0));
			// The selected label is underlined and enlarged to 22sp, and the other three drop
			// their underline and return to 16sp.
			widgetTopText.setPaintFlags(widgetTopText.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
			widgetBottomText.getPaint().setUnderlineText(false);
			widgetLeftText.getPaint().setUnderlineText(false);
			widgetRightText.getPaint().setUnderlineText(false);
			widgetTopText.setTextSize(22);
			widgetBottomText.setTextSize(16);
			widgetLeftText.setTextSize(16);
			widgetRightText.setTextSize(16);

			boolean editBoxState = SettingsStore.isEnableTopWidget();
			boolean checkRadioButton = SettingsStore.isWidgetTopPositions();

			// Checking show or hide fires onCheckedChanged. For top, that re-applies the enabled
			// state and alignment from the store.
			if (editBoxState) {
				showRadioButton.setChecked(editBoxState);
			} else {
				hideRadioButton.setChecked(true);
			}

			// Alignment is offered only when the top widget is shown, and it is preset from the
			// stored top alignment.
			if (showRadioButton.isChecked()) {
				verticalRadioButton.setEnabled(true);
				horizontalRadioButton.setEnabled(true);
				alignmentGroup.setEnabled(true);
				RadioButton alignmentRadioButton  = checkRadioButton ? verticalRadioButton : horizontalRadioButton;
				alignmentRadioButton.setChecked(true);
				TextView widgetAlignment = (TextView) findViewById(R.id.widgetalignment);
				widgetAlignment.setEnabled(true);
			}else if (hideRadioButton.isChecked()) {
				alignmentGroup.check(0);
				alignmentGroup.setEnabled(false);
				verticalRadioButton.setEnabled(false);
				horizontalRadioButton.setEnabled(false);
				TextView widgetAlignment = (TextView) findViewById(R.id.widgetalignment);
				widgetAlignment.setEnabled(false);
			}

			// Seek bars follow the stored enabled flag. setProgress fires onProgressChanged, which
			// updates the label text and writes the same area back for the top position.
			seekBarLandscape.setEnabled(SettingsStore.isEnableTopWidget());
			seekBarLandscape.setProgress(SettingsStore.getLandscapeTopWidgetArea());

			seekBarPortrait.setEnabled(SettingsStore.isEnableTopWidget());
			seekBarPortrait.setProgress(SettingsStore.getPortraitTopWidgetArea());

			// Fires the tray branch of onCheckedChanged, which stores the same value back for top.
			enableTrayCheckBox.setChecked(SettingsStore.isWidgetTrayTopEnabled());
			break;
		// Right has no alignment option, so those controls are disabled before the right
		// position's areas, show/hide state and tray flag are loaded.
		case R.id.widgetRight:
			verticalRadioButton.setEnabled(false);
			horizontalRadioButton.setEnabled(false);
			alignmentGroup.setEnabled(false);
			TextView textView1 = (TextView) findViewById(R.id.widgetalignment);
			textView1.setEnabled(false);
			widgetRightText.setPaintFlags(widgetTopText.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
			widgetTopText.getPaint().setUnderlineText(false);
			widgetBottomText.getPaint().setUnderlineText(false);
			widgetLeftText.getPaint().setUnderlineText(false);
			widgetRightText.setTextColor(Color.argb(255, 0, 0, 0));
			widgetRightText.setTextSize(22);
			widgetLeftText.setTextSize(16);
			widgetTopText.setTextSize(16);
			widgetBottomText.setTextSize(16);

			seekBarLandscape.setEnabled(SettingsStore.isRightWidgetEnabled());
			seekBarLandscape.setProgress(SettingsStore.getLandscapeRightWidgetArea());

			seekBarPortrait.setEnabled(SettingsStore.isRightWidgetEnabled());
			seekBarPortrait.setProgress(SettingsStore.getPortraitRightWidgetArea());

			boolean value = SettingsStore.isRightWidgetEnabled();
			if (value) {
				showRadioButton.setChecked(value);
			} else {
				hideRadioButton.setChecked(true);
			}

			enableTrayCheckBox.setChecked(SettingsStore.isWidgetTrayRightEnabled());
			break;
		// Same as right, but reads and writes the left position's settings.
		case R.id.widgetLeft:
			verticalRadioButton.setEnabled(false);
			horizontalRadioButton.setEnabled(false);
			alignmentGroup.setEnabled(false);
			TextView textView = (TextView) findViewById(R.id.widgetalignment);
			textView.setEnabled(false);
			widgetLeftText.setPaintFlags(widgetTopText.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
			widgetTopText.getPaint().setUnderlineText(false);
			widgetBottomText.getPaint().setUnderlineText(false);
			widgetRightText.getPaint().setUnderlineText(false);
			widgetLeftText.setTextColor(Color.argb(255, 0, 0, 0));
			widgetLeftText.setTextSize(22);
			widgetTopText.setTextSize(16);
			widgetBottomText.setTextSize(16);
			widgetRightText.setTextSize(16);

			seekBarLandscape.setEnabled(SettingsStore.isLeftWidgetEnabled());
			seekBarLandscape.setProgress(SettingsStore.getLandscapeLeftWidgetArea());

			seekBarPortrait.setEnabled(SettingsStore.isLeftWidgetEnabled());
			seekBarPortrait.setProgress(SettingsStore.getPortraitLeftWidgetArea());

			value = SettingsStore.isLeftWidgetEnabled();
			if (value) {
				showRadioButton.setChecked(value);
			} else {
				hideRadioButton.setChecked(true);
			}

			enableTrayCheckBox.setChecked(SettingsStore.isWidgetTrayLeftEnabled());
			break;
		// Bottom loads like top: areas, show/hide, then the stored bottom alignment when it is
		// shown.
		case R.id.widgetBottom:
			widgetBottomText.setPaintFlags(widgetTopText.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
			widgetTopText.getPaint().setUnderlineText(false);
			widgetLeftText.getPaint().setUnderlineText(false);
			widgetRightText.getPaint().setUnderlineText(false);
			widgetBottomText.setTextColor(Color.argb(255, 0, 0, 0));

			widgetBottomText.setTextSize(22);
			widgetTopText.setTextSize(16);
			widgetLeftText.setTextSize(16);
			widgetRightText.setTextSize(16);
			seekBarLandscape.setEnabled(SettingsStore.isEnableBottomWidget());
			seekBarLandscape.setProgress(SettingsStore.getLandscapeBottomWidgetArea());

			seekBarPortrait.setEnabled(SettingsStore.isEnableBottomWidget());
			seekBarPortrait.setProgress(SettingsStore.getPortraitBottomWidgetArea());

			//BottomOptions

			boolean state = SettingsStore.isEnableBottomWidget();
			boolean rb = SettingsStore.isWidgetBottomPositions();
			if (state) {
				showRadioButton.setChecked(state);
			} else {
				hideRadioButton.setChecked(true);
			}
			if (showRadioButton.isChecked()) {
				alignmentGroup.setEnabled(true);
				verticalRadioButton.setEnabled(true);
				horizontalRadioButton.setEnabled(true);
				RadioButton alignmentRadioButton  = rb ? verticalRadioButton : horizontalRadioButton;
				alignmentRadioButton.setChecked(true);
				TextView widgetAlignment = (TextView) findViewById(R.id.widgetalignment);
				widgetAlignment.setEnabled(true);
			}else if(hideRadioButton.isChecked()) {
				alignmentGroup.check(0);
				alignmentGroup.setEnabled(false);
				verticalRadioButton.setEnabled(false);
				horizontalRadioButton.setEnabled(false);
				TextView widgetAlignment = (TextView) findViewById(R.id.widgetalignment);
				widgetAlignment.setEnabled(false);
			}

			enableTrayCheckBox.setChecked(SettingsStore.isWidgetTrayBottomEnabled());
			break;
		}
	}

	/**
	 * Re-applies the layout to the new orientation without recreating the activity.
	 */
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		applyOrientation(configuration.orientation);
	}

	/**
	 * Builds the screen from SettingsStore, wires every control to this activity, then sets each
	 * label's starting look.
	 */
	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// Without loaded settings, or unless HomeScreen.isBusy() is true, it opens HomeScreen with
		// the LaunchedManually extra and closes. Nothing below runs.
		if (SettingsStore.settings == null || !HomeScreen.isBusy())	{
			startActivity(new Intent(this, HomeScreen.class).putExtra("LaunchedManually", true));
			finish();
			return;
		}
		CommonUtils.applyWindowSettings(this, SettingsStore.settings.isNotFirstRun(), SettingsStore.settings.isAboveLockScreenActive(), true);
		setTitle(R.string.widgetSettingsInfo);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.widgetsettingsmenu);
		viewContainer = (LinearLayout) findViewById(R.id.viewContainer);
		// This visibility is overwritten after the listeners are attached, where the hidden case
		// uses GONE instead of INVISIBLE.
		viewContainer.setVisibility(SettingsStore.isEnableWidget() ? View.VISIBLE : View.INVISIBLE);
		detailsContainer = (LinearLayout) findViewById(R.id.detailsContainer);
		widgetTopText = (TextView) findViewById(R.id.widgetTop);
		widgetLeftText = (TextView) findViewById(R.id.widgetLeft);
		widgetRightText= (TextView) findViewById(R.id.widgetRight);
		widgetBottomText = (TextView) findViewById(R.id.widgetBottom);
		enableWidgetCheckBox = (CheckBox) findViewById(R.id.cbEnableWidget);
		enableTitleCheckBox  = (CheckBox) findViewById(R.id.cbEnableWidgetTitle);
		enableTitleCheckBox.setVisibility(SettingsStore.isEnableWidget() ? View.VISIBLE : View.INVISIBLE);
		enableTrayCheckBox = (CheckBox)findViewById(R.id.cbEnableWidgeTray);
		typeGroup = (RadioGroup) findViewById(R.id.typeSelector); 
		typeGroup.setClickable(false);

		// The second radio group holds the vertical/horizontal alignment buttons.
		alignmentGroup = (RadioGroup) findViewById(R.id.typeSelector1);
		typeGroup.setClickable(false);

		seekBarLandscape = (SeekBar) findViewById(R.id.widgetAreaLandscape);
		seekBarPortrait  = (SeekBar) findViewById(R.id.widgetAreaPortrait);
		showRadioButton = (RadioButton) findViewById(R.id.radio_show);
		hideRadioButton = (RadioButton) findViewById(R.id.radio_hide);
		verticalRadioButton = (RadioButton) findViewById(R.id.radio_vertical);
		horizontalRadioButton = (RadioButton) findViewById(R.id.radio_horizontal);
		landscapeSizeText = (TextView) findViewById(R.id.textwidgetLandscapeSize);
		portraitSizeText  = (TextView) findViewById(R.id.textwidgetPortraitSize);

		// These checkboxes are set before their listeners are attached, so the initial values are
		// not written back and the container click is not triggered.
		enableWidgetCheckBox.setChecked(SettingsStore.isEnableWidget());
		enableTitleCheckBox.setChecked(SettingsStore.isHideWidgetTitle());

		// Lays out for the orientation the activity starts in. Later changes arrive through
		// onConfigurationChanged.
		applyOrientation(getResources().getConfiguration().orientation);

		widgetTopText.setOnClickListener(this);
		widgetLeftText.setOnClickListener(this);
		widgetRightText.setOnClickListener(this);
		widgetBottomText.setOnClickListener(this);

		// From here on, programmatic changes to these controls also reach the callbacks.
		seekBarLandscape.setOnSeekBarChangeListener(this);
		seekBarPortrait.setOnSeekBarChangeListener(this);
		typeGroup.setOnCheckedChangeListener(this);
		alignmentGroup.setOnCheckedChangeListener(this);
		enableWidgetCheckBox.setOnCheckedChangeListener(this);
		enableTitleCheckBox.setOnCheckedChangeListener(this);
		enableTrayCheckBox.setOnCheckedChangeListener(this);
		viewContainer.setVisibility(SettingsStore.isEnableWidget() ? View.VISIBLE : View.GONE);
		enableTitleCheckBox.setVisibility(SettingsStore.isEnableWidget() ? View.VISIBLE : View.GONE);
		// Runs last so every field it uses has been looked up.
		updateWidgetViews();

	}


	/**
	 * Same as Cancel. Each control has already saved its change, so both buttons only close the
	 * screen.
	 */
	public synchronized void onOkClick(View view) {
		finish();
	}

	/**
	 * Runs for user drags and for setProgress calls made while a position loads, since the flag is
	 * not checked. It updates the size label, then stores the value for the selected position and
	 * orientation.
	 */
	@Override
	public void onProgressChanged(SeekBar seekbar , int position, boolean flag) {
		boolean isLandscapeChanged = seekbar.getId() == R.id.widgetAreaLandscape;

		// For example, the landscape bar at 120 shows "Landscape Widget Area : 120 pixels". Any
		// other seek bar counts as portrait.
		if (isLandscapeChanged) {
			landscapeSizeText.setText("Landscape Widget Area : " + position + " pixels");
		}else {
			portraitSizeText.setText("Portrait Widget Area : " + position + " pixels");
		}

		// With top selected and the landscape bar at 120, setLandscapeTopWidgetArea(120) is
		// called. If no position matches, the label changes but nothing is stored.
		if (selectedWidgetId == R.id.widgetTop) {
			if (isLandscapeChanged) {
				SettingsStore.setLandscapeTopWidgetArea(position);
			}else {
				SettingsStore.setPortraitTopWidgetArea(position);
			}
		}else if (selectedWidgetId == R.id.widgetBottom) {
			if (isLandscapeChanged) {
				SettingsStore.setLandscapeBottomWidgetArea(position);
			}else {
				SettingsStore.setPortraitBottomWidgetArea(position);
			}
		}else if (selectedWidgetId == R.id.widgetRight) {
			if (isLandscapeChanged) {
				SettingsStore.setLandscapeRightWidgetArea(position);
			}else {
				SettingsStore.setPortraitRightWidgetArea(position);
			}
		}else if (selectedWidgetId == R.id.widgetLeft) {
			if (isLandscapeChanged) {
				SettingsStore.setLandscapeLeftWidgetArea(position);
			}else {
				SettingsStore.setPortraitLeftWidgetArea(position);
			}
		}
	}

	/**
	 * Only progress changes matter, so touch start and stop are no-ops.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
