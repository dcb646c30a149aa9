/*
 * Edits one number entry for the blacklist or whitelist, chosen by the "isBlacklist" extra.
 * onCreate sends the user to HomeScreen when settings are not loaded or access is not granted.
 * Otherwise it finds the entry by the "_id" extra in LicenseChecker.allEntries, fills the fields
 * and greys out the call options that the global UserPrefs settings already decide. Save checks
 * the input and writes a new or existing BlockedNumber, and Remove deletes the existing one; both
 * then close the screen.
 */
package com.zallaren.surelockwear.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.BlockedNumber;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.common.LicenseChecker;

public class AddEditNumber extends Activity
{
	/**
	 * Set in onCreate after setContentView; disableRestrictedOptions uses it, so it must not be
	 * called before then.
	 */
	LinearLayout smsSettingsLayout ;
	
	/**
	 * In blacklist mode an option is disabled when the matching global block is on, because every
	 * number is already blocked that way. In whitelist mode it is disabled when the global block
	 * is off. Example: blacklist with incoming blocking on and outgoing off disables only the
	 * incoming row and checkbox. Both modes clear the SMS layouts, so no SMS option is offered.
	 */
	private final void disableRestrictedOptions()
	{
		LinearLayout incomingCheckboxlayout = (LinearLayout)findViewById(R.id.incomingChekboxLayout);
		LinearLayout outgoingCheckboxlayout = (LinearLayout)findViewById(R.id.outgoingChekboxLayout);
		
		LinearLayout outgoingSmsCheckboxlayout = (LinearLayout)findViewById(R.id.outgoingSmsLayout);
		
		
		CheckBox incomingCheckBox = (CheckBox)findViewById(R.id.incomingCheckBox);
		CheckBox outgoingCheckBox = (CheckBox)findViewById(R.id.outgoingCheckBox);
		CheckBox outgoingSmsCheckBox = (CheckBox)findViewById(R.id.outgoingSmsCheckBox);
		if(isBlacklist)
		{
			if(UserPrefs.isBlockIncomingCalls(this, UserPrefs.userId))
			{
				if(UserPrefs.isBlockOutgoingCalls(this, UserPrefs.userId))
				{
					// Disabling does not change the checked state, so an existing entry still
					// shows its stored values.
					incomingCheckboxlayout.setEnabled(false);
					outgoingCheckboxlayout.setEnabled(false);
					incomingCheckBox.setEnabled(false);
					outgoingCheckBox.setEnabled(false);
					
				}
				else
				{
					incomingCheckboxlayout.setEnabled(false);
					incomingCheckBox.setEnabled(false);
				}	
			}
			else
			{
				if(UserPrefs.isBlockOutgoingCalls(this, UserPrefs.userId))
				{
					outgoingCheckboxlayout.setEnabled(false);
					outgoingCheckBox.setEnabled(false);
				}	
			}
			smsSettingsLayout.removeAllViewsInLayout();
			outgoingSmsCheckboxlayout.removeAllViewsInLayout();
		}
		else
		{
			smsSettingsLayout.removeAllViewsInLayout();
			outgoingSmsCheckboxlayout.removeAllViewsInLayout();
			if(!UserPrefs.isBlockIncomingCalls(this, UserPrefs.userId))
			{
				if(!UserPrefs.isBlockOutgoingCalls(this, UserPrefs.userId))
				{
					incomingCheckboxlayout.setEnabled(false);
					outgoingCheckboxlayout.setEnabled(false);
					incomingCheckBox.setEnabled(false);
					outgoingCheckBox.setEnabled(false);
				}
				else
				{
					incomingCheckboxlayout.setEnabled(false);
					incomingCheckBox.setEnabled(false);
				}
			}
			else
			{
				if(!UserPrefs.isBlockOutgoingCalls(this, UserPrefs.userId))
				{
					outgoingCheckboxlayout.setEnabled(false);
					outgoingCheckBox.setEnabled(false);
				}	
			}
		}
	}
	
	/**
	 * Does nothing for a new entry, so the layout's default text and checkbox states stay.
	 */
	private final void loadEntryFields()
	{
		if(numberEntry != null)
		{
			EditText nameEditText = (EditText)findViewById(R.id.nameEditText);
			EditText numberEditText = (EditText)findViewById(R.id.numberEditText);
			CheckBox incomingCheckBox = (CheckBox)findViewById(R.id.incomingCheckBox);
			CheckBox outgoingCheckBox = (CheckBox)findViewById(R.id.outgoingCheckBox);
			
			nameEditText.setText(numberEntry.name);
			numberEditText.setText(numberEntry.number);
			incomingCheckBox.setChecked(numberEntry.incomingCall);
			outgoingCheckBox.setChecked(numberEntry.outgoingCall);
			
		
		}
	}
	
	private String userName="";
	private boolean isBlacklist = false;
	
	/**
	 * Null means a new entry; onSaveButtonClick then creates one, and the Remove button stays
	 * disabled.
	 */
	BlockedNumber numberEntry = null;
	
	private BlockedNumber getEntryFromIntent() 
	{
		// Bundle.getInt gives 0 when the key is missing, so a missing "_id" is looked up as row id
		// 0.
		Bundle b = getIntent().getExtras();
		if(b != null)
		{
			// The stored number with that row id, or null when it is not among the loaded numbers.
			int id = b.getInt("_id");
			for (BlockedNumber entry : LicenseChecker.allEntries)
				if (entry.getRowId() == id)
					return entry;
		}
		return null;
	}
	
	/**
	 * Default Activity back handling calls finish(), so the override below still runs.
	 */
	public final synchronized void OnBackButtonClick(View v) 
	{
		onBackPressed();
	}
	@Override
	public void finish()
	{
		// Unregister before the activity closes, on every path that calls finish(), including the
		// access check in onCreate.
		CommonUtils.unregisterActivity(this);
		super.finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Without loaded settings or granted access, the editor is not shown; HomeScreen is opened
		// instead, marked as launched manually.
		if(SettingsStore.settings == null || !HomeScreen.isAccessGranted())
		{
			startActivity(new Intent(this,HomeScreen.class).putExtra("LaunchedManually", true));
			finish();
			return;
		}
		userName = getIntent().getExtras().getString("UserName");
		CommonUtils.applyDisplaySettings(this, SettingsStore.settings.isNotFirstRun(), SettingsStore.settings.isAboveLockScreenActive(), true);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_edit_number);
		smsSettingsLayout = ((LinearLayout)findViewById(R.id.smsSettings));
		
		isBlacklist = this.getIntent().getExtras().getBoolean("isBlacklist");
		String id = this.getIntent().getExtras().getString("id");
		
		// Requires LicenseChecker.allEntries to be already filled; otherwise every id is treated
		// as a new entry.
		numberEntry = getEntryFromIntent();
		if(numberEntry == null)
		{
			((Button)findViewById(R.id.btnRemove)).setEnabled(false);
		}
		
		ImageView incomingImage = (ImageView)findViewById(R.id.incommingImage);
		ImageView outgoingImage = (ImageView)findViewById(R.id.outgoingImage);
		TextView incomingText = (TextView)findViewById(R.id.incommingTextView);
		TextView outgoingText = (TextView)findViewById(R.id.outgoingTextView);
		ImageView outgoingSmsImage = (ImageView)findViewById(R.id.outgoingSmsImage);
		TextView outgoingSmsText = (TextView)findViewById(R.id.outgoingSmsTextView);
		TextView activityTitle = (TextView)findViewById(R.id.activity_title);
		
		// Only the blacklist branch sets the SMS image; the whitelist branch leaves it at the
		// layout default.
		if(isBlacklist)
		{
			activityTitle.setText(R.string.addBlacklistNumbersTitle);
			incomingImage.setImageResource(R.drawable.blockincoming);
			outgoingImage.setImageResource(R.drawable.blockoutgoing);
			outgoingSmsImage.setImageResource(R.drawable.block_sms);
			incomingText.setText(R.string.blockIncomingNumber);
			outgoingText.setText(R.string.blockOutgoingNumber);
			
		}
		else
		{
			activityTitle.setText(R.string.addWhitelistNumbersTitle);
			incomingImage.setImageResource(R.drawable.allowincoming);
			outgoingImage.setImageResource(R.drawable.allowoutgoing);
			incomingText.setText(R.string.allowIncomingNumber);
			outgoingText.setText(R.string.allowOutgoingNumber);
		}
		// Fields are loaded before options are disabled; disabling keeps the loaded checked
		// states.
		loadEntryFields();
		disableRestrictedOptions();
	}
	
	public void onOkClick(View v)
	{
		finish();
	}
	
	public void onRemoveButtonClick(View v)
	{
		// Does nothing for a new entry, which has no stored row to delete.
		if(numberEntry != null)
		{
			numberEntry.delete();
			finish();
		}
	}
	
	public void onSaveButtonClick(View v)
	{
		EditText nameEditText = (EditText)findViewById(R.id.nameEditText);
		EditText numberEditText = (EditText)findViewById(R.id.numberEditText);
		CheckBox incomingCheckBox = (CheckBox)findViewById(R.id.incomingCheckBox);
		CheckBox outgoingCheckBox = (CheckBox)findViewById(R.id.outgoingCheckBox);
	
		String number = numberEditText.getText().toString();
		
		// A blank or all-space number is rejected, but the number is stored as typed, without
		// trimming.
		if(number.trim().length() <=0)
		{
			Toast.makeText(this, "Number can not be empty!", Toast.LENGTH_SHORT).show();
			return;
		}
		
		String name = nameEditText.getText().toString();
		boolean incomingCall = incomingCheckBox.isChecked();
		boolean outgoingCall = outgoingCheckBox.isChecked();
		
		// An entry must apply to at least one call direction.
		if( !incomingCall &&  !outgoingCall )
		{
			Toast.makeText(this, "Atleast one of incoming or outgoing option has to be selected!", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(numberEntry == null)
		{
			// Row id -1 marks an entry not yet stored.
			numberEntry = new BlockedNumber(-1);
		}
		// A blank name falls back to the number: name "  " with number "5551234" saves the name
		// "5551234".
		numberEntry.name = (name.trim().length()  > 0 ? name : number );
		numberEntry.number = number;
		numberEntry.blacklisted = isBlacklist;
		numberEntry.incomingCall = incomingCall;
		numberEntry.outgoingCall = outgoingCall;
		// SMS flags are always stored as false, matching the SMS options removed from the layout.
		numberEntry.incomingSms = false;
		numberEntry.outgoingSms = false;
		numberEntry.save();
		
		finish();
		
	}
	
	/**
	 * Has the public void (View) shape that layout click handlers need; it flips the checkbox's
	 * current state.
	 */
	public void toggleIncomingCheckbox(View v)
	{
		CheckBox incomingCheckBox = (CheckBox)findViewById(R.id.incomingCheckBox);
		incomingCheckBox.setChecked(! incomingCheckBox.isChecked());
	}
	
	public void toggleOutgoingCheckbox(View v)
	{
		CheckBox outgoingCheckBox = (CheckBox)findViewById(R.id.outgoingCheckBox);
		outgoingCheckBox.setChecked(! outgoingCheckBox.isChecked());
	}
	
	public void toggleOutgoingSmsCheckbox(View v)
	{
		CheckBox outgoingSmsCheckBox = (CheckBox)findViewById(R.id.outgoingSmsCheckBox);
		outgoingSmsCheckBox.setChecked(! outgoingSmsCheckBox.isChecked());
	}
}
