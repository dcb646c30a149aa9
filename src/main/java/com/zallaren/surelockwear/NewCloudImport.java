/*
 * Screen that imports settings from the cloud by cloud ID, hosting either a QR scan fragment or a
 * cloud import fragment chosen by the launch intent. A scan result of adequate length relaunches
 * this activity with the scanned contents for import. Showing dialog 1008 starts a background
 * thread that fetches settings for the shared static cloudId and imports them through
 * ImportExportSettings.settingsProvider. Server messages and errors go to a local handler that
 * shows alert dialog 788 and dismisses the progress dialog. Import outcomes go to resultHandler1,
 * which records a successful cloud ID and closes the screen, or toasts the failure reason.
 */
package com.zallaren.surelockwear;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zallaren.common.cloud.CloudAccessDb;
import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.tool.CloudSettings;
import com.zallaren.common.tool.SettingsResultCallback;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.StatusCode;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.ImportExportSettings;

import java.io.IOException;
import java.util.Date;
import java.util.Dictionary;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

public class NewCloudImport extends Activity {
    public void scanQRCode(View view) {
        // The QR mode of this screen, as the home screen's scan button starts it.
        startActivity(new Intent(this, NewCloudImport.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("ScanQRCode", true).putExtra("autoimportsettings", "false"));
    }

    @Override
    public void onActivityResult ( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult ( requestCode, resultCode, data );
        // Only a successful scan with request code REQUEST_SCAN is handled; other results are
        // ignored apart from the superclass call.
        if ( requestCode == ScanQRCodeFragment.REQUEST_SCAN && resultCode == RESULT_OK ) {
            String contents = data.getStringExtra ( "SCAN_RESULT" );

            // Rejects a missing result or one whose trimmed length is 9 or less: a 9-character
            // code is refused and a 10-character one is passed on.
            if ( contents == null || contents.trim ().length () <= 9 ) {
                Toast.makeText ( this, "Invalid CloudID!", Toast.LENGTH_SHORT ).show ();
            } else {
                // Relaunches this activity with CLEAR_TOP, passing the scanned text as contents
                // and the import flags as strings. ScanQRCode is not set, so onCreate picks
                // CloudImportFragment.
                startActivity ( (new Intent (SettingsStore.settings.appContext, NewCloudImport.class)).addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .putExtra("importsettings","true")
                                .putExtra("autoimportsettings","false")
                                .putExtra("contents",contents));

            }

        }

    }
    protected void clearBackStack () {
        // popBackStack is asynchronous, so the count does not drop during the loop, and one pop is
        // queued for each entry present.
        for ( int i = 0; i < fragmentManager.getBackStackEntryCount (); i++ ) {
            fragmentManager.popBackStack ();
        }
    }

    public synchronized void finish () {
        // Removes the activity from the shared registry before finishing, on every path that calls
        // finish, including a successful import.
        CommonUtils.unregisterActivity ( this );
        super.finish ();
    }


    @Override
    public void onBackPressed () {
        clearBackStack ();
        super.onBackPressed ();
    }

    /**
     * Set when the instance is constructed, then fetched again in onCreate before the fragment
     * transaction.
     */
    FragmentManager fragmentManager = getFragmentManager ();

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        // Disables the opening transition; the fragment's own slide animations follow.
        overridePendingTransition ( 0, 0 );

        clearBackStack ();

        FrameLayout frameLayout = new FrameLayout ( this );
        frameLayout.setBackgroundResource ( R.drawable.tranparent_drawable );
        frameLayout.setId ( R.id.fragmentContent );
        setContentView ( frameLayout );
        Fragment fragment;
        // The ScanQRCode extra selects the scan fragment. In either case all intent extras become
        // the fragment's arguments.
        if(getIntent()!=null && getIntent().getBooleanExtra("ScanQRCode", false)) {
            fragment = new ScanQRCodeFragment();
        }else{
            fragment = new CloudImportFragment();
        }
        fragment.setArguments ( getIntent().getExtras() );
        fragmentManager = getFragmentManager ();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction ();

        fragmentTransaction.setCustomAnimations ( R.animator.slide_up,
                                                  R.animator.slide_down, R.animator.slide_up,
                                                  R.animator.slide_down );
        // The fragment is added under the tag MyFragment into the FrameLayout created above, whose
        // id is fragmentContent.
        fragmentTransaction.add ( R.id.fragmentContent, fragment, "MyFragment" );

        fragmentTransaction.commit ();

    }
    public static void setCloudId ( String id ) {
        // cloudId is static, so the value set here is what the import thread in onPrepareDialog
        // reads and what a successful import records.
        cloudId = id;
    }
    private ProgressDialog progressDialog;
    /** cloud id for cloud import */
    public static String  cloudId            = "";
    /** dialog title when displaying warning / error */
    private static String dialogTitle;
    /** dialog message when displaying warning / error */
    private static String dialogMessage;
    @Override
    protected synchronized Dialog onCreateDialog ( int id ) {
        switch ( id ) {
            case 788:
                // Dialog 788 shows dialogTitle and dialogMessage, which the import handler sets
                // before it calls showDialog.
                AlertDialog alertDialog = new AlertDialog.Builder ( this ).setTitle ( getDialogTitle () ).setMessage ( dialogMessage ).setPositiveButton ( "OK", null ).create ();
                alertDialog.setCanceledOnTouchOutside ( false );
                if ( android.os.Build.VERSION.SDK_INT > 7 ) {
                    // Managed dialogs are created once and reused, so the show listener reapplies
                    // the current static title and message on every display and shrinks the button
                    // text.
                    alertDialog.setOnShowListener ( new DialogInterface.OnShowListener () {
                        @Override
                        public void onShow ( DialogInterface dialog ) {
                            alertDialog.getButton ( AlertDialog.BUTTON_POSITIVE ).setTextSize ( 12 );
                            alertDialog.getButton ( AlertDialog.BUTTON_NEGATIVE ).setTextSize ( 12 );
                            AlertDialog cur_dialog = (AlertDialog) dialog;
                            cur_dialog.setTitle ( getDialogTitle () );
                            cur_dialog.setMessage ( dialogMessage );
                        }
                    } );
                    // Messages that contain "cloud id:" get copy and close buttons instead. The
                    // check runs only at creation, so the reused dialog keeps whatever buttons its
                    // first message produced.
                    if ( dialogMessage != null && dialogMessage.toLowerCase ().contains ( "cloud id:" ) ) {
                        alertDialog.setButton ( AlertDialog.BUTTON_POSITIVE, "Copy To Clipboard", new DialogInterface.OnClickListener () {
                            public void onClick ( DialogInterface dialog, int id ) {
                                ClipboardManager manager = null;
                                // From API 11 the service returns the content ClipboardManager, a
                                // subclass of the text one, so both branches fit the same
                                // variable. The copied text is the provider's cloud export ID, not
                                // the dialog message.
                                if ( android.os.Build.VERSION.SDK_INT > 10 ) {
                                    manager = (android.content.ClipboardManager) ImportExportSettings.settingsProvider.context.getSystemService ( Context.CLIPBOARD_SERVICE );
                                } else {
                                    manager = (android.text.ClipboardManager) ImportExportSettings.settingsProvider.context.getSystemService ( Context.CLIPBOARD_SERVICE );
                                }
                                if ( android.os.Build.VERSION.SDK_INT < 11 ) {
                                    manager.setText ( ImportExportSettings.settingsProvider.getCloudExportId() );
                                } else {
                                    ( (android.content.ClipboardManager) manager ).setPrimaryClip ( ClipData.newPlainText ( "", ImportExportSettings.settingsProvider.getCloudExportId() ) );
                                }
                                Toast.makeText ( ImportExportSettings.settingsProvider.context, "Successfully copied cloud id to clipboard!", Toast.LENGTH_SHORT ).show ();
                            }
                        } );

                        alertDialog.setButton ( AlertDialog.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener () {
                            public void onClick ( DialogInterface dialog, int id ) {
                                alertDialog.dismiss ();
                            }
                        } );
                    }
                }
                return alertDialog;
            case 1006:
                // ProgressDialog.show creates and shows the dialog. It is kept in progressDialog
                // so that resultHandler1 can dismiss it after any import result.
                progressDialog = ProgressDialog.show ( this, "Import Settings", "Importing file... Please Wait.....", true );
                progressDialog.setCancelable ( false );
                return progressDialog;
            case 1008:
                // Dialog 1008 is only built here. onPrepareDialog starts the import each time it
                // is shown, and the local handler dismisses it.
                ProgressDialog d = new ProgressDialog ( this );
                d.setProgressStyle ( ProgressDialog.STYLE_SPINNER );
                d.setTitle ( R.string.importSettingsCloudLabel );
                d.setMessage ( getResources ().getString ( R.string.importing_cloud ) );
                d.setCanceledOnTouchOutside ( false );
                return d;
            case 1009:
                // Dialog 1009 wraps the step_export_settings layout with a single OK button, and
                // touching outside does not dismiss it.
                View layout = LayoutInflater.from ( this ).inflate ( R.layout.step_export_settings, null );
                AlertDialog warningDialog = new AlertDialog.Builder ( this ).setView ( layout ).setPositiveButton ( R.string.ok, null ).create ();
                warningDialog.setCanceledOnTouchOutside ( false );
                return warningDialog;
        }
        return super.onCreateDialog ( id );
    }

    /**
     * Maps an import status to a user message. Codes without a case here, such as FILE_IS_EMPTY or
     * FILE_NOT_FOUND sent by the import thread, fall to the unknown-error text. Only the
     * trial-limit message is looked up as a branded string.
     */
    public static String describeImportResult ( Context context, StatusCode result ) {
        switch ( result ) {
            case SUCCESS:
                return context.getResources ().getString ( R.string.import_success );

            case EMPTY_XML:
                return context.getResources ().getString ( R.string.err_empty_xml );

            case MALFORMED_XML:
                return context.getResources ().getString ( R.string.err_malformed_xml );

            case ILLEGAL_NODE:
                return context.getResources ().getString ( R.string.err_illegal_node );

            case INVALID_INPUT:
                return context.getResources ().getString ( R.string.err_invalid_input );

            case EXCEED_TRIAL_LIMIT:
                return ConfigLoader.getBrandedString ( R.string.err_exceed_trial_limit, context );

            case INCOMPATIBLE_PRODUCT:
                return context.getResources ().getString ( R.string.err_incompatible_product );

            case INCOMPATIBLE_PLATFORM:
                return context.getResources ().getString ( R.string.err_incompatible_platform );
            case UNABLE_TO_CONNECT_TO_SERVER:
                return context.getResources ().getString ( R.string.unable_to_connect_to_server );

            default:
                return context.getResources ().getString ( R.string.err_unknown_error );
        }

    }
    // Handler for Import Result
    private final Handler resultHandler1 = new Handler () {

        @Override
        public synchronized void handleMessage ( Message msg ) {
            // Only messages whose what is 1006 are handled; the import thread sends every result
            // this way, with the StatusCode in obj.
            if ( msg.what != 1006 ) {
                super.handleMessage ( msg );
                return;
            }
            try {
                // importSettings may return null. That takes the else branch, which shows
                // cannot_read_settings whether or not obj is set.
                if ( msg != null && msg.obj != null && msg.obj instanceof StatusCode ) {
                    StatusCode xmlProcRes = (StatusCode) msg.obj;
                    switch ( xmlProcRes ) {
                        case SUCCESS:
                            // On SUCCESS the shared cloudId is saved in the cloud access database
                            // with 0 and the current time, and then the screen closes.
                            CloudAccessDb.saveRecord(ImportExportSettings.databaseHelper.getWritableDatabase(),NewCloudImport.cloudId, 0, new Date());
                            Toast.makeText ( NewCloudImport.this, R.string.import_success, Toast.LENGTH_SHORT ).show ();
                            finish();

                            break;
                        default:
                            Toast toast;
                            // Other codes toast the error label followed by the
                            // describeImportResult text, and the screen stays open.
                            toast = Toast .makeText ( NewCloudImport.this, getResources ().getString ( R.string.error ) + ": " + describeImportResult ( NewCloudImport.this, xmlProcRes ), Toast.LENGTH_SHORT );
                            toast.show ();
                            break;
                    }
                } else {
                    Toast toast;
                    if ( msg.obj != null ) {
                        toast = Toast.makeText ( NewCloudImport.this, R.string.cannot_read_settings, Toast.LENGTH_SHORT );
                    } else {
                        toast = Toast.makeText ( NewCloudImport.this, R.string.cannot_read_settings, Toast.LENGTH_SHORT );
                    }
                    toast.show ();
                }

            } catch ( Exception e ) {
                FileLogger.logException ( e );
            } finally {
               // The progress dialog, if it was ever created, is dismissed after every handled
               // result, whatever the outcome.
               if(progressDialog!=null){
                   try{
                       progressDialog.dismiss();

                   }catch(Exception e) {
                       FileLogger.logException ( e );
                   }


               }
            }

        }

    };
    @Override
    protected synchronized void onPrepareDialog ( int id, final Dialog d ) {
        switch ( id ) {
            // Each time dialog 1008 is shown, a new handler and a new worker thread start an
            // import for the current cloudId.
            case 1008:

                final Handler handler = new Handler () {
                    @Override
                    public void handleMessage ( Message msg ) {
                        super.handleMessage ( msg );
                        try {
                            switch ( msg.what ) {
                                // what 1 carries a text, either a server message or an error,
                                // which becomes the 788 alert; what 2 dismisses the progress
                                // dialog.
                                case 1:
                                    dialogTitle = getResources ().getString ( R.string.importSettingsCloudLabel );
                                    dialogMessage = (String) msg.obj;
                                    showDialog ( 788 );
                                    break;
                                case 2:
                                    if ( d != null ) {
                                        d.dismiss ();
                                    }
                                    break;
                            }
                        } catch ( Exception ex ) {
                            FileLogger.logException ( ex );
                        }
                    }
                };
                // The network request and the import run off the main thread; results reach the UI
                // only through the two handlers.
                new Thread () {
                    @Override
                    public void run () {
                        try {
                            // Failures reported by the callback, exceptions thrown inside it, and
                            // exceptions thrown when starting the request all go through
                            // reportCloudImportError.
                            CloudSettings.importSettingsAsync ( cloudId, NewCloudImport.this, ImportExportSettings.settingsProvider, new SettingsResultCallback () {

                                @Override
                                public void onError ( Exception ex ) {
                                    reportCloudImportError ( handler, ex );
                                }

                                @Override
                                public void onSettingsReceived ( Dictionary<String, List<String>> di ) {
                                    try {
                                        // ResponseResult defaults to "false", so a response
                                        // without it is treated as a refusal, and its
                                        // ResponseMessage is shown in dialog 788.
                                        String responseResult = CommonUtils.getListItemOrDefault ( di, "ResponseResult", 0, String.valueOf ( false ) );
                                        if ( responseResult.equalsIgnoreCase ( String.valueOf ( true ) ) ) {
                                            String responseSettings = CommonUtils.getValue ( di, "ResponseSettingsXML", 0 );
                                            FileLogger.logMessage ( "SETTINGS FILE IMPORTED FROM CLOUD ID: " + cloudId );
                                            // A null settings text is sent as FILE_NOT_FOUND and
                                            // an empty one as FILE_IS_EMPTY; otherwise the import
                                            // result itself is sent.
                                            if ( responseSettings != null ) {
                                                if ( !responseSettings.isEmpty () ) {

                                                    StatusCode result = ImportExportSettings.settingsProvider.importSettings ( responseSettings, false );

                                                    if ( result != null ) {
                                                        if ( result == StatusCode.SUCCESS ) {
                                                            // The provider session is reset only after a
                                                            // successful import.
                                                            ImportExportSettings.settingsProvider.resetSession ();
                                                        }
                                                    }
                                                    Message m = new Message ();
                                                    m.what = 1006;
                                                    m.obj = result;
                                                    resultHandler1.sendMessage ( m );

                                                } else {
                                                    Message resultMsg = new Message ();
                                                    resultMsg.what = 1006;
                                                    resultMsg.obj = StatusCode.FILE_IS_EMPTY;
                                                    resultHandler1.sendMessage ( resultMsg );
                                                }
                                            } else {
                                                Message resultMsg = new Message ();
                                                resultMsg.what = 1006;
                                                resultMsg.obj = StatusCode.FILE_NOT_FOUND;
                                                resultHandler1.sendMessage ( resultMsg );
                                            }
                                        } else {
                                            String responseMessage = CommonUtils.getValue ( di, "ResponseMessage", 0 );
                                            handler.sendMessage ( Message.obtain ( handler, 1, responseMessage ) );
                                        }
                                    } catch ( Exception ex ) {
                                        reportCloudImportError ( handler, ex );
                                    } finally {
                                        // Runs after every path, so the progress dialog is
                                        // dismissed once the response has been handled, even after
                                        // an error.
                                        handler.sendMessage ( Message.obtain ( handler, 2 ) );
                                    }

                                }
                            }, false );


                        } catch ( Exception ex ) {
                            reportCloudImportError ( handler, ex );
                        }
                    }

                }.start ();
                break;
        }
    }
    /**
     * Shows the appropriate message in case of errors during the cloud import
     * of the settings file
     * 
     * @param handler handler to action the message to
     * @param ex exception for reporting errors
     */
    private void reportCloudImportError ( Handler handler, Exception ex ) {
        try {
            Message msg;
            // ClientProtocolException is a subclass of IOException, so it must be tested first to
            // get its own message; other IOExceptions get the second message.
            if ( ex instanceof ClientProtocolException ) {
                msg = Message.obtain ( handler, 1, getResources ().getString ( R.string.cloud_import_error1 ) );
            } else if ( ex instanceof IOException ) {
                msg = Message.obtain ( handler, 1, getResources ().getString ( R.string.cloud_import_error2 ) );
            } else {
                // Any other exception shows its own message, or cloud_export_error3 when that
                // message is blank, and is logged. The early return still passes through the
                // finally block.
                String message = ex.getMessage ();
                message = CommonUtils.isBlank ( message ) ? getResources ().getString ( R.string.cloud_export_error3 ) : message;

                handler.sendMessage ( Message.obtain ( handler, 1, message ) );
                FileLogger.logException ( ex );
                return;
            }
            handler.sendMessage ( msg );
        } catch ( Exception exception ) {
            FileLogger.logException ( ex );
        } finally {
            // Always queues what 2, so the progress dialog is dismissed even when reporting the
            // error itself fails.
            handler.sendMessage ( Message.obtain ( handler, 2 ) );
        }

    }
    static String getDialogTitle () {
        return dialogTitle;
    }
}
