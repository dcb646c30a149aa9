package com.zallaren.surelockwear;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class AlertActivty extends FragmentActivity
{
	String msg, title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null) {
			msg = intent.getStringExtra("msg");
			title = intent.getStringExtra("title");
		}

        Fragment prev =  getSupportFragmentManager().findFragmentByTag("lockSafeAlert");
        if (prev != null) {
            getSupportFragmentManager().beginTransaction().remove(prev).commit();
        }

		if(msg != null){
            // Create and show the dialog.
            AlertDialogFragment newFragment = new AlertDialogFragment();
			newFragment.show(getSupportFragmentManager(), "lockSafeAlert");
		}
	}
}
