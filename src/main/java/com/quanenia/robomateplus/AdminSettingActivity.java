/*
 * Admin settings screen for the current product: licence initialize and extend through SdkApiImpl,
 * clearing the product database and its per-user preferences, copying the database to external app
 * storage, and unlocking content after a yes/no prompt. onCreate binds views in initViews before
 * attaching listeners, icon glyphs and window settings, since those steps use the bound fields.
 * onClick routes each control to its action; both AsyncTasks show the progress dialog and, on
 * success, relaunch the app through restartApp. Licence and clear actions build one storage path
 * from the sdcard-location preference, product code and course name.
 */
package com.quanenia.robomateplus;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quanenia.robomateplus.handler.CrashHandler;
import com.robomateplus.arullearning.R;

import java.io.File;
import java.text.SimpleDateFormat;

import app.sdk.SdkApiImpl;
import f.g.a.callbacks.MessageCallback;
import lorritra.callback.AlertCallback;
import lorritra.callback.ConfirmCallback;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.FileCopier;
import lorritra.lorritra.PreferenceUtils;

public class AdminSettingActivity extends AppCompatActivity
        implements View.OnClickListener, ConfirmCallback, AlertCallback,MessageCallback {

    TextView backButton, initializeIcon, extendLicenceIcon, settingIcon, unlockIcon, databaseText;
    RelativeLayout initializeLayout, extendLicenceLayout, settingContainer;
    Button clearButton, pullButton;
    LinearLayout unlockLayout;

    private final int INIT_TOKEN_NULL_ERROR = 304;
    private final int ENROLL_TOKEN_INVALID = 308;
    private final int INITIALIZE_TOKEN_INVALID = 305;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The crash handler replaces the process-wide default uncaught-exception handler, and only
        // when the is_exception_handler_enabled resource is true.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled))
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        // Mobile devices and portrait-mode setups get the mobile layout; configureWindow uses the
        // same test to lock the orientation, so layout and orientation stay matched.
        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this))
            setContentView(R.layout.activity_admin_setting_mobile);
        else
            setContentView(R.layout.activity_admin_setting);

        // initViews must run first: setClickListeners and applyIconFonts dereference the view
        // fields it assigns and would throw NullPointerException otherwise.
        initViews();
        setClickListeners();
        applyIconFonts();
        configureWindow();
        // permitAll turns off StrictMode detection for this thread, so main-thread disk work such
        // as the database delete in onClick is not reported.
        disableThreadPolicy();
    }

    private void applyIconFonts() {
        AppUtils.applyTextStyle(this, backButton, "~", -1, 0, -1);
        AppUtils.applyTextStyle(this, initializeIcon, "\u00e5", -16777216, 0, -1);
        AppUtils.applyTextStyle(this, extendLicenceIcon, "\u013b", -16777216, 0, -1);
        AppUtils.applyTextStyle(this, settingIcon, "\u00e3", -16777216, 0, -1);
        AppUtils.applyTextStyle(this, unlockIcon, "u", -16777216, 0, -1);
    }

    private void initViews() {
        // The activity expects to be started with an "ActivityName" string extra; without extras
        // or that key, the visibility checks below throw NullPointerException.
        Bundle bundle = getIntent().getExtras();
        backButton = (TextView) findViewById(R.id.backbutton);
        initializeIcon = (TextView) findViewById(R.id.txtInitializeIcone);
        extendLicenceIcon = (TextView) findViewById(R.id.txtextendlicence_icon);
        settingIcon = (TextView) findViewById(R.id.txtSettingIcon);
        unlockIcon = (TextView) findViewById(R.id.txtUnlock);
        initializeLayout = (RelativeLayout) findViewById(R.id.rltInitialize);
        extendLicenceLayout = (RelativeLayout) findViewById(R.id.rlt_extend_licence);
        settingContainer = (RelativeLayout) findViewById(R.id.rltsettingContainer);
        clearButton = (Button) findViewById(R.id.btnClear);
        pullButton = (Button) findViewById(R.id.btnPull);
        AppUtils.setViewTypeface(this, clearButton, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(this, pullButton, getString(R.string.opensans_regular_2));
        unlockLayout = (LinearLayout) findViewById(R.id.lnrUnlock);

        TextView title = (TextView) findViewById(R.id.title);
        TextView txtInitialize = (TextView) findViewById(R.id.txtInitialize);
        TextView txtInitializeDesc = (TextView) findViewById(R.id.txtInitializeDesc);
        TextView txtextendlicence = (TextView) findViewById(R.id.txtextendlicence);
        TextView txtextendlicenceDesc = (TextView) findViewById(R.id.txt_sub_extend_licence);
        TextView txtSettongTitle = (TextView) findViewById(R.id.txtSettingTitle);
        TextView txtSubtitle = (TextView) findViewById(R.id.txtSubtitle);
        databaseText = (TextView) findViewById(R.id.txtdatabase);
        TextView txtUnlock = (TextView) findViewById(R.id.txtUnlock);
        TextView txtUnlockicon = (TextView) findViewById(R.id.txtUnloackContent);

        // Opened from the landing page (compared case-insensitively), the database text, clear and
        // pull buttons, unlock row and settings block are INVISIBLE, so they keep their layout
        // space but show nothing and take no taps.
        databaseText.setVisibility(bundle.getString("ActivityName").equalsIgnoreCase("LandingPage") ? View.INVISIBLE : View.VISIBLE);
        clearButton.setVisibility(bundle.getString("ActivityName").equalsIgnoreCase("LandingPage") ? View.INVISIBLE : View.VISIBLE);
        pullButton.setVisibility(bundle.getString("ActivityName").equalsIgnoreCase("LandingPage") ? View.INVISIBLE : View.VISIBLE);
        unlockLayout.setVisibility(bundle.getString("ActivityName").equalsIgnoreCase("LandingPage") ? View.INVISIBLE : View.VISIBLE);
        settingContainer.setVisibility(bundle.getString("ActivityName").equalsIgnoreCase("LandingPage") ? View.INVISIBLE : View.VISIBLE);

        // The SDK is initialized and given a server URL read from the pref_video_enc_url
        // preference, with the service_url_video_encryption resource passed as its default.
        SdkApiImpl.initialize(this);
        String encryptionVideoServiceUrl = PreferenceUtils.getString2("pref_video_enc_url", getResources().getString(R.string.service_url_video_encryption), this);
        SdkApiImpl sdk = SdkApiImpl.getInstance(this, "", "", "", "");
        sdk.setServerUrl(encryptionVideoServiceUrl);

        // Phone-state permission is requested only on API 23 and above, and only when not yet
        // granted; request code 1002 identifies it in the result callback.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},1002);
        }
    }

    private void configureWindow() {
        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        // Status bar coloring needs API 21, and setStatusBarColor only takes effect when the
        // translucent-status flag is cleared and the system-bar-background flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.content_setting_statusbar));
        }
    }

    private void disableThreadPolicy() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * NEW_TASK with CLEAR_TASK removes this activity's task and starts the launcher activity in a
     * fresh one, which is how both tasks restart the app; the isExit extra is passed along to that
     * activity.
     */
    private void restartApp() {
        Intent restartIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        restartIntent.putExtra("isExit", true);
        startActivity(restartIntent);
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        initializeLayout.setOnClickListener(this);
        extendLicenceLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        pullButton.setOnClickListener(this);
        unlockLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the bound fields, so each clickable view must be
        // one of the fields set in initViews.
        if (v == backButton) {
            finish();
        } else if (v == initializeLayout) {
            try {

                // The product folder is sdcard-location/product-code/course-name; for example
                // location /mnt/sd, product P1 and course C1 give /mnt/sd/P1/C1, and the licence
                // file checked is /mnt/sd/P1/C1/C1.rp.
                String productDetails = PreferenceUtils.getString2("pref_key_sdcard_location", "", AdminSettingActivity.this) +
                        File.separator + AppUtils.getProductCode(this)+ File.separator + AppUtils.getCourseName(this);

                String licenceFileName = AppUtils.getCourseName(this) + ".rp";

                File licenceFile = new File(productDetails + File.separator + licenceFileName);
                // With no licence file present, nothing happens and no message is shown.
                if (licenceFile.exists()) {
                    SdkApiImpl sdk = SdkApiImpl.getInstance(
                            AdminSettingActivity.this,
                            productDetails, AppUtils.getProductCode(this),
                            AppUtils.getUserProductCode(this),
                            AppUtils.getAppPackageName(this));

                    // A valid licence only produces a toast; otherwise queryResult is called on an
                    // instance obtained with the same arguments.
                    if (sdk.isValid()) {
                        AppUtils.showToast(AdminSettingActivity.this, " Product is already registered.", 0, Gravity.CENTER);
                    } else {
                        SdkApiImpl sdkApi = SdkApiImpl.getInstance(
                                AdminSettingActivity.this,
                                productDetails, AppUtils.getProductCode(this),
                                AppUtils.getUserProductCode(this),
                                AppUtils.getAppPackageName(this));
                        sdkApi.queryResult(2, "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions without a message still produce a toast, reading "Unknown error".
                String message = e.getMessage() != null ? e.getMessage() : "Unknown error";
                AppUtils.showToast(AdminSettingActivity.this, message, 0, Gravity.CENTER);
            }
        } else if (v == extendLicenceLayout) {
            // Extending reuses the same product folder and licence file test as initializing; if
            // the file exists, the SDK instance receives the current user code, otherwise the tap
            // does nothing.
            String productDetails = PreferenceUtils.getString2("pref_key_sdcard_location", "", AdminSettingActivity.this) + File.separator + AppUtils.getProductCode(this) + File.separator + AppUtils.getCourseName(this);
            String licenceFileName = AppUtils.getCourseName(this) + ".rp";
            File licenceFile = new File(productDetails + File.separator + licenceFileName);
            if (licenceFile.exists()) {
                SdkApiImpl sdkApi = SdkApiImpl.getInstance(this,
                        productDetails, AppUtils.getProductCode(this),
                        AppUtils.getUserProductCode(this),
                        AppUtils.getAppPackageName(this));
                sdkApi.setUserCode(AppUtils.getUserCode(this));
            }
        } else if (v == clearButton) {

            String productDbName = AppUtils.getProductDbName(this);
            // getDatabasePath gives the file in the app's private database directory; delete stays
            // false when the file is missing or cannot be removed.
            File databasePath = getDatabasePath(productDbName);
            try {
                boolean delete = false;
                if (databasePath.exists()) {
                    delete = databasePath.delete();
                }

                // Per-user preferences are reset only after an actual delete. Keys follow
                // userCode_productCode_suffix, so user U7 with product P1 resets U7_P1_test,
                // U7_P1_content_structure and the rest.
                if (delete) {
                    PreferenceUtils.putString2(String.format("%1$s_%2$s_content_structure", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), "", this);
                    PreferenceUtils.putString2(String.format("%1$s_%2$s_lecture_schedule", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), "", this);
                    PreferenceUtils.putString2(String.format("%1$s_%2$s_test", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), "", this);
                    PreferenceUtils.putString2(String.format("%1$s_%2$s_content_structure", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), "", this);
                    PreferenceUtils.putString2(String.format("%1$s_%2$s_test_activation", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), "", this);
                    // unlock_content goes back to false, undoing what onConfirm set, so content is
                    // locked again.
                    PreferenceUtils.putBoolean2(String.format("%1$s_%2$s_unlock_content", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), false, this);
                    PreferenceUtils.putString2(String.format("%1$s_%2$s_content_restore", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), "", this);
                    PreferenceUtils.putString2(String.format("%1$s_%2$s_test_eom_restore", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), "", this);
                    PreferenceUtils.putString2(String.format("%1$s_%2$s_test_eol_restore", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), "", this);
                    PreferenceUtils.putString2(String.format("%1$s_%2$s_test_eoc_restore", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), "", this);
                    PreferenceUtils.putString2(String.format("%1$s_%2$s_attendance_restore", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), "", this);
                }
                // ClearDatabaseTask runs whether or not the delete happened.
                ClearDatabaseTask clearDatabaseTask = new ClearDatabaseTask();
                clearDatabaseTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(v == pullButton){
            PullDatabaseTask task = new PullDatabaseTask();
            task.execute();
        }
        else if(v == unlockLayout){
            // This activity is passed as the dialog callback; onConfirm below holds the unlock
            // step.
            AppUtils.showYesNoDialog(unlockLayout, AdminSettingActivity.this, "UnLock Content",
                    "Are you sure want to unlock the content?", AdminSettingActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any progress dialog a task left open before the activity is torn down.
        AppUtils.dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onAlertResult(Object o) {

    }

    /**
     * MessageCallback start and error messages are shown as toasts; success, cancel and alert
     * results are ignored.
     */
    @Override
    public void onStart(String message) {
        AppUtils.showToast(this, message, 0, Gravity.CENTER);
    }

    @Override
    public void onCancel(Object o) {

    }

    @Override
    public void onSuccess(String message) {

    }

    @Override
    public void onConfirm(Object o) {
        // Sets the same userCode_productCode_unlock_content flag that the clear action resets to
        // false.
        PreferenceUtils.putBoolean2(String.format("%1$s_%2$s_unlock_content", AppUtils.getUserCode(this), AppUtils.getProductCode(this)), true, this);
        AppUtils.showToast(this, getResources().getString(R.string.al_content_unlock_msg), 0, Gravity.CENTER);
    }

    @Override
    public void onError(String errorMessage) {
        AppUtils.showToast(this, errorMessage, 0, Gravity.CENTER);
    }

    /**
     * Runs after the clear action. In the background it passes the database file name, the product
     * storage folder, the app's database directory and the database_password resource to
     * FileCopier.copyFile, then returns the storage-folder path for that file name. onPostExecute
     * reads that file's modification time and restarts the app.
     */
    public class ClearDatabaseTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {

            String productDbName = AppUtils.getProductDbName(AdminSettingActivity.this);
            File databasePath = getDatabasePath(productDbName);

            FileCopier fileCopier = new FileCopier(AdminSettingActivity.this);

            String databaseDestinationPath = PreferenceUtils.getString2("pref_key_sdcard_location", "", AdminSettingActivity.this) +
                    File.separator + AppUtils.getProductCode(AdminSettingActivity.this)+ File.separator + AppUtils.getCourseName(AdminSettingActivity.this)+ File.separator;
            if (!databaseDestinationPath.equalsIgnoreCase("")) {
                String abosolutePath = databasePath.getAbsolutePath();
                // Keeps everything up to and including the last "/", so
                // /data/data/pkg/databases/app.db becomes /data/data/pkg/databases/.
                String destinationFolderPath = abosolutePath.substring(0, abosolutePath.lastIndexOf("/") + 1);
                fileCopier.copyFile(databasePath.getName(), databaseDestinationPath, destinationFolderPath,
                        getResources().getString(R.string.database_password));
            }

            return databaseDestinationPath + databasePath.getName();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog opened here is dismissed in onPostExecute, or in onDestroy if
            // the activity goes first.
            AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), AdminSettingActivity.this);
        }

        @Override
        protected void onPostExecute(String filePath) {
            AppUtils.dismissProgressDialog();

            // The activity is finished before the timestamp is stored and the app restarted;
            // AdminSettingActivity.this is still used as context afterwards.
            finish();
            if (!TextUtils.isEmpty(filePath)) {
                File destinationPath = new File(filePath);

                // File.lastModified returns 0 for a missing file, which still formats to a
                // non-empty date, so the two preferences below get written in either case.
                long lastModifiedTime = destinationPath.lastModified();
                String lastModifiedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(lastModifiedTime);

                if (lastModifiedDate != null && !lastModifiedDate.isEmpty()) {
                    // The content_structure and test keys receive the file time as yyyy-MM-dd
                    // HH:mm:ss in the device's default time zone, overwriting what onClick wrote.
                    PreferenceUtils.putString2(String.format("%1$s_%2$s_content_structure", AppUtils.getUserCode(AdminSettingActivity.this), AppUtils.getProductCode(AdminSettingActivity.this)), lastModifiedDate, AdminSettingActivity.this);
                    PreferenceUtils.putString2(String.format("%1$s_%2$s_test", AppUtils.getUserCode(AdminSettingActivity.this), AppUtils.getProductCode(AdminSettingActivity.this)), lastModifiedDate, AdminSettingActivity.this);
                }
                AppUtils.showToast(AdminSettingActivity.this, "User Product data cleared Successfully !", 0, Gravity.CENTER);
                restartApp();
            }
        }
    }

    /**
     * Copies the app's product database to internalDB/database-name under the external files
     * directory, creating the internalDB folder when absent, and restarts the app only if the copy
     * reports success.
     */
    private class PullDatabaseTask extends AsyncTask<Void, Void, Boolean>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), AdminSettingActivity.this);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean isCopied = false;
            String basePath;
            String destinationPath;
            String productDbName = AppUtils.getProductDbName(AdminSettingActivity.this);
            File databasePath = getApplicationContext().getDatabasePath(productDbName);

            if (databasePath.exists()) {
                try {
                    File internalDbDir = new File(getExternalFilesDir(null),"internalDB");
                    if(!internalDbDir.exists()){
                        internalDbDir.mkdir();
                    }

                    basePath = databasePath.getAbsolutePath();
                    destinationPath = internalDbDir.getAbsolutePath() + File.separator + productDbName;
                    isCopied = AppUtils.copyFile(basePath, destinationPath, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Stays false when the database file does not exist, when AppUtils.copyFile returns
            // false, or when any step throws.
            return isCopied;
        }

        @Override
        protected void onPostExecute(Boolean isCopied) {
            super.onPostExecute(isCopied);
            AppUtils.dismissProgressDialog();
            // Success shows a toast and relaunches the app; failure leaves the activity open with
            // an error toast.
            if (isCopied) {
                AppUtils.showToast(AdminSettingActivity.this, getResources().getString(R.string.al_db_pull_success), 0, Gravity.CENTER);
                restartApp();
            } else {
                AppUtils.showToast(AdminSettingActivity.this, "Failed to pull database.", 0, Gravity.CENTER);
            }
        }

    }
}
