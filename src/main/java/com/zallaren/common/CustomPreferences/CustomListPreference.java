/*
 * A list preference that replaces the stock dialog with its own. showDialog opens a custom-layout
 * dialog, unless one is already showing, that lists the entries with the current value checked. A
 * tap on an item passes the matching entry value through the change listener, stores it if
 * accepted, and dismisses the dialog. The dialog field holds the last dialog opened so that
 * showDialog can tell whether it is still on screen.
 */
package com.zallaren.common.CustomPreferences;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zallaren.common.R;
import com.zallaren.common.tool.FileLogger;

public class CustomListPreference extends ListPreference implements android.widget.AdapterView.OnItemClickListener  {
	private CharSequence dialogTitle;
	private int selectedIndex;
	Dialog dialog = null;

	public CustomListPreference(Context context) {
		super(context);
	}

	public CustomListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void showCustomDialog() {
		try{
		dialog = new Dialog(getContext(), R.style.DialogDismiss);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.listdialog);
		
		// Get the dialog title
		dialogTitle = getDialogTitle();
		// Falls back to the preference's own title when no dialog title is set.
		if (dialogTitle == null) {
			dialogTitle = getTitle();
		}
		((TextView) dialog.findViewById(R.id.dialog_title)).setText(dialogTitle);
		// Prepare ListView in dialog
		final ListView lv = (ListView) dialog.findViewById(android.R.id.list);
		// The rows show the entry labels in order, so a row's position is also the index into
		// getEntryValues used by onItemClick.
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(), R.layout.btn_radio_check,getEntries());
		lv.setAdapter(adapter);

		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The row that starts checked is the index of the current value among the entry values.
		lv.setItemChecked(findIndexOfValue(getValue()), true);
		lv.setOnItemClickListener(this);

		// Display the dialog

		dialog.show();
		}catch (Exception e) {
			// Any failure while building the dialog is only logged, and no dialog appears.
			FileLogger.logMessage("Caught Exception in Custom List Preference Dialog's"+ e);
		}
	}

	
	/*
	 * Sets the line mode and text size of the preference's title and summary.
	 */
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
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedIndex = position;
		// Reports a positive-button result to the base class's click handling, as the stock dialog
		// would on confirm.
		onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
		// The guard skips storing when the position is negative or there are no entry values. The
		// value is saved only if callChangeListener accepts it.
		if ((selectedIndex >= 0) && (getEntryValues() != null)) {
			String value = getEntryValues()[selectedIndex].toString();
			if (callChangeListener(value)) {
				setValue(value);
			}
		}
		// The dialog is closed whether or not the value was accepted.
		dialog.dismiss(); // close when selected
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// Without both entries and values, the stock builder setup is used unchanged. Otherwise
		// the selected index is synced to the current value, and the title and positive button are
		// cleared.
		if ((getEntries() == null) || (getEntryValues() == null)) {
			super.onPrepareDialogBuilder(builder);
			return;
		}

		selectedIndex = findIndexOfValue(getValue());
		builder.setTitle(null);
		builder.setPositiveButton(null, null);

	}

	
	/*
	 * Calls when the user click on the ListPreference 
	 * Shows the custom dialog unless it is already showing.
	 */
	@Override
	protected void showDialog(Bundle state) {
		try{
		// The dialog is null before the first open, and one already on screen is not opened again,
		// so repeated taps don't stack dialogs.
		if(dialog == null || !dialog.isShowing())
		showCustomDialog();
		} catch (Exception e) {
			FileLogger.logMessage("Caught Exception in opening Custom List Preference Dialog's"+ e);
		}
		
	}
}
