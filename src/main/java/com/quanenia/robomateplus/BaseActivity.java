/*
 * Handles the results of a QR scan and plays the video the scan points to. A scanned value is read
 * as JSON with "type" and "url". An "mp4" type opens VideoViewActivity directly and a "youtube"
 * type opens YoutubeFullScreenActivity. Any other type, or a non-JSON value that is not a
 * recognisable YouTube link, goes to playScannedCode. That method decodes and decrypts the value
 * into a content code, asks the server for access, and plays the returned video under
 * QR_SCANNER_VIDEO_PLAY. When that playback returns RESULT_OK, the watched time is sent to the
 * server as an ActivityAccessRecord.
 */
package com.quanenia.robomateplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.ServiceController;
import app.exam.model.ActivityAccessRecord;
import app.response.TokenResponse;

import com.quanenia.robomateplus.qrcode.barcodereader.YoutubeFullScreenActivity;
import com.robomateplus.arullearning.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import lorritra.lorritra.AesCipher;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.Base64Codec;
import lorritra.lorritra.PreferenceUtils;
import lorritra.videoview.VideoViewActivity;

import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity implements RequestObserver {
    /**
     * onActivityResult only parses a scan when its result comes back under this code, so the
     * scanner must be started with getQrScannerRequestCode().
     */
    private final int QR_SCANNER_REQUEST_CODE = 1102;
    /**
     * Used only for videos started by playScannedCode. A RESULT_OK under this code makes
     * onActivityResult report the watched time.
     */
    private final int QR_SCANNER_VIDEO_PLAY = 1103;

    public final int getQrScannerRequestCode() {
        return QR_SCANNER_REQUEST_CODE;
    }

    public final int getQrScannerVideoPlayCode() {
        return QR_SCANNER_VIDEO_PLAY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * These two handlers are empty, yet this activity is the observer passed to
     * sendContentAccessDetails, so the server's reply to the access report is ignored.
     */
    @Override
    public void onRequestFailed(RequestItem error) {
    }

    @Override
    public void onRequestSucceeded(RequestItem response) {
    }

    /**
     * Base64-decodes and AES-decrypts the scanned text into a UTF-8 content code, then asks the
     * server for access to it. Any exception while decoding, decrypting or starting the request
     * shows "Not valid code." and makes no request. Errors inside the server callbacks are handled
     * in those callbacks instead.
     */
    private void playScannedCode(String progressKeyValue) {
        try {
            byte[] decBase64QrCode = Base64Codec.decode(progressKeyValue);
            String key = getResources().getString(R.string.qr_scanner_temp_key);
            // The same resource string is passed as both key arguments of AesCipher.decrypt.
            byte[] byteDecRespons = AesCipher.decrypt(decBase64QrCode, key, key);
            final String productContentCode = new String(byteDecRespons, Charsets.UTF_8);
            // The dialog is shown before the request starts, and each callback below dismisses it.
            AppUtils.showProgressDialog(getResources().getString(R.string.please_wait), this);
            ServiceController service = ServiceController.getInstance(BaseActivity.this);
            service.getService().requestContentAccess("", productContentCode, ApiEndpoint.USER_ACCESS_CONTENT_URL_EXTERNAL, new RequestObserver() {
                @Override
                public void onRequestFailed(RequestItem error) {
                    AppUtils.showToast(BaseActivity.this, error.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
                    AppUtils.dismissProgressDialog();
                }

                @Override
                public void onRequestSucceeded(RequestItem response) {
                    try {
                        // If the response is not a TokenResponse, or building the intent throws,
                        // the catch shows the "no video available" message instead of starting
                        // playback.
                        TokenResponse tokenResponse = (TokenResponse) response;
                        String video_url = tokenResponse.getTitle();
                        boolean isVideoEncrypted = tokenResponse.getIsHasToken();
                        // The API root comes from the "pref_api_root_url" preference and falls
                        // back to the service_url_root resource.
                        String api_url_comman = PreferenceUtils.getString2("pref_api_root_url", getResources().getString(R.string.service_url_root), BaseActivity.this);
                        String getContentFormat = getResources().getString(R.string.service_url_get_video_key);
                        // The content code fills the placeholder of the service_url_get_video_key
                        // format. The result is appended to the root to build the key URL that is
                        // sent as "authtoken" for encrypted videos.
                        String getContentURLPart = String.format(getContentFormat, productContentCode);
                        String AUTH_TOKEN = api_url_comman + getContentURLPart;
                        Intent videoViewActivity = new Intent(BaseActivity.this, VideoViewActivity.class);
                        videoViewActivity.putExtra("isLocked", true);
                        videoViewActivity.putExtra("path", video_url);
                        videoViewActivity.putExtra("shouldAutoStart", true);
                        videoViewActivity.putExtra("backEnabled", true);
                        videoViewActivity.putExtra("isOnline", true);
                        videoViewActivity.putExtra("isrevisionvisible", false);
                        videoViewActivity.putExtra("productContentCode", productContentCode);
                        // Only encrypted videos get the key URL and isEncrypted=true. Plain videos
                        // get an empty token.
                        if (isVideoEncrypted) {
                            videoViewActivity.putExtra("authtoken", AUTH_TOKEN);
                            videoViewActivity.putExtra("isEncrypted", true);
                        } else {
                            videoViewActivity.putExtra("authtoken", "");
                            videoViewActivity.putExtra("isEncrypted", false);
                        }
                        videoViewActivity.putExtra("videospeed", "1");
                        videoViewActivity.putParcelableArrayListExtra("vnotedata", null);
                        videoViewActivity.putExtra("isfullscreen", true);
                        videoViewActivity.putExtra("isvideoresize", false);
                        videoViewActivity.putExtra("isvnotevisible", false);
                        videoViewActivity.putExtra("resumeWindow", 0);
                        videoViewActivity.putExtra("resumePosition", 0);
                        videoViewActivity.putExtra("subtitlepath", tokenResponse.getSubTitlePath());
                        // Starting under QR_SCANNER_VIDEO_PLAY makes onActivityResult's second
                        // branch run when this video finishes with RESULT_OK.
                        BaseActivity.this.startActivityForResult(videoViewActivity, getQrScannerVideoPlayCode());
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showToast(BaseActivity.this, BaseActivity.this.getResources().getString(R.string.al_no_video_avl), Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                    // Runs after both the success path and the caught failure, so the dialog never
                    // stays open after a response.
                    AppUtils.dismissProgressDialog();
                }
            });
        } catch (Exception e) {
            AppUtils.showToast(BaseActivity.this, "Not valid code.", Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == QR_SCANNER_REQUEST_CODE) {
            if (data != null) {
                Bundle extras = data.getExtras();
                String value = extras.getString("data");
                if (!TextUtils.isEmpty(value)) {

                    // The flag is written before any parsing, so it is set for every non-empty
                    // scan, including ones that later turn out to be invalid.
                    PreferenceUtils.putBoolean2("pref_is_performance_restore_after_qrcode", true, this);
                    try {
                        // A value that is not JSON, or JSON missing "type" or "url", throws here
                        // and falls through to the link handling in the catch block below.
                        JSONObject jsonObject = new JSONObject(value);

                        String loadTypeValue = jsonObject.getString("type");
                        String progressKeyValue = jsonObject.getString("url");

                        // An "mp4" scan plays the url as a direct, unencrypted path with no
                        // content code.
                        if (loadTypeValue.equalsIgnoreCase("mp4")) {
                            Intent videoViewActivity = new Intent(this, VideoViewActivity.class);
                            videoViewActivity.putExtra("isLocked", true);
                            videoViewActivity.putExtra("path", progressKeyValue);
                            videoViewActivity.putExtra("shouldAutoStart", true);
                            videoViewActivity.putExtra("backEnabled", true);
                            videoViewActivity.putExtra("isOnline", true);
                            videoViewActivity.putExtra("isrevisionvisible", false);
                            videoViewActivity.putExtra("productContentCode", "");

                            videoViewActivity.putExtra("authtoken", "");
                            videoViewActivity.putExtra("isEncrypted", false);

                            videoViewActivity.putExtra("videospeed", "1");
                            videoViewActivity.putExtra("isfullscreen", true);
                            videoViewActivity.putExtra("isvideoresize", false);
                            videoViewActivity.putExtra("isvnotevisible", false);
                            videoViewActivity.putExtra("resumeWindow", 0);
                            videoViewActivity.putExtra("resumePosition", 0);
                            videoViewActivity.putExtra("subtitlepath", "");
                            videoViewActivity.putExtra("title", "Video");

                            // Request code 1887 matches neither branch of this method, so these
                            // playbacks send no access record.
                            startActivityForResult(videoViewActivity, 1887);
                        } else if (loadTypeValue.equalsIgnoreCase("youtube")) {
                            Intent youtubeIntent = new Intent(this, YoutubeFullScreenActivity.class);
                            youtubeIntent.putExtra("videoid", progressKeyValue);
                            youtubeIntent.putExtra("isResumeVideo", true);
                            youtubeIntent.putExtra("resumePosition", 0L);
                            youtubeIntent.putExtra("courseContentCode", "");
                            startActivityForResult(youtubeIntent, 1887);
                        } else {
                            //There can be Encrypted QR Code Values
                            playScannedCode(progressKeyValue);
                        }
                    } catch (Exception ex) {
                        // Not JSON: treat the scanned value as a YouTube link or an encrypted code
                        Intent youtubeIntent;

                        if (value != null && StringsKt.contains(value, "youtu.be", true)) {

                            CharSequence shortVideoId = value.subSequence(value.lastIndexOf("/") + 1, value.length());
                            youtubeIntent = new Intent(this, YoutubeFullScreenActivity.class);
                            youtubeIntent.putExtra("videoid", shortVideoId);

                        } else {

                            // The lookbehind takes the characters after "watch?v=", "/videos/" or
                            // "embed/" up to the first '#', '&' or '?'. For example,
                            // ".../watch?v=abc123&t=5" gives "abc123".
                            Pattern pattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*");
                            Matcher matcher = pattern.matcher(value);

                            if (matcher.find()) {
                                String makeSelectedItem = matcher.group();
                                youtubeIntent = new Intent(this, YoutubeFullScreenActivity.class);
                                youtubeIntent.putExtra("videoid", makeSelectedItem);

                            } else {
                                // When there is no YouTube match, the raw value is treated as an
                                // encrypted code. The return skips the shared YouTube extras
                                // below, because youtubeIntent is never assigned on this path.
                                playScannedCode(value);

                                return;
                            }
                        }

                        // These extras are shared by both YouTube branches.
                        youtubeIntent.putExtra("isResumeVideo", true);
                        youtubeIntent.putExtra("resumePosition", 0L);
                        youtubeIntent.putExtra("courseContentCode", "");
                        startActivityForResult(youtubeIntent, 1887);
                    }
                }
            }
        } else if (requestCode == QR_SCANNER_VIDEO_PLAY && resultCode == RESULT_OK) {
            try {
                Bundle bundle = data.getExtras();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // The "currentStatus" extra is in milliseconds and is rounded to whole seconds.
                // For example, 90500 becomes 90.5, which rounds to 91.
                int watchedSecs = Math.round(bundle.getLong("currentStatus") / 1000.0F);
                String productContentCode = bundle.getString("productContentCode");
                ActivityAccessRecord m = new ActivityAccessRecord();
                m.setUserCode(AppUtils.getUserCode(this));
                // Both the individual id and the summary id are built by AppUtils.buildName from
                // the user code and a fixed tag.
                m.setUserActivityIndividualId(AppUtils.buildName(m.getUserCode(), "ACT-CONTENT-I-ID"));
                m.setAccessDate(simpleDateFormat.format(new Date()));
                // Batch, centre and product codes are fixed values rather than taken from a
                // course.
                m.setBatchCode("0");
                m.setCenterCode("0");
                m.setAccessDuration(String.valueOf(watchedSecs));
                m.setProductContentCode(productContentCode);
                m.setProductCode("QR");
                m.setUserActivitySummaryId(
                        AppUtils.buildName(
                                m.getUserCode(), "ACT-CONTENT-S-ID"));
                // When offline, the record is neither sent nor stored anywhere here.
                if (!AppUtils.isNetworkConnected(this)) {
                    return;
                }

                // The record is sent only when a user code is stored, so it is skipped when the
                // code is empty.
                if (AppUtils.getUserCode(this).length() != 0) {
                    ServiceController serviceController = ServiceController
                            .getInstance(this);
                    serviceController.getService().sendContentAccessDetails(
                            m, ApiEndpoint.USER_SEND_CONTENT_ACCESS_DETAILS, this);
                }

            } catch (Exception e) {
                // Any failure while reading the extras or sending the record is only logged.
                e.printStackTrace();
            }
        }
    }
}
