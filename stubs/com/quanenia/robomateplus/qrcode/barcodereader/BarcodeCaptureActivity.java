// Stand-in for the camera QR/barcode scanner (a device): returns the text given in its starting Intent's "data" extra as the scanned value, under the same key.
package com.quanenia.robomateplus.qrcode.barcodereader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BarcodeCaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String scanned = getIntent().getStringExtra("data");
        if (scanned != null) {
            setResult(RESULT_OK, new Intent().putExtra("data", scanned));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
