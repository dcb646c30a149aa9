package com.zallaren.surelockwear;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.EditText;

import com.zallaren.common.tool.FileLogger;

/**
 * Show listener that attaches the keyboard and the input timeout to the passcode field
 * once the dialog is shown to the user.
 *
 */
class PasscodeDialogShowListener implements DialogInterface.OnShowListener {
    final HomeScreen homeScreen;
    final EditText passcodeField;
    final Handler timeoutHandler;

    /**
     * Constructor
     * @param owner instance of HomeScreen that shows the passcode dialog.
     * @param passcode instance of EditText to which a textwatcher should be attached to allow for user input timeouts.
     * @param timeoutHandler instance of Handler which dismisses the dialog when the timeout message arrives.
     */
    PasscodeDialogShowListener(HomeScreen owner, EditText passcode, Handler timeoutHandler) {
        homeScreen = owner;
        this.passcodeField = passcode;
        this.timeoutHandler = timeoutHandler;
    }

    @Override
    public final synchronized void onShow(DialogInterface dialog) {
        try {
            passcodeField.setOnClickListener(new PasscodeFieldClickListener(this));

            passcodeField.addTextChangedListener(new PasscodeTextWatcher(this));
            timeoutHandler.removeMessages(135);
            timeoutHandler.sendEmptyMessageDelayed(135, 30000L);

        } catch (Exception npe) {
            FileLogger.logException(npe);
        }
    }
}
