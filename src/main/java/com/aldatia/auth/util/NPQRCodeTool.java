/*
 * Static helpers for a QR-code login. They build the intent that opens the scanner, turn the
 * returned activity result into an NPQRCodeResult, ask the user to confirm, and send the scanned
 * text as a login command. createQRCodeLoginHttpClient must run before a scan is confirmed,
 * because the confirm button uses the shared static ToolListHttpClient that method creates. The
 * toasts for the server's reply also come from the listener it registers.
 */
package com.aldatia.auth.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.aldatia.toollist_three.tool.NPDialogFragment;
import com.aldatia.toollist_three.tool.NPToolUtils;
import com.aldatia.toollist_three.tool.ToolListCommandType;
import com.aldatia.toollist_three.tool.ToolListHttpClient;

public class NPQRCodeTool {
    /**
     * Created once by createQRCodeLoginHttpClient and shared by every later call. Its listener is
     * replaced on each call, so reply toasts go to the most recently passed activity.
     */
    private static ToolListHttpClient toollistHttpclient;

    public static Intent createScanIntent(Activity mAct) {
        Log.d("ToolMenu", mAct.getClass().getName() + " to qrcodeCode");
        // The scanner class comes from getCaptureActivity, which caches it after the first lookup.
        Intent intentScan = new Intent(mAct, getCaptureActivity());
        intentScan.setAction("com.google.zxing.client.android.SCAN");
        // If the scanner is already in the task, the activities above it are cleared instead of
        // stacking a second scanner.
        intentScan.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentScan.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        return intentScan;
    }

    private static Class<?> captureActivity;
    private static Class<?> getCaptureActivity() {
        if (captureActivity == null) {
            captureActivity = getDefaultCaptureActivity();
        }
        return captureActivity;
    }

    protected static Class<?> getDefaultCaptureActivity() {
        return CaptureActivity.class;
    }

    public static NPQRCodeResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        NPQRCodeResult result = null;
        // Only request code 1334763 is handled, and any other code returns null. A result other
        // than RESULT_OK returns an empty NPQRCodeResult rather than null.
        if (requestCode == 1334763) {
            if (resultCode == Activity.RESULT_OK) {
                String contents = intent.getStringExtra("SCAN_RESULT");
                String formatName = intent.getStringExtra("SCAN_RESULT_FORMAT");
                byte[] rawBytes = intent.getByteArrayExtra("SCAN_RESULT_BYTES");
                // Integer.MIN_VALUE marks a missing orientation extra and is mapped to a null
                // orientation.
                int intentOrientation = intent.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
                Integer orientation = intentOrientation == Integer.MIN_VALUE ? null : Integer.valueOf(intentOrientation);
                String errorCorrectionLevel = intent.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
                String barcodeImagePath = intent.getStringExtra("SCAN_RESULT_IMAGE_PATH");
                result = new NPQRCodeResult(contents, formatName, rawBytes, orientation, errorCorrectionLevel, barcodeImagePath);
            } else {
                result = new NPQRCodeResult();
            }
        }
        return result;
    }

    public static void prcessScanningResult(Activity mAct, NPQRCodeResult scanningResult) {
        // On API 24 and later, the language setting is applied to the activity before the dialog
        // strings below are read.
        if (Build.VERSION.SDK_INT >= 24) {
            NPToolUtils.settingToolListLanguage(mAct);
        }

        // Null content returns without showing anything, while empty content shows an error toast
        // and stops.
        if (scanningResult.getContents() != null) {
            final String scanContent = scanningResult.getContents();
            if (scanContent.length() == 0 || scanContent.compareTo("") == 0) {
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mAct, "scan qrcode err", Toast.LENGTH_LONG).show();
                    }
                });
                return;
            }
            NPDialogFragment npDialogFragment = new NPDialogFragment();
            Bundle args = new Bundle();
            // The dialog's message and button labels are string resources looked up by these
            // names.
            args.putString("content", NPToolUtils.getStringFromXml(mAct, "to_qrcode_login"));
            args.putString("leftbtn", NPToolUtils.getStringFromXml(mAct, "to_browser_btn_1"));
            args.putString("rightbtn", NPToolUtils.getStringFromXml(mAct, "to_browser_btn_2"));
            npDialogFragment.setArguments(args);
            // The left button's listener does nothing, so declining sends no request.
            npDialogFragment.setNegativeButtonListener(new NPDialogFragment.onNegativeButtonListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            npDialogFragment.setPositiveButtonListener(new NPDialogFragment.onPositiveButtonListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Confirming sends the scanned text as a QRCodeLogin command. The reply
                    // arrives through the listener set in createQRCodeLoginHttpClient.
                    toollistHttpclient.toolListHttpConnection(mAct,
                            ToolListCommandType.QRCodeLogin,
                            -1,
                            scanContent);
                }
            });
            npDialogFragment.show(mAct.getFragmentManager(), "TAG");

        }
    }

    public static void createQRCodeLoginHttpClient(Activity mAct){
        if (toollistHttpclient == null) {
            toollistHttpclient = new ToolListHttpClient(mAct);
        }
        // The listener is set again on every call, so it always refers to the activity passed in
        // this time.
        toollistHttpclient.setQRCodeLoginHttpListener(new ToolListHttpClient.OnQRCodeLoginListener() {
            @Override
            public void onEvent(int Code, String Message, String jsonData, int type) {
                // Code 1 counts as success, and every other code shows the error toast. Both
                // toasts go through runOnUiThread, so they work even when the callback arrives off
                // the UI thread.
                switch (Code) {
                    case 1:
                        mAct.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mAct, "Success", Toast.LENGTH_LONG).show();
                            }
                        });
                        break;
                    default:
                        mAct.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mAct, "qrcode login err", Toast.LENGTH_LONG).show();
                            }
                        });
                        Log.d("ContentValues", "callback code default");
                        break;
                }
            }
        });
    }
}
