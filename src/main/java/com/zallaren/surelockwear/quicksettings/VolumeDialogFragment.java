/*
 * Shows the volume dialog for the tiles page: a seek bar with a percentage label, plus OK and
 * Cancel buttons. The dialog's seek listener keeps volumeValue and the label in step as the bar
 * moves. OK copies volumeValue into the owner's volume and refreshes its list, while Cancel
 * discards it. The owner comes from the target fragment, so the caller must set one before showing
 * the dialog.
 */
package com.zallaren.surelockwear.quicksettings;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zallaren.surelockwear.R;

/**
 * Dialog Fragment class.
 */
public class VolumeDialogFragment extends DialogFragment {
	/**
	 * Pending volume in percent, from 10 to 100, held until OK applies it.
	 */
	int volumeValue = 10;
	PeripheralSettingsFragment owner;
	/**
	 * Chooses the dialog content, read from the "id" argument; it stays 0 when there are no
	 * arguments.
	 */
	int dialogId;
	
	public VolumeDialogFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();

		if (args != null) {
			dialogId = args.getInt("id");
		}
		// The tiles page that asked for the dialog, also after the system recreates it.
		owner = (PeripheralSettingsFragment) getTargetFragment();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog;

		// Only VOLUME_DIALOG gets the custom layout; any other id falls back to the platform
		// default dialog.
		switch (dialogId) {
		case PeripheralSettingsFragment.VOLUME_DIALOG:
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			
			builder.setTitle(R.string.SetVolLevel);

			LinearLayout linearLayout = new LinearLayout(getActivity());
			final TextView txtViewValue = new TextView(getActivity());
			SeekBar seekBar = new SeekBar(getActivity());
			
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			txtViewValue.setText("(Min Value is 10) " + owner.volume + "%");
			txtViewValue.setPadding(10, 10, 10, 10);
			
			// The bar runs from 0 to 90 and is offset by 10, so volume 50 sits at progress 40 and
			// the minimum is 10%.
			seekBar.setMax(90);
			seekBar.setProgress(owner.volume - 10);
			// Seeded with the current volume, so pressing OK without moving the bar keeps the
			// volume unchanged.
			volumeValue = owner.volume;
			seekBar.setPadding(10, 10, 10, 10);
	        seekBar.setOnSeekBarChangeListener(
		            new VolumeSeekListener(this, txtViewValue)
		        );
	        
	        linearLayout.addView(seekBar);
	        linearLayout.addView(txtViewValue);
	        
			builder.setView(linearLayout);
	        
			builder.setPositiveButton("OK", new VolumeOkListener(this));
			builder.setNegativeButton("Cancel", new VolumeCancelListener(this));
			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(savedInstanceState);
		}
		return dialog;
	}
}
