// Stand-in for NoNonsense-FilePicker (served, but built on the old support library): returns the start path as the chosen location, without showing a picker.
package com.nononsenseapps.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

public class FilePickerActivity extends Activity {
    public static final String EXTRA_START_PATH = "nononsense.intent.START_PATH";
    public static final String EXTRA_MODE = "nononsense.intent.MODE";
    public static final String EXTRA_ALLOW_CREATE_DIR = "nononsense.intent.ALLOW_CREATE_DIR";
    public static final String EXTRA_ALLOW_MULTIPLE = "android.intent.extra.ALLOW_MULTIPLE";
    public static final int MODE_FILE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String startPath = getIntent().getStringExtra(EXTRA_START_PATH);
        if (startPath != null) {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(new File(startPath))));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
