package com.quanenia.robomateplus.learning.fragments;
import android.app.Fragment;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import com.quanenia.robomateplus.LandingPage;
import com.robomateplus.arullearning.R;
import app.api.AsyncRequests;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.callback.LayoutListener;
import app.controller.DatabaseController;
import app.controller.ServiceController;
import app.exam.model.LearningContent;
import app.response.FileResponse;
import app.storage2.RequestManager;
import f.g.a.callbacks.MessageCallback;
import media.util.StreamUtils;
import lorritra.popup.PopupListener;
import lorritra.videoview.VideoEventListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.regex.Pattern;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.HoloCircularProgressBar;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.PreferenceUtils;
import lorritra.videoview.RoboExoPlayerView;

public class CourseStructureTab extends Fragment implements RequestObserver, LayoutListener, View.OnClickListener, VideoEventListener, com.google.android.exoplayer2.ui.a_2.f_2, PopupListener, MessageCallback, com.google.android.youtube.player.d_2.b_2 {

    RoboExoPlayerView playerView;
    TextView statusText, messageText;
    HoloCircularProgressBar progressBar;
    TextView detailView, subtitleText, downloadingLabel;
    TextView titleText;
    boolean isOnlinePlay = false;
    LinearLayout contentLayout, containerLayout;
    long playbackPosition;
    int currentWindowIndex;


    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotifyManager;
    private int mDownloadStatus, mManifest1Size, mManifest2Size, mManifest3Size;
    private int mChunksDownloaded;
    private boolean mIsDownloadCompleted = false, mIsDestroyed = false, mIsDownloadstarted = false;
    DownloadStatusListener listener;
    String contentId, contentId2, courseCode, contentKey;
    String manifestUrl;
    String apiUrl;

    @Override
    public void onStop() {
        super.onStop();
        isOnlinePlay = true;

        if (playerView != null && playerView.getPlayer() != null) {
            // The position and index are read before releasePlayer below, because they are stored
            // together for this contentId.
            playbackPosition = playerView.getPlayer().getCurrentPosition();
            currentWindowIndex = playerView.getPlayer().g();

        }
        String dbName = AppUtils.getProductDbName(getActivity());
        // When there is no player, the values captured on an earlier stop are saved again.
        DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).savePlaybackPosition(contentId, playbackPosition, currentWindowIndex);


        playerView.releasePlayer();
        // Pending external-content-URL requests are dropped so that their responses do not arrive
        // after the fragment has stopped.
        RequestManager.getInstance(getActivity()).cancelAll(ApiEndpoint.USER_ACCESS_CONTENT_URL_EXTERNAL.toString());
    }

    public class ContentLoadTask extends AsyncTask<Void, Void, ArrayList<ArrayList<LearningContent>>> {
        boolean headerFound = false;
    }

    /**
     * Handles one step of an offline HLS download, selected by downloadType. The steps are the
     * master manifest, variant manifests, single segments and final verification.
     */
    public class DownloadTask extends AsyncTask<RequestItem, Float, Object> {
        private final Pattern REGEX_URI = Pattern.compile(
                "URI=\"(.+?)\""
        );
        ApiEndpoint downloadType;

        public DownloadTask(ApiEndpoint downloadType) {
            this.downloadType = downloadType;
        }

        @Override
        protected Object doInBackground(RequestItem... requestItems) {
            try {
                // Nothing is done unless a download has been started. The task then returns null,
                // and onPostExecute also returns early.
                if (mIsDownloadstarted) {
                    String dbName = AppUtils.getProductDbName(getActivity());

                    switch (downloadType) {
                        case APP_DOWNLOAD_MANIFEST: {
                            showProgressNotification();
                            FileResponse resVideoDownload = (FileResponse) requestItems[0];
                            if (getResources().getBoolean(R.bool.is_debug_enabled))
                                Log.d("SAN", "resVideoDownload.getFileName()" + resVideoDownload.getFileName());
                            String filePath = getActivity().getExternalFilesDir(null) + File.separator + resVideoDownload.getMessage() + File.separator + resVideoDownload.getFileName();
                            // Status 1 is stored as soon as the master manifest arrives. Status 2
                            // is stored only in the verify step.
                            DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).updateDownloadStatus(contentId, 1);
                            AppUtils.writeTextFile(new String(resVideoDownload.getFileContent()), filePath, true);
                            Object result = parseManifest(resVideoDownload, false, "", "");
                            if (result != null) {
                                return result;
                            }
                            break;
                        }
                        case VIDEO_DOWNLOAD_MANIFEST_1: {
                            FileResponse resVideoDownload = (FileResponse) requestItems[0];
                            if (getResources().getBoolean(R.bool.is_debug_enabled))
                                Log.d("SAN", "resVideoDownload.getFileName()" + resVideoDownload.getFileName());
                            String keyPath = getActivity().getExternalFilesDir(null) + File.separator + resVideoDownload.getMessage() + File.separator + resVideoDownload.getFileName();
                            // The rewritten copy of this variant manifest is built in temp.txt
                            // beside it, then renamed over it once the key is downloaded.
                            String tempPath = getActivity().getExternalFilesDir(null) + File.separator + resVideoDownload.getMessage() + File.separator + "temp.txt";
                            AppUtils.writeTextFile(new String(resVideoDownload.getFileContent()), keyPath, true);
                            Object result = parseManifest(resVideoDownload, true, keyPath, tempPath);
                            if (result != null) {
                                return result;
                            }
                            break;
                        }
                        case VIDEO_DOWNLOAD_CHUNKS: {
                            FileResponse resVideoDownload = (FileResponse) requestItems[0];
                            if (getResources().getBoolean(R.bool.is_debug_enabled))
                                Log.d("SAN", "resVideoDownload.getFileName()" + resVideoDownload.getFileName());
                            String contentDir = getActivity().getExternalFilesDir(null) + File.separator + AppUtils.getProductCode(getActivity()) + File.separator
                                    + PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", getActivity()) + File.separator + contentId + File.separator;
                            String filePath = contentDir + resVideoDownload.getRequestId() + File.separator;
                            File targetFile = new File(filePath + resVideoDownload.getFileName());
                            // The segment file name comes from the manifest, so a name containing
                            // ".." could resolve outside the content folder. Such a name throws
                            // here, and the catch below treats it as an interrupted download.
                            if (!isInsideFolder(new File(contentDir), targetFile)) {
                                throw new IOException("Segment path outside content folder: " + resVideoDownload.getFileName());
                            }
                            // Segments already on disk are not fetched again, but they still count
                            // toward progress and completion.
                            boolean isFileExisit = targetFile.exists();
                            if (!isFileExisit) {

                                AppUtils.downloadFileWithAuth(resVideoDownload.getMessage(), resVideoDownload.getFileName(), filePath, "");
                            }
                            float downloadPercent = 0;
                            // Progress is estimated before every variant manifest has arrived.
                            // Each branch uses the best total known at that moment.
                            if (mManifest1Size != 0 && mManifest2Size == 0
                                    && mManifest3Size == 0) {
                                // With only the first manifest counted, the total is guessed as
                                // three times its size. For example, 100 segments and 30
                                // downloaded gives 30 / 300 = 0.1.
                                int totalVideoChunks = mManifest1Size * 3;
                                downloadPercent = (float) mChunksDownloaded / totalVideoChunks;
                                publishProgress(downloadPercent);
                            }

                            if (mManifest1Size != 0 && mManifest2Size != 0
                                    && mManifest3Size == 0) {
                                // With two manifests counted, the third is assumed to be as large
                                // as the second. For example, 100 + 2 × 80 = 260.
                                int totalVideoChunks = mManifest1Size + (mManifest2Size * 2);
                                downloadPercent = (float) mChunksDownloaded / totalVideoChunks;
                                publishProgress(downloadPercent);
                            }

                            if (mManifest1Size != 0 && mManifest2Size != 0
                                    && mManifest3Size != 0) {
                                // Once all three sizes are known, the total is exact.
                                int totalVideoChunks = mManifest1Size + mManifest2Size + mManifest3Size;
                                downloadPercent = (float) mChunksDownloaded / totalVideoChunks;
                                publishProgress(downloadPercent);
                            }
                            break;
                        }
                        case VIDEO_DOWNLOAD_VERIFY: {
                            DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).updateDownloadStatus(contentId, 2);
                            break;
                        }
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                // Cancelling makes the task call onCancelled instead of onPostExecute, so a failed
                // step never queues follow-up downloads.
                cancel(true);
                showCompletionNotification(false);
            }
            return null;
        }

        private boolean isInsideFolder(File baseDir, File target) throws IOException {
            // The trailing separator keeps a sibling folder from matching by prefix. With a base
            // of ".../c1", a target in ".../c10/x.ts" does not start with ".../c1/" and is
            // rejected.
            String basePath = baseDir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        }

        private Object parseManifest(FileResponse resVideoDownload, boolean isProcssingTempManifests, String keyPath, String tempPath) {
            ByteArrayInputStream bais = new ByteArrayInputStream(resVideoDownload.getFileContent());
            BufferedReader reader = new BufferedReader(new InputStreamReader(bais));
            // All trimmed, non-empty lines are buffered first, so the reader is already exhausted
            // when LineQueueReader starts reading.
            Queue<String> lines = new LinkedList<String>();
            try {
                while (true) {
                    String line = reader.readLine();
                    if (line == null) break;
                    line = line.trim();
                    if (line.isEmpty()) continue;
                    lines.add(line);
                }
                // Content with no non-blank lines yields null, which later steps treat as nothing
                // to queue.
                if (lines.size() > 0) {
                    try {
                        if (downloadType == ApiEndpoint.VIDEO_DOWNLOAD_MANIFEST_1) {
                            // The URL base keeps everything up to and including the last "/" of
                            // manifestUrl, so "x/y/master.m3u8" gives "x/y/". Variant manifests
                            // add their own folder after it.
                            String keyUrl = manifestUrl.substring(0, manifestUrl.lastIndexOf("/") + 1)
                                    + resVideoDownload.getRequestId() + File.separator;
                            return (parseManifestLines(new LineQueueReader(lines, reader), keyUrl, resVideoDownload.getRequestId(), isProcssingTempManifests, keyPath, tempPath));
                        } else {
                            String keyUrl = manifestUrl.substring(0, manifestUrl.lastIndexOf("/") + 1);
                            return (parseManifestLines(new LineQueueReader(lines, reader), keyUrl, "", isProcssingTempManifests, keyPath, tempPath));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            } catch (Exception ignored) {
            } finally {
                StreamUtils.closeQuietly(reader);
            }
            return null;
        }

        private ArrayList<String[]> parseManifestLines(LineQueueReader reader, String prefixToURI, String fileName, boolean isProcssingTempManifests, String keyPath, String tempPath) throws IOException {
            ArrayList<String[]> children = new ArrayList<>();
            String nextLine, encryptUri = "";
            BufferedWriter bufferedWriter = null;

            if (isProcssingTempManifests) {
                File tempManifestFile = new File(tempPath);
                tempManifestFile.createNewFile();
                bufferedWriter = new BufferedWriter(new FileWriter(tempManifestFile));
            }
            try {
                while (reader.hasNext()) {
                    nextLine = reader.nextLine();
                    if (nextLine.startsWith("#EXT-X-STREAM-INF")) {
                        String uriLine = reader.nextLine();
                        // The URI line is appended so that the rewritten manifest keeps both lines
                        // of the pair.
                        nextLine = nextLine + "\n" + uriLine;
                        // The folder is the text before the first "/" of the variant URI, so
                        // "v1/index.m3u8" gives "v1". A URI without "/" throws here. Parsing then
                        // stops, and the entries gathered so far are returned.
                        fileName = uriLine.substring(0, uriLine.indexOf("/"));
                        children.add(new String[]{prefixToURI + uriLine, fileName, ""});

                    } else if (nextLine.startsWith("#EXT-X-I-FRAME-STREAM-INF")) {

                        String uri = matchFirstGroup(nextLine, REGEX_URI);
                        fileName = uri.substring(0, uri.indexOf("/"));
                        children.add(new String[]{prefixToURI + uri, fileName, ""});
                    } else if (nextLine.startsWith("#EXTINF")) {
                        String segmentLine = reader.nextLine();
                        nextLine = nextLine + "\n" + segmentLine;
                        // Segment entries reuse the current fileName as their folder, which is the
                        // requestId passed in for variant manifests. The third element is the
                        // segment name that becomes the local file name.
                        children.add(new String[]{prefixToURI + segmentLine, fileName, segmentLine});
                    } else if (nextLine.startsWith("#EXT-X-KEY")) {
                        encryptUri = matchFirstGroup(nextLine, REGEX_URI);
                        nextLine = nextLine.replace(encryptUri, contentId.toLowerCase() + ".key");
                    }

                    // Every line, merged or rewritten, goes to the temp file in the original
                    // order. The temp file is a full copy of the manifest with only the key URI
                    // changed.
                    if (isProcssingTempManifests) {
                        bufferedWriter.write(nextLine + "\n");
                    }


                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    if (bufferedWriter != null) bufferedWriter.close();
                } catch (IOException ignored) {
                }
            }

            // The rewritten manifest replaces the original only if a key URI was seen and the key
            // download did not report "fail". Otherwise the manifest keeps its remote key URI.
            if (isProcssingTempManifests && !encryptUri.isEmpty()) {
                String filePath = tempPath.substring(0, tempPath.lastIndexOf("/") + 1);
                String status = AppUtils.downloadFile(apiUrl, contentId.toLowerCase() + ".key", filePath);
                if (!status.equals("fail")) {
                    File keyFile = new File(keyPath);
                    keyFile.delete();
                    File temp = new File(tempPath);
                    temp.renameTo(keyFile);
                }
            }

            return children;
        }

        /**
         * Serves the buffered lines first, then any non-blank lines left in the reader. One line
         * is held in next, so hasNext can be called repeatedly without losing input.
         */
        private class LineQueueReader {
            private final BufferedReader reader;
            private final Queue<String> extraLines;
            private String next;

            public LineQueueReader(Queue<String> extraLines, BufferedReader reader) {
                this.extraLines = extraLines;
                this.reader = reader;
            }

            public boolean hasNext() throws IOException {
                if (next != null) {
                    return true;
                }
                if (!extraLines.isEmpty()) {
                    next = extraLines.poll();
                    return true;
                }
                // Read until next non-empty string.
                while ((next = reader.readLine()) != null) {
                    next = next.trim();
                    if (!next.isEmpty()) {
                        return true;
                    }
                }
                return false;
            }

            /**
             * Returns null once both sources are empty.
             */
            public String nextLine() throws IOException {
                String result = null;
                if (hasNext()) {
                    result = next;
                    next = null;
                }
                return result;
            }
        }

        private void initNotification() {
            if (mNotifyManager == null) {
                mNotifyManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            }
            if (mBuilder == null) {
                mBuilder = new NotificationCompat.Builder(getActivity());
            }
        }

        private void updateNotificationProgress(int calculatedProgress) {
            // A value of 0 is skipped, so the indeterminate "Started" bar stays until real
            // progress arrives. At 100 the bar turns indeterminate again while verification runs.
            if (calculatedProgress != 0) {
                try {
                    mBuilder.setProgress(100, calculatedProgress, false);
                    if (calculatedProgress < 100) {
                        mBuilder.setContentText("Download in progress " + calculatedProgress + "/100");
                    } else {
                        mBuilder.setProgress(0, 0, true);
                        mBuilder.setContentText("Verifying Download.");
                    }
                    // All download notifications share id 1, so each update replaces the previous
                    // one.
                    mNotifyManager.notify(1, mBuilder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        private void showCompletionNotification(boolean isSuccess) {
            if (isSuccess) {
                mBuilder.setSmallIcon(R.mipmap.ic_launcher_robomate).setContentTitle(titleText.getText().toString()).setContentText("Download Completed.").setProgress(0, 0, false);
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("Action_performed", "video_downloaded");
                paramMap.put("status", "completed");
                paramMap.put("course_name", AppUtils.getProductName(getActivity()));
                paramMap.put("subject_name", PreferenceUtils.getString2("pref_key_course_structure_subject_display_name", "", getActivity()));
                AppUtils.pushAnalyticsEvent(getActivity(), paramMap, "Content_View");
            } else {
                mBuilder.setSmallIcon(R.mipmap.ic_launcher_robomate).setContentTitle(titleText.getText().toString()).setContentText("Download Intrrupted/Aborted.").setProgress(0, 0, false);
            }

            Intent notificationIntent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getActivity());
            stackBuilder.addParentStack(LandingPage.class);
            stackBuilder.addNextIntent(notificationIntent);
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                    0,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
            mBuilder.setContentIntent(resultPendingIntent);
            mNotifyManager.notify(1, mBuilder.build());
        }

        private void showProgressNotification() {
            mBuilder.setContentTitle(titleText.getText().toString()).setContentText("Download in progress").setSmallIcon(R.mipmap.ic_launcher_robomate);
        }

        private void showStartNotification() {
            mBuilder.setSmallIcon(R.mipmap.ic_launcher_robomate).setContentTitle(titleText.getText().toString()).setContentText("Started").setProgress(0, 0, true);
            Intent notificationIntent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getActivity());
            stackBuilder.addParentStack(LandingPage.class);
            stackBuilder.addNextIntent(notificationIntent);
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                    0,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
            mBuilder.setContentIntent(resultPendingIntent);
            mNotifyManager.notify(1, mBuilder.build());
        }

        @Override
        protected void onProgressUpdate(final Float... values) {
            super.onProgressUpdate(values);
            if (getActivity() == null || !isAdded() || mIsDestroyed || !mIsDownloadstarted) return;
            progressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment can detach between posting and running, so the check is
                    // repeated inside the runnable.
                    if (getActivity() == null || !isAdded() || mIsDestroyed) return;
                    // The progress value is a fraction, so 0.257 shows as 25.
                    updateNotificationProgress((int) (values[0] * 100));
                    downloadingLabel.setText((int) (values[0] * 100) + "%");
                    if (getResources().getBoolean(R.bool.is_debug_enabled))
                        Log.d("SAN", "onProgressUpdate-->" + String.valueOf(values[0]));
                    progressBar.setProgress(values[0]);
                }
            }, 0);


        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (getActivity() == null || !isAdded() || mIsDestroyed || !mIsDownloadstarted)
                return;
            switch (downloadType) {
                case APP_DOWNLOAD_MANIFEST: {
                    ArrayList<String[]> nodes = (ArrayList<String[]>) o;
                    if (nodes == null) break;
                    // Every variant entry from the master manifest gets its own manifest download,
                    // numbered from 1.
                    for (int index = 1; index <= nodes.size(); index++) {
                        downloadVideo(nodes.get(index - 1), index, ApiEndpoint.VIDEO_DOWNLOAD_MANIFEST_1);
                    }
                    break;
                }
                case VIDEO_DOWNLOAD_MANIFEST_1: {
                    final ArrayList<String[]> nodes = (ArrayList<String[]>) o;
                    if (nodes == null) break;
                    // Each finished variant manifest fills the next empty size slot in order. Any
                    // manifest after the third is still queued for download but is not counted.
                    if (mManifest1Size == 0) {

                        mManifest1Size = nodes.size();
                    } else if (mManifest1Size != 0 && mManifest2Size == 0) {

                        mManifest2Size = nodes.size();

                    } else if (mManifest1Size != 0 && mManifest2Size != 0
                            && mManifest3Size == 0) {
                        mManifest3Size = nodes.size();
                    }
                    for (int index = 0; index < nodes.size(); index++) {
                        final FileResponse downloadResponse = new FileResponse();
                        downloadResponse.setCallback(ApiEndpoint.VIDEO_DOWNLOAD_CHUNKS);
                        downloadResponse.setMessage(nodes.get(index)[0]);
                        downloadResponse.setFileName(nodes.get(index)[2]);
                        downloadResponse.setRequestId(nodes.get(index)[1]);
                        // The code is the segment's 1-based position within its manifest.
                        downloadResponse.setCode(index + 1);
                        enqueueDownload(downloadResponse);

                    }
                    break;
                }
                case VIDEO_DOWNLOAD_CHUNKS: {
                    // The counter is only changed here, on the main thread, so concurrent chunk
                    // tasks do not race on it.
                    mChunksDownloaded += 1;

                    if (getResources().getBoolean(R.bool.is_debug_enabled))
                        Log.d("SAN", "mChunksRemaining-->" + mChunksDownloaded);
                    int totalChunks = mManifest1Size + mManifest2Size + mManifest3Size;
                    if (mManifest1Size != 0 && mManifest2Size != 0
                            && mManifest3Size != 0) {
                        // Verification is queued only when three manifest sizes are known and
                        // every counted segment has finished. The flag stops a second verify
                        // request if the count is reached again.
                        if (totalChunks == mChunksDownloaded && !mIsDownloadCompleted) {
                            mIsDownloadCompleted = true;
                            final FileResponse downloadResponse = new FileResponse();
                            downloadResponse.setCallback(ApiEndpoint.VIDEO_DOWNLOAD_VERIFY);
                            downloadResponse.setMessage("");
                            downloadResponse.setFileName("");
                            downloadResponse.setRequestId("");
                            downloadResponse.setCode(0);
                            enqueueDownload(downloadResponse);

                        }
                    }
                    break;
                }
                case VIDEO_DOWNLOAD_VERIFY: {
                    AppUtils.showToastOnUI(getActivity(), getResources().getString(R.string.msg_download_complete), 0, Gravity.CENTER);
                    mDownloadStatus = 2;
                    PreferenceUtils.putBoolean2("pref_key_video_state_changed", true, getActivity());
                    PreferenceUtils.putInt2(String.format("%1$s_pref_key_video_state", contentId2), mDownloadStatus, getActivity());

                    listener.onDownloadStateChanged(mDownloadStatus, contentId2);
                    updateDownloadState();
                    showCompletionNotification(true);
                    // The server is told of the completed download only when a network is
                    // available. The local status is set either way.
                    if (AppUtils.isNetworkConnected(getActivity())) {
                        String userCode = AppUtils.getUserCode(getActivity());
                        AsyncRequests service = ServiceController.getInstance(getActivity()).getService();
                        service.updateVideoDownloadStatus(userCode, contentId, 2, ApiEndpoint.USER_VIDEO_DOWNLOAD_STATUS, CourseStructureTab.this);
                    }
                    break;
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the master-manifest task creates the notification objects. Later manifest,
            // chunk and verify tasks use mBuilder and mNotifyManager without creating them, so
            // this task must run first.
            if (downloadType == ApiEndpoint.APP_DOWNLOAD_MANIFEST) {
                initNotification();
                showStartNotification();
            }
        }
    }

    /**
     * Lets the host learn when a download's state changes, keyed by contentId2.
     */
    public interface DownloadStatusListener {
        void onMessage(String message);

        void onDownloadStateChanged(int downloadState, String contentId);
    }
}
