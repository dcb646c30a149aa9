/*
 * Gates the launch of one app behind a password that arrives as plain text in the starting
 * intent's extras. onCreate copies the extras into fields: the intent URI, the expected password,
 * the title, the broadcast flag and the item type. The OK handler compares the typed text with the
 * stored password and hands the parsed intent to AppLauncher only on a match. OK and Cancel both
 * finish the activity, while onResume and onStop notify the home screen.
 */
package com.zallaren.surelockwear;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zallaren.surelockwear.common.SureLockUtils;
import com.zallaren.surelockwear.service.SureLockService;
import com.zallaren.surelockwear.service.TopActivityWatchdog;

import java.net.URISyntaxException;

public class PasswordPrompt extends Activity
{
    String password = "";
    String localisedTitle = "";
    String intentUri;
    boolean sendBroadcast = false;
    // type of the application to be launched
    ItemType appType;
    /**
     * Stays an empty Intent if the URI from the extras fails to parse, because onCreate only
     * prints that exception.
     */
    Intent launchIntent = new Intent();

    public void OKButtonButtonClick(View v) 
    {
	EditText editText = (EditText)findViewById(R.id.editTextPIN);
	String enteredPassword = editText.getText().toString();
	editText.setText(""); // empty so not corrupt when redisplayed
	if(password.equals(enteredPassword)) 
	{
	    // The prompt finishes on a wrong password as well as a right one, so each opening allows
	    // exactly one attempt.
	    PasswordPrompt.this.finish();
	    // launch only when the password is correct
	    AppLauncher.launchIntent(this, launchIntent, sendBroadcast, appType);
	} 
	else 
	{
	    Toast.makeText(PasswordPrompt.this, R.string.incorrect_password, Toast.LENGTH_LONG).show();
	    PasswordPrompt.this.finish();
	}
    }

    @Override
    public void onBackPressed()
    {
	// the back button is disabled on this screen
    }

    public void onCancelButtonClick(View v) 
    {
		// Cancel sends the user home instead of going back, since onBackPressed does nothing on
		// this screen.
		TopActivityWatchdog.goHome();
		this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.passwordprompt);
		
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        intentUri = extras.getString("intent_uri");
        try 
        {
			launchIntent = Intent.getIntent(intentUri);
		} 
        catch (URISyntaxException e) 
		{
			e.printStackTrace();
		}
        
        password = extras.getString("password");
        localisedTitle = extras.getString("localisedTitle");
        sendBroadcast = extras.getBoolean("sendBroadcast");
        appType = (ItemType) extras.getSerializable("appType");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        switch(keyCode) 
        {
        case KeyEvent.KEYCODE_POWER:
        {
	    // System dialogs are closed only while the temporary power-suppress setting is on; the key
	    // event still reaches super either way.
	    if(SettingsStore.isSuppressPowerTemp()) 
	    {
	    	SureLockUtils.closeSystemDialogs(SureLockService.instance);
	    }
            break;
        }
        }
        return super.onKeyDown(keyCode, event);
    }

    
	@Override
	protected void onResume()
	{		
		super.onResume();
		if (HomeScreen.getInstance() != null && HomeScreen.getInstance().getHandler() != null){
			// Removing pending 118 messages before sending one keeps at most one of them queued on
			// the home screen's handler.
			HomeScreen.getInstance().getHandler().removeMessages(118);
			HomeScreen.getInstance().getHandler().sendEmptyMessage(118);
		}
	}
	
    
    
  @Override
	protected void onStop() 
  {
	super.onStop();
	
	if (HomeScreen.getInstance() != null){
		HomeScreen.getInstance().restoreAlwaysOnTop();
	}
  }
}
