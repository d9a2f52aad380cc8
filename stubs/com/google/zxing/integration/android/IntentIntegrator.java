/*
 * Stand-in for ZXing's IntentIntegrator (com.google.zxing:android-integration): the served versions have no
 * static initiateScan(Activity, String, String), which the app calls. It asks a barcode scanner app for a
 * scan with the zxing SCAN intent; the scanner hands the result back to the activity's onActivityResult
 * under REQUEST_CODE, with the code in the SCAN_RESULT extra.
 */
package com.google.zxing.integration.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

public final class IntentIntegrator {

    public static final int REQUEST_CODE = 0x0000c0de;
    public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";

    private IntentIntegrator() {
    }

    /** Returns false (and says so) when no app on the device can scan. */
    public static boolean initiateScan(Activity activity, String formats, String prompt) {
        Intent intent = new Intent(ACTION_SCAN);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("SCAN_FORMATS", formats);
        intent.putExtra("PROMPT_MESSAGE", prompt);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No barcode scanner is installed", Toast.LENGTH_LONG).show();
            return false;
        }
    }
}
