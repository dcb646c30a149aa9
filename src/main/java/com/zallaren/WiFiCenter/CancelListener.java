/*
 * Closes the network dialog on click by calling dismissDialog on the activity held by the row
 * listener.
 */
package com.zallaren.WiFiCenter;

import android.view.View;

class CancelListener implements View.OnClickListener{

	final RowClickListener row;
	
	CancelListener(RowClickListener row){
		this.row = row;
	}
	
	@Override
	public void onClick(View v) {
		
		row.center.dismissDialog();
	}

	
}
