package com.zallaren.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.zallaren.common.LayoutIds;

/**
 * A progress dialog shown during Auto Import.
 */
public class AutoImportProgressDialog extends Dialog
{
    /** Reference to AutoImportProgressDialog instance. */
    AutoImportProgressDialog self;
    
    /** Refrence to Android Context. */
    Context context;

    /**
     * Constructor of AutoImportProgressDialog.
     * 
     * @param context_ Android Context
     * @param theme_ Theme to be applied to the dialog
     */
    public AutoImportProgressDialog(Context context_, int theme_)
    {
        super(context_, theme_);

        context = context_;
        self = this;
    }

    /**
     * Sets up the progress dialog layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // show the dialog over the lock screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // Inflate our UI from its XML layout description.
        setContentView(LayoutIds.auto_import_progress);
        setCanceledOnTouchOutside(false);

    }
}
