package com.zallaren.common.ui;

import android.content.DialogInterface;

/**
 * Button listener of the invalid e-mail dialog.
 */
class EmailErrorDialogListener implements DialogInterface.OnClickListener
{
    
    /** Instance variable for EmailChangeListener. */
	final EmailChangeListener outer;

	/**
	 * Instantiates a new email error dialog listener.
	 *
	 * @param outer_ EmailChangeListener instance
	 */
	EmailErrorDialogListener(EmailChangeListener outer_)
	{
		outer = outer_;
	}

	/**
	 * Does nothing; the dialog closes on its own.
	 * 
	 */
	@Override
	public void onClick(DialogInterface dialog, int id) 
	{
	}

}
