/*
 * Applies import outcomes and history refreshes on the ExistingCloudImportExport screen. What 1006
 * carries a StatusCode: success is recorded in the cloud access table, triggers a history refresh
 * and sets the pending flag, while other codes show a matching toast. The progress dialog is
 * dismissed afterwards whatever happened. What 3 reloads the log entries, recomputes the page
 * count and switches the history grid between its empty and filled states. The method is
 * synchronized on this handler.
 */
package com.zallaren.common.ui;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaren.common.ViewIds;
import com.zallaren.common.StringResourceIds;
import com.zallaren.common.cloud.CloudAccessDb;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.StatusCode;

import java.util.Date;

class ExistingCloudImportHandler extends Handler {

    final ExistingCloudImportExport importExport;

    ExistingCloudImportHandler(ExistingCloudImportExport existingCloudImportExport) {
        importExport = existingCloudImportExport;
    }

    @Override
    public synchronized void handleMessage(Message msg) {
        switch (msg.what) {
            case 1006:
                try {
                    // A null or non-StatusCode object lands here, such as the null snapshot result
                    // from the import callback.
                    if (msg.obj == null || !(msg.obj instanceof StatusCode)) {
                        // show message that something went wrong and cannot read from the XML
                        Toast.makeText(importExport, StringResourceIds.cannot_read_settings, Toast.LENGTH_SHORT).show();
                    } else {
                        StatusCode result = (StatusCode) msg.obj;
                        switch (result) {
                            case SUCCESS:
                                String cloudId = ExistingCloudImportExport.cloudId;
                                SQLiteDatabase sqLiteDatabase = ImportExportSettings.databaseHelper.getWritableDatabase();
                                // Import records are saved with 0, where the export callbacks pass
                                // 1.
                                CloudAccessDb.saveRecord(sqLiteDatabase, cloudId, 0, new Date());
                                // Queues what 3 on the activity's handler, so the history refresh
                                // happens in a later message, not inside this one.
                                importExport.handler.sendEmptyMessage(3);
                                Toast.makeText(importExport, StringResourceIds.import_success, Toast.LENGTH_SHORT).show();
                                // This static flag is set only after a successful import.
                                ExistingCloudImportExport.pendingFlag = true;
                                break;
                            case FILE_NOT_FOUND:
                                Toast.makeText(importExport, StringResourceIds.import_file_not_found, Toast.LENGTH_SHORT).show();
                                break;
                            case FILE_IS_EMPTY:
                                Toast.makeText(importExport, StringResourceIds.import_file_is_empty, Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                // Any other code is shown as the error label, a colon and the text
                                // from describeResult.
                                Toast.makeText(importExport, importExport.getResources().getString(StringResourceIds.error) + ": " + importExport.describeResult(result), Toast.LENGTH_SHORT)
                                        .show();
                                break;
                        }
                    }
                } catch (Exception e) {
                    FileLogger.logException(e);
                } finally {
                    // The finally block dismisses the progress dialog even when a toast or the
                    // database write throws; a failure to dismiss is only logged.
                    if (importExport.progressDialog != null) {
                        try {
                            importExport.progressDialog.dismiss();
                        } catch (Exception ex) {
                            FileLogger.logException(ex);
                        }
                    }
                }
                break;
            case 3:
                try {
                    importExport.history = CommonUtils.loadLogEntries();
                    // ten history entries per page
                    boolean hasRemainderPage = importExport.history.size() % 10 != 0;
                    int pageNo = hasRemainderPage ? 1 : 0;
                    importExport.pageCount = (importExport.history.size() / 10)
                            + pageNo;
                    // Page 0 is redrawn after every reload, whatever page was shown before.
                    importExport.showPage(0);
                    importExport.updatePageButtons();
                    TextView histTxtView = (TextView) importExport.findViewById(ViewIds.historyTextView);
                    TextView clearHistTxtView = (TextView) importExport.findViewById(ViewIds.clearHistoryText);
                    clearHistTxtView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                    LinearLayout layout = (LinearLayout) importExport.findViewById(ViewIds.historyGridLayout);

                    // With no entries, the grid and the clear link are hidden and the label reads
                    // "No History"; otherwise all three are made visible.
                    if (importExport.history.size() < 1) {
                        layout.setVisibility(View.GONE);
                        histTxtView.setText("No History");
                        clearHistTxtView.setVisibility(View.GONE);
                    } else {
                        layout.setVisibility(View.VISIBLE);
                        clearHistTxtView.setVisibility(View.VISIBLE);
                        histTxtView.setVisibility(View.VISIBLE);
                        histTxtView.setText("History");
                    }
                } catch (Exception e) {
                    FileLogger.logException(e);
                }
                break;
            default:
                // Codes other than 1006 and 3 fall through to Handler's default handling.
                super.handleMessage(msg);
        }
    }
}
