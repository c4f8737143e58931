/*
 * Shows the user's saved videos in a grid with a storage usage bar, and lets the user play or
 * remove them. loadSavedVideos runs an AsyncTask that can record a viewing access, reads the saved
 * list from the product database, marks the matching course module completed on the first access,
 * and then builds the adapter on the main thread. A tap goes to onItemClick, which copies the
 * video's content code, module code, notes and resume point into fields. onRequestSucceeded
 * (server stream URL) and onSuccess (SDK result after playOfflineVideo) then read those fields,
 * because neither callback carries the video. Every player launch here starts VideoViewActivity
 * with request code 1887 on the host activity. Removal sends a status to the server, then clears
 * the database status, deletes the local folder, resets the module's download state in the course
 * tree and reloads the list.
 */
package com.quanenia.robomateplus.learning.fragments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.robomateplus.intentservices.MTDataDownlaodService;
import com.quanenia.robomateplus.listener.ImageLoaderCallback;
import com.quanenia.robomateplus.learning.adapter.RevisionGridAdapter;
import com.robomateplus.arullearning.R;

import app.sdk.SdkApiImpl;
import f.g.a.callbacks.MessageCallback;
import app.controller.ServiceController;
import app.controller.CourseController;
import app.controller.DatabaseController;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.response.TokenResponse;
import app.exam.model.ActivityAccessRecord;
import app.exam.model.Chapter;
import app.exam.model.CourseModule;
import app.exam.model.SavedVideo;
import app.exam.model.SubTopic;
import app.exam.model.TopicInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lorritra.dynamicGrid.DynamicGridView;
import lorritra.callback.ConfirmCallback;
import lorritra.model.VNote;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import lorritra.videoview.VideoViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SavedVideoFragment extends Fragment implements ImageLoaderCallback, RequestObserver, MessageCallback{

    /**
     * Rebuilt on every load in loadSavedVideos with one or two columns. The fragment itself is
     * passed in as its callback for image loading, taps and menu clicks.
     */
    RevisionGridAdapter adapter;
    /**
     * Written on the background thread by loadSavedVideos and read on the main thread afterwards.
     * When it is null or empty, the empty-state container is shown instead of the grid.
     */
    ArrayList<SavedVideo> savedVideos;
    /**
     * Notes of the last tapped video, passed as the "vnotedata" extra by every player launch in
     * this class.
     */
    ArrayList<VNote> vnoteList;
    LinearLayout noSavedVideoContainer;
    TextView savedVideoIcon;
    private DynamicGridView mGridView;

    /**
     * Both are set by onItemClick. mProductContentCode also feeds recordAccess and the key URL in
     * onRequestSucceeded. mModuleCode selects the module that loadSavedVideos marks completed.
     */
    private String mProductContentCode,mModuleCode;
    /**
     * Resume point of the last tapped video, passed on by onRequestSucceeded and onSuccess.
     */
    private long mResumePosition;
    private int mResumeWindow;
    /**
     * Legend dots and labels for the storage bar, bound in initViews and filled by
     * updateMemoryStats.
     */
    View usedMemoryPointer,freeMemoryPointer;
    TextView overallMemoryText,usedMemoryText,freeMemoryText;
    ProgressBar spaceProgressBar;

    /**
     * Stores one viewing record for mProductContentCode and updates its summary with the new
     * access count. When online with a user code, it also starts an upload. Returns the count. It
     * runs on the loadSavedVideos worker thread, so it must not touch views.
     */
    private int recordAccess(long currentPosition) {

        // Converts the position from milliseconds to whole seconds, rounded: 90,500 ms gives 90.5
        // and then 91.
        int accessDuration = Math.round(currentPosition / 1000.0f);
        String userActivityIndividualId;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dbName = AppUtils.getProductDbName(getActivity());

        ActivityAccessRecord usersActivityVO = new ActivityAccessRecord();
        String centerCode = "0";
        usersActivityVO.setUserCode(AppUtils.getUserCode(getActivity()));
        userActivityIndividualId = AppUtils.buildName(usersActivityVO.getUserCode(), "ACT-CONTENT-I-ID");
        usersActivityVO.setUserActivityIndividualId(userActivityIndividualId);
        usersActivityVO.setAccessDate(sdf.format(new Date()));
        String batchCode = "0";
        // Batch and center codes default to "0". A non-empty verified batch code replaces the
        // product batch code. If a read throws, any values read before the throw are kept.
        try {
            batchCode = PreferenceUtils.getString2("pref_uservo_productvo_batchcode", "0", getActivity());
            centerCode = PreferenceUtils.getString2("pref_uservo_productvo_centercode", "0", getActivity());
            String verifiedBatchCode = PreferenceUtils.getString2("pref_user_batch_code", "", getActivity());
            if (!TextUtils.isEmpty(verifiedBatchCode)) {
                batchCode = verifiedBatchCode;
            }
        } catch (Exception e) {
            if (getResources().getBoolean(R.bool.is_debug_enabled))
                e.printStackTrace();
        }
        usersActivityVO.setCenterCode(centerCode);
        usersActivityVO.setBatchCode(batchCode);

        usersActivityVO.setAccessDuration("" + accessDuration);
        usersActivityVO.setProductContentCode(mProductContentCode);

        usersActivityVO.setProductCode(AppUtils.getProductCode(getActivity()));
        // The insert runs before the count query, so the count is taken with this record already
        // stored.
        DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).insertUserActivity(usersActivityVO, 0);

        int accessCount = 0;
        // The stored count plus one becomes both the summary count and the return value. A query
        // result of 0 yields 1, which loadSavedVideos treats as the first access.
        accessCount = DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).getUserActivityCount(mProductContentCode, AppUtils.getUserCode(getActivity()), usersActivityVO.getBatchCode(), usersActivityVO.getCenterCode());
        accessCount = accessCount + 1;
        DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).saveActivitySummary(usersActivityVO, accessCount + "", "");

        // Uploads only when connected and the user code is non-empty; otherwise the record stays
        // in the local database only.
        if (AppUtils.isNetworkConnected(getActivity()) && !AppUtils.getUserCode(getActivity()).isEmpty()) {
            MTDataDownlaodService.startUploadUserActivity(getActivity(), mProductContentCode, AppUtils.getProductCode(getActivity()), AppUtils.getUserCode(getActivity()));
        }
        return accessCount;
    }

    /**
     * Reads the total size and free space of the volume holding the app's files directory, then
     * shows total, free and used sizes plus a used percentage. It needs the text views and
     * progress bar assigned in initViews.
     */
    private void updateMemoryStats(){


        long freeMemory,usedMemory;
        String formattedFreeMemory,formattedUsedMemory,formattedOverallSpace;
        long totalMemory = new File(getActivity().getFilesDir().getAbsoluteFile().toString()).getTotalSpace();
        freeMemory = new File(getActivity().getFilesDir().getAbsoluteFile().toString()).getFreeSpace();
        usedMemory=totalMemory-freeMemory;

        //Convert It To A Formatted String Including The Size Unit
        formattedOverallSpace = Formatter.formatShortFileSize(getActivity(), totalMemory);
        formattedFreeMemory = Formatter.formatShortFileSize(getActivity(), freeMemory);
        formattedUsedMemory = Formatter.formatShortFileSize(getActivity(), usedMemory);
        overallMemoryText.setText(String.format(getResources().getString(R.string.overall_memory), formattedOverallSpace));
        freeMemoryText.setText(String.format(getResources().getString(R.string.free_memory), formattedFreeMemory));
        usedMemoryText.setText(String.format(getResources().getString(R.string.used_memory), formattedUsedMemory));
        // The product and division are done in long arithmetic, so the percentage is truncated
        // before it becomes a float. For example, 30,000 used of 64,000 gives 3,000,000 / 64,000 =
        // 46 rather than 46.875.
        float used=(usedMemory*100)/totalMemory;
        spaceProgressBar.setProgress((int) used);

    }
    /**
     * Binds the grid, empty-state and storage views. The storage views must be assigned before the
     * final updateMemoryStats call, which writes into them.
     */
    private void initViews(View rootView) {

        mGridView = (DynamicGridView) rootView.findViewById(R.id.dynamic_grid_savedvideo);
        noSavedVideoContainer = (LinearLayout) rootView.findViewById(R.id.no_savedvideo_container);
        savedVideoIcon = (TextView) rootView.findViewById(R.id.txt_savedvideo_icon);
        AppUtils.applyTextStyle(getActivity(), savedVideoIcon, "\u01a0", getResources().getColor(R.color.savedvideo_list_text), 0, -1);
        mGridView.setWobbleInEditMode(false);

        usedMemoryPointer=rootView.findViewById(R.id.usedmemorypointer);
        freeMemoryPointer=rootView.findViewById(R.id.freememorypointer);
        overallMemoryText= (TextView) rootView.findViewById(R.id.txtoverallmemory);
        usedMemoryText= (TextView) rootView.findViewById(R.id.txtusedmemory);
        freeMemoryText= (TextView) rootView.findViewById(R.id.txtfreememory);
        spaceProgressBar= (ProgressBar) rootView.findViewById(R.id.spaceProgressbar);

        HorizontalScrollView memoryScroller= (HorizontalScrollView) rootView.findViewById(R.id.memory_scroller);
        // Scrolls the storage legend to its right end when the views are set up.
        memoryScroller.fullScroll(HorizontalScrollView.FOCUS_RIGHT);

        // Each legend dot is an oval filled and bordered in one color: the used-memory color here
        // and the free-memory color below.
        usedMemoryPointer.setBackground(AppUtils.createOvalDrawable(getResources().getColor(R.color.used_memory_color),
                getResources().getColor(R.color.used_memory_color), 2));

        freeMemoryPointer.setBackground(AppUtils.createOvalDrawable(getResources().getColor(R.color.free_memory_color),
                getResources().getColor(R.color.free_memory_color), 2));
        updateMemoryStats();
    }

    /**
     * Offline path. When the course's ".rp" file exists in the product folder, it registers this
     * fragment as the SDK listener and asks the SDK to extend expiry for the video file; the
     * outcome arrives in onSuccess or onError. Without the ".rp" file nothing is called and no
     * message is shown.
     */
    private void playOfflineVideo(SavedVideo localCurrentVideo) {
        String sdCardLocation = PreferenceUtils.getString2("pref_key_sdcard_location", "", getActivity());
        // Folder layout: <sdcard>/<productCode>/<courseName> for the course, and
        // <sdcard>/<productCode>/<contentFileUrl> for the video file, with the sdcard root taken
        // from preferences.
        String currentProductFolder = sdCardLocation + File.separator + AppUtils.getProductCode(getActivity()) + File.separator + AppUtils.getCourseName(getActivity());
        String fileToSend = sdCardLocation + File.separator + AppUtils.getProductCode(getActivity()) + File.separator + localCurrentVideo.getProductContentFileUrl();
        File rpFile = new File(currentProductFolder + File.separator + AppUtils.getCourseName(getActivity()) + ".rp");

        if (rpFile.exists())
            try {
                // The listener is set before getInstance and extendExpiry, so the callback is in
                // place when the SDK reports back.
                SdkApiImpl.setListener(this);
                SdkApiImpl sdkApiImpl = SdkApiImpl.getInstance(getActivity(), currentProductFolder, AppUtils.getProductCode(getActivity()), AppUtils.getUserProductCode(getActivity()), AppUtils.getAppPackageName(getActivity()));
                sdkApiImpl.extendExpiry(fileToSend);
            } catch (Exception e) {
                e.printStackTrace();
                // Shows the exception message, or "Unknown error" when the exception has none.
                AppUtils.showToast(getActivity(), e.getMessage() == null ? "Unknown error" : e.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
            }
    }

    /**
     * Plays the downloaded copy if it is complete. Otherwise it asks the server for a stream URL,
     * and the reply arrives in onRequestSucceeded.
     */
    private void openSavedVideo(SavedVideo localCurrentVideo) {

        // The local copy is an HLS manifest under
        // <externalFilesDir>/<productCode>/<subjectCode>/<contentCode>. The removal code in
        // createOptionsPopup deletes that same content folder.
        String path = getActivity().getExternalFilesDir(null) + File.separator + AppUtils.getProductCode(getActivity()) + File.separator + PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", getActivity()) + File.separator + localCurrentVideo.getProductContentCode() + File.separator + "manifest(format=m3u8-aapl)";

        // Local playback needs both the manifest file and a download status of 2. If either is
        // missing, control falls to the online branch.
        if (new File(path).exists() && localCurrentVideo.getVidDownloadStatus() == 2)
        {

            // The limit comes from preferences, with a resource integer as the default. The number
            // of offline plays used so far is compared against it.
            int viewedCount = PreferenceUtils.getInt2("pref_config_saved_video_total_count",
                    getResources().getInteger(R.integer.saved_video_view_played_count_without_login), getActivity());

            // The count is raised before the player starts. With a limit of 3 and a count of 2,
            // playback runs and 3 is stored; the next tap finds 3 < 3 false and shows the limit
            // message.
            if (PreferenceUtils.getInt2("pref_config_saved_video_count", 0, getActivity()) < viewedCount) {
                // save the watch status
                PreferenceUtils.putInt2("pref_config_saved_video_count", PreferenceUtils.getInt2("pref_config_saved_video_count", 0, getActivity()) + 1, getActivity());
                Intent intent = new Intent(getActivity(), VideoViewActivity.class);
                intent.putExtra("isLocked", true);
                intent.putExtra("path", path);
                intent.putExtra("shouldAutoStart", true);
                intent.putExtra("backEnabled", true);
                intent.putExtra("isOnline", true);
                intent.putExtra("isrevisionvisible", false);
                intent.putExtra("authtoken", "");
                intent.putExtra("isEncrypted", false);
                intent.putExtra("productContentCode", localCurrentVideo.getProductContentCode());
                intent.putExtra("videospeed", "1");
                intent.putParcelableArrayListExtra("vnotedata", vnoteList);
                intent.putExtra("isfullscreen", true);
                intent.putExtra("isvideoresize", false);
                intent.putExtra("isvnotevisible", true);
                // Unlike the two online launch paths, the resume values here come from the video
                // object rather than the fields set in onItemClick.
                intent.putExtra("resumeWindow", localCurrentVideo.getVideoPlayedResumeWindow());
                intent.putExtra("resumePosition", localCurrentVideo.getVideoPlayedResumePosition());
                // Started through the host activity, so the result for request code 1887 is
                // delivered to the activity's onActivityResult.
                getActivity().startActivityForResult(intent, 1887);
            } else {
                AppUtils.showToast(getActivity(), getResources().getString(R.string.saved_video_offline_view_limit_reached), Toast.LENGTH_SHORT, Gravity.CENTER);
            }

        } else
        {
            if (AppUtils.isNetworkConnected(getActivity())) {
                // Passes this fragment as the observer. The URL comes back in onRequestSucceeded,
                // and failures in onRequestFailed.
                ServiceController.getInstance(getActivity()).getService().getContentUrl(localCurrentVideo.getProductContentFileUrl(), localCurrentVideo.getProductContentCode(), ApiEndpoint.USER_ACCESS_CONTENT_URL_EXTERNAL, this);
            } else {
                AppUtils.showToast(getActivity(), getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        }
    }

    /**
     * Builds a popup with one remove action for savedVideo; the caller shows it. Removal asks for
     * confirmation and needs a connection. Local data is cleared only after the server reply
     * reports isSuccess.
     */
    public PopupWindow createOptionsPopup(final SavedVideo savedVideo) {

        final PopupWindow popup = new PopupWindow(getActivity());
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.revision_list_options_popup, null);
        // Measures the layout with unbounded specs before the popup is shown.
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final TextView removeText = (TextView) layout.findViewById(R.id.remove_text);

        AppUtils.setButtonBackground(getActivity(), removeText, 0, R.color.transparent_bg, R.color.all_selection_color,
                R.color.transparent_bg, R.color.transparent_bg);

        popup.setFocusable(true);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_shadow));
        popup.setContentView(layout);

        removeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.showYesNoDialog(removeText, getActivity(), "Remove",
                        getResources().getString(R.string.savedvideo_remove_alert_message), new ConfirmCallback() {
                            @Override
                            public void onCancel(Object result) {

                                // Cancelling the confirmation dialog also closes the options
                                // popup.
                                popup.dismiss();
                            }

                            @Override
                            public void onConfirm(Object result) {
                                // Without a connection, removal stops with a toast and nothing is
                                // changed locally or on the server.
                                if (AppUtils.isNetworkConnected(getActivity())) {
                                    String userCode = AppUtils.getUserCode(getActivity());
                                    // Status 3 is sent to the server for this content. The reply
                                    // is handled in onRequestSucceeded below.
                                    ServiceController.getInstance(getActivity()).getService().sendVideoDownloadStatus(userCode,
                                            savedVideo.getProductContentCode(), 3, ApiEndpoint.USER_VIDEO_DOWNLOAD_STATUS,
                                            new RequestObserver() {
                                                @Override
                                                public void onRequestFailed(RequestItem req) {

                                                }

                                                @Override
                                                public void onRequestSucceeded(RequestItem req) {

                                                    // The reply body is read from the request title. An
                                                    // empty body or unparsable JSON shows the generic
                                                    // unable-to-delete message.
                                                    String result = req.getTitle();
                                                    if (!TextUtils.isEmpty(result)) {

                                                        try {
                                                            JSONObject jsonObject = new JSONObject(result);
                                                            boolean isSuccess = jsonObject.getBoolean("isSuccess");
                                                            // The server message is shown only when isSuccess is
                                                            // false; without a "message" key, the local
                                                            // unable-to-delete text is used.
                                                            String message = (jsonObject.has("message")) ? jsonObject.getString("message") : getResources().getString(R.string.message_unable_to_delete_video);

                                                            if (isSuccess) {
                                                                // Database, file and course-tree changes run off the
                                                                // main thread. The list reload and popup dismissal
                                                                // follow in onPostExecute.
                                                                new AsyncTask<Void, Void, Boolean>() {

                                                                    @Override
                                                                    protected void onPreExecute() {

                                                                    }

                                                                    @Override
                                                                    protected Boolean doInBackground(Void... params) {

                                                                        String dbName = AppUtils.getProductDbName(getActivity());
                                                                        // Resets the stored download status for this content
                                                                        // to 0, so the video no longer counts as downloaded.
                                                                        DatabaseController.getInstance(getActivity()).getDatabase(dbName, false).updateDownloadStatus(savedVideo.getProductContentCode(), 0);

                                                                        // Deletes the whole content folder: the parent of
                                                                        // the manifest path that openSavedVideo checks
                                                                        // before local playback.
                                                                        String path = getActivity().getExternalFilesDir(null) + File.separator + AppUtils.getProductCode(getActivity()) + File.separator + PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", getActivity()) + File.separator + savedVideo.getProductContentCode();
                                                                        AppUtils.deleteRecursively(new File(path));

                                                                        // Walks the in-memory course tree to reset the
                                                                        // matching module's download state. For a chapter
                                                                        // with topics, it searches subtopic modules, or
                                                                        // topic modules when a topic has no subtopics. For a
                                                                        // chapter without topics, it searches the chapter's
                                                                        // own modules. The labelled break stops at the first
                                                                        // match, so at most one module changes.
                                                                        chapterLoop:
                                                                        for (int chapterCount = 0; chapterCount < CourseController.getInstance(getActivity()).getChapterList().size(); chapterCount++) {
                                                                            Chapter chapter = CourseController.getInstance(getActivity()).getChapterList().get(chapterCount);
                                                                            if (chapter.getTopicVos() != null && chapter.getTopicVos().size() > 0)//search in topic...
                                                                            {
                                                                                for (TopicInfo topicInfo : chapter.getTopicVos()) {


                                                                                    ArrayList<SubTopic> subTopics = topicInfo.getSubTopicVoCol();
                                                                                    if (subTopics != null && subTopics.size() > 0) {
                                                                                        for (SubTopic subTopic : topicInfo.getSubTopicVoCol()) {
                                                                                            ArrayList<CourseModule> moduleVos = subTopic.getModuleVos();
                                                                                            if (moduleVos != null && moduleVos.size() > 0) {

                                                                                                for (CourseModule courseModule : moduleVos) {
                                                                                                    // Module codes are compared ignoring case, so "m12"
                                                                                                    // matches a saved module code of "M12".
                                                                                                    if (courseModule.getModuleCode().equalsIgnoreCase(savedVideo.getModuleCode())) {
                                                                                                        courseModule.setVideoDownloadState(0);
                                                                                                        break chapterLoop;
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    } else//if topic not contain subtopic, then search in module...
                                                                                    {
                                                                                        ArrayList<CourseModule> moduleVos = topicInfo.getModuleVoCol();
                                                                                        if (moduleVos != null && moduleVos.size() > 0) {

                                                                                            for (CourseModule module : moduleVos) {
                                                                                                if (module.getModuleCode().equalsIgnoreCase(savedVideo.getModuleCode())) {
                                                                                                    module.setVideoDownloadState(0);
                                                                                                    break chapterLoop;
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            } else {
                                                                                ArrayList<CourseModule> moduleVos = chapter.getModuleVos();
                                                                                if (moduleVos != null && moduleVos.size() > 0) {

                                                                                    for (CourseModule module : moduleVos) {
                                                                                        if (module.getModuleCode().equalsIgnoreCase(savedVideo.getModuleCode())) {
                                                                                            module.setVideoDownloadState(0);
                                                                                            break chapterLoop;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                        return true;
                                                                    }

                                                                    @Override
                                                                    protected void onPostExecute(Boolean aBoolean) {

                                                                        // Reloads the list without recording an access, so
                                                                        // the removed video drops out of the grid.
                                                                        loadSavedVideos(false, 0);

                                                                        if (savedVideos == null || savedVideos.size() == 0) {
                                                                            noSavedVideoContainer.setVisibility(View.VISIBLE);
                                                                            mGridView.setVisibility(View.GONE);
                                                                        } else {
                                                                            noSavedVideoContainer.setVisibility(View.GONE);
                                                                            mGridView.setVisibility(View.VISIBLE);
                                                                        }
                                                                        // The popup is dismissed only on this success path.
                                                                        // When the reply reports failure, the popup stays
                                                                        // open behind the toast.
                                                                        popup.dismiss();

                                                                    }
                                                                }.execute();

                                                            } else {
                                                                AppUtils.showToast(getActivity(), message, Toast.LENGTH_SHORT, Gravity.CENTER);
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            AppUtils.showToast(getActivity(), getResources().getString(R.string.message_unable_to_delete_video), Toast.LENGTH_SHORT, Gravity.CENTER);
                                                        }
                                                    } else {
                                                        AppUtils.showToast(getActivity(), getResources().getString(R.string.message_unable_to_delete_video), Toast.LENGTH_SHORT, Gravity.CENTER);

                                                    }
                                                }
                                            });
                                } else {
                                    AppUtils.showToast(getActivity(), getResources().getString(R.string.message_unable_to_delete_video_internet_not_avl), Toast.LENGTH_SHORT, Gravity.CENTER);
                                }
                            }
                        });
            }
        });
        return popup;
    }

    /**
     * Thumbnail loader used by the adapter. A non-empty URL is loaded by Glide with disk caching
     * off and a cross-fade. An empty or null URL sets the placeholder drawable as the view's
     * background.
     */
    @Override
    public void loadImage(ImageView imageView, String imageUrl) {

        if (!TextUtils.isEmpty(imageUrl)) {
            Glide
                    .with(getActivity())
                    .load(imageUrl)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView);
        } else {
            imageView.setBackground(getResources().getDrawable(R.drawable.video_thumbnail));
        }
    }

    /**
     * Handles failures of the content URL request sent from openSavedVideo. Shows the request
     * title when present, otherwise the generic error text.
     */
    @Override
    public void onRequestFailed(RequestItem req) {

        if (req != null && req.getTitle() != null && !req.getTitle().equals(""))
            AppUtils.showToast(getActivity(), req.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
        else
            AppUtils.showToast(getActivity(), getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    /**
     * No action when a request starts.
     */
    @Override
    public void onStart(String id) {

    }

    /**
     * A locked video only shows a message. For other videos, this picks between online playback
     * (after an optional free-view check), the SDK offline path and openSavedVideo.
     */
    @Override
    public void onItemClick(Object bundle) {

        SavedVideo savedVideo = (SavedVideo) bundle;

        if (!savedVideo.isLocked()) {

            // These fields hold the tapped video's data for onRequestSucceeded and onSuccess, whose
            // callbacks do not carry the video.
            vnoteList = savedVideo.getVNotesList();
            mProductContentCode = savedVideo.getProductContentCode();
            mModuleCode = savedVideo.getModuleCode();
            mResumeWindow = savedVideo.getVideoPlayedResumeWindow();
            mResumePosition = savedVideo.getVideoPlayedResumePosition();

            try {
                if (AppUtils.isOnline(getActivity())) {

                    boolean isFreeVideoLimitSet=false;
                    // The free-view check applies only when the "validityfilter" preference equals
                    // "v" in any case. The default "D" leaves the check off.
                    if (PreferenceUtils.getString2("validityfilter", "D", getActivity()).equalsIgnoreCase("v")) {
                        isFreeVideoLimitSet=true;
                    }

                    // The count key joins the user and product codes: user "U1" and product "P9"
                    // give "U1_P9_key_user_video_view_count". A count below 1, including the
                    // default 0 for a missing key, blocks playback with the expired message.
                    if(isFreeVideoLimitSet &&
                            PreferenceUtils.getInt2(String.format("%1$s_%2$s_key_user_video_view_count",
                                AppUtils.getUserCode(getActivity()),
                                AppUtils.getProductCode(getActivity())),
                                0, getActivity()) < 1) {
                        AppUtils.showToast(getActivity(), getResources().getString(R.string.free_video_expired_popup_message), Toast.LENGTH_SHORT, Gravity.CENTER);
                    } else {
                        openSavedVideo(savedVideo);
                    }

                } else {
                    // Offline, the SDK path is used when the file at
                    // <sdcard>/<productCode>/<contentFileUrl> exists and isAvChanged is false.
                    // Otherwise openSavedVideo tries the downloaded manifest, and ends in the
                    // no-internet message when there is no complete local copy.
                    String sdCardLocation = PreferenceUtils.getString2("pref_key_sdcard_location", "", getActivity());
                    File internalFile = new File(sdCardLocation + File.separator + AppUtils.getProductCode(getActivity()) + File.separator + savedVideo.getProductContentFileUrl());
                    if (getResources().getBoolean(R.bool.is_debug_enabled))
                        Log.d("DEV Before Decryption", internalFile.getAbsolutePath());
                    if (internalFile.exists() && !savedVideo.isAvChanged()) {
                        playOfflineVideo(savedVideo);
                    } else {
                        openSavedVideo(savedVideo);
                    }
                }
            } catch (SecurityException e) {
                // A SecurityException shows the migration message. Any other exception is printed
                // only in debug builds and shows nothing to the user.
                e.printStackTrace();
                AppUtils.showToast(getActivity(), getResources().getString(R.string.al_content_migration_not_done), Toast.LENGTH_SHORT, Gravity.CENTER);

            } catch (Exception e) {
                if (getResources().getBoolean(R.bool.is_debug_enabled))
                    e.printStackTrace();
            }

        } else
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.revision_list_chapter_locked), Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    /**
     * Anchors the options popup just below the tapped view with no offset. The view must be a
     * TextView and the bundle a SavedVideo, or the casts throw.
     */
    @Override
    public void onMenuClick(Object view, Object localModelBundle) {

        TextView textView = (TextView) view;
        PopupWindow settingsWindow = createOptionsPopup((SavedVideo) localModelBundle);
        settingsWindow.showAsDropDown(textView, 0, 0);
    }

    /**
     * Reloads the grid. With isMapProgress true, currentPosition in milliseconds is first recorded
     * as an access; if that is the first access and a module was tapped, that module is marked
     * completed in the course tree. All database work runs in doInBackground, and views are
     * touched only in onPostExecute.
     */
    public void loadSavedVideos(final boolean isMapProgress, final long currentPosition) {

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Boolean doInBackground(Void... params) {

                int accessCount = 0;
                if (isMapProgress) {
                    accessCount = recordAccess(currentPosition);
                }

                String dbName = AppUtils.getProductDbName(getActivity());
                // Saved videos are filtered by user code and by the subject code preference, the
                // same code used in the download folder paths.
                String courseType = PreferenceUtils.getString2("pref_key_course_structure_subject_code", "", getActivity());
                savedVideos = DatabaseController.getInstance(getActivity()).getDatabase(dbName, false)
                        .getSavedVideos(AppUtils.getUserCode(getActivity()), courseType);

                // mModuleCode is set only by onItemClick, so an empty code skips the search.
                if (accessCount == 1 && !TextUtils.isEmpty(mModuleCode))//first recorded access marks the module completed
                {

                    // Uses the same three tree shapes as the removal search, and marks only the
                    // first module whose code matches ignoring case.
                    chapterLoop:
                    for (int chapterCount = 0; chapterCount < CourseController.getInstance(getActivity()).getChapterList().size(); chapterCount++) {
                        Chapter chapter = CourseController.getInstance(getActivity()).getChapterList().get(chapterCount);

                        if (chapter.getTopicVos() != null && chapter.getTopicVos().size() > 0)//search in topic...
                        {
                            for (TopicInfo topicInfo : chapter.getTopicVos()) {

                                ArrayList<SubTopic> subTopics = topicInfo.getSubTopicVoCol();
                                if (subTopics != null && subTopics.size() > 0) {
                                    for (SubTopic subTopic : topicInfo.getSubTopicVoCol()) {
                                        ArrayList<CourseModule> moduleVos = subTopic.getModuleVos();
                                        if (moduleVos != null && moduleVos.size() > 0) {

                                            for (CourseModule module : moduleVos) {
                                                if (module.getModuleCode().equalsIgnoreCase(mModuleCode)) {
                                                    module.setCompleted(true);
                                                    break chapterLoop;
                                                }
                                            }
                                        }
                                    }
                                } else//if topic not contain subtopic, then search in module...
                                {
                                    ArrayList<CourseModule> moduleVos = topicInfo.getModuleVoCol();
                                    if (moduleVos != null && moduleVos.size() > 0) {

                                        for (CourseModule module : moduleVos) {
                                            if (module.getModuleCode().equalsIgnoreCase(mModuleCode)) {
                                                module.setCompleted(true);
                                                break chapterLoop;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            ArrayList<CourseModule> moduleVos = chapter.getModuleVos();
                            if (moduleVos != null && moduleVos.size() > 0) {

                                for (CourseModule module : moduleVos) {
                                    if (module.getModuleCode().equalsIgnoreCase(mModuleCode)) {
                                        module.setCompleted(true);
                                        break chapterLoop;
                                    }
                                }
                            }
                        }
                    }
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // Stops if the fragment was detached while the task ran, because the steps below
                // need the activity, its resources and the bound views.
                if (getActivity() == null || !isAdded()) {
                    return;
                }

                // Passes the video encryption server URL to the SDK on every load, from
                // preferences or the resource default.
                String savedEncUrl = PreferenceUtils.getString2("pref_video_enc_url", getResources().getString(R.string.service_url_video_encryption), getActivity());
                SdkApiImpl.getInstance(getActivity(), "", "", "", "").setServerUrl(savedEncUrl);
                // Uses one column on phones or when portrait mode is enabled, otherwise two. The
                // same count is given to the adapter.
                if (AppUtils.isMobileDevice(getActivity()) || AppUtils.isPortraitModeEnabled(getActivity())) {
                    mGridView.setNumColumns(1);
                    adapter = new RevisionGridAdapter(getActivity(), savedVideos, 1, SavedVideoFragment.this);
                } else {
                    mGridView.setNumColumns(2);
                    adapter = new RevisionGridAdapter(getActivity(), savedVideos, 2, SavedVideoFragment.this);
                }

                mGridView.setAdapter(adapter);
                if (savedVideos == null || savedVideos.size() == 0) {
                    noSavedVideoContainer.setVisibility(View.VISIBLE);
                    mGridView.setVisibility(View.GONE);
                } else {
                    noSavedVideoContainer.setVisibility(View.GONE);
                    mGridView.setVisibility(View.VISIBLE);
                }

                // Refreshes the storage figures, which may have changed after a removal deleted a
                // folder.
                updateMemoryStats();

            }
        }.execute();
    }

    /**
     * First load of the list, with no access recorded. It runs after onCreateView has bound the
     * views that the load's onPostExecute uses.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(isAdded()){
            loadSavedVideos(false,0);
        }


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container, since the fragment manager adds the
        // returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_savedvideo_list, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Handles only the content-URL endpoint and ignores all others. The reply must be a
     * TokenResponse whose title holds the stream URL.
     */
    @Override
    public void onRequestSucceeded(RequestItem req) {

        ApiEndpoint apiEndpoint = req.getEndpoint();
        switch (apiEndpoint) {

            case USER_ACCESS_CONTENT_URL_EXTERNAL:

                try {
                    TokenResponse tokenResponse = (TokenResponse) req;
                    String videoUrl = tokenResponse.getTitle();
                    boolean hasToken = tokenResponse.getIsHasToken();
                    // Key URL: the root URL preference (resource default) followed by the key path
                    // formatted with mProductContentCode. It is passed as authtoken only when the
                    // reply has a token, which also sets isEncrypted to true.
                    String tokenUrl = PreferenceUtils.getString2("pref_api_root_url", getActivity().getResources().getString(R.string.service_url_root), getActivity())
                            + String.format(getActivity().getResources().getString(R.string.service_url_get_video_key), mProductContentCode);

                    Intent intent = new Intent(getActivity(), VideoViewActivity.class);
                    intent.putExtra("isLocked", true);
                    intent.putExtra("path", videoUrl);
                    intent.putExtra("shouldAutoStart", true);
                    intent.putExtra("backEnabled", true);
                    intent.putExtra("isOnline", true);
                    intent.putExtra("isrevisionvisible", false);
                    intent.putExtra("productContentCode", mProductContentCode);
                    if (hasToken) {
                        intent.putExtra("authtoken", tokenUrl);
                        intent.putExtra("isEncrypted", true);
                    } else {
                        intent.putExtra("authtoken", "");
                        intent.putExtra("isEncrypted", false);
                    }
                    intent.putExtra("videospeed", "1");
                    intent.putParcelableArrayListExtra("vnotedata", vnoteList);
                    intent.putExtra("isfullscreen", true);
                    intent.putExtra("isvideoresize", false);
                    intent.putExtra("isvnotevisible", true);
                    intent.putExtra("resumeWindow", mResumeWindow);
                    intent.putExtra("resumePosition", mResumePosition);
                    getActivity().startActivityForResult(intent, 1887);
                } catch (Exception e) {
                    // Any failure here, including a failed cast to TokenResponse, shows the
                    // no-video-available message.
                    e.printStackTrace();
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.al_no_video_avl), Toast.LENGTH_SHORT, Gravity.CENTER);
                }
                break;

        }
    }

    /**
     * SDK success callback after playOfflineVideo. Plays the returned URL unencrypted, using the
     * notes and resume values stored by onItemClick.
     */
    @Override
    public void onSuccess(String url) {

        Intent intent = new Intent(getActivity(), VideoViewActivity.class);
        intent.putExtra("isLocked", true);
        intent.putExtra("path", url);
        intent.putExtra("shouldAutoStart", true);
        intent.putExtra("backEnabled", true);
        intent.putExtra("isOnline", true);
        intent.putExtra("isrevisionvisible", false);
        intent.putExtra("authtoken", "");
        intent.putExtra("isEncrypted", false);
        intent.putExtra("productContentCode", mProductContentCode);
        intent.putExtra("videospeed", "1");
        intent.putExtra("isfullscreen", true);
        intent.putExtra("isvideoresize", false);
        intent.putParcelableArrayListExtra("vnotedata", vnoteList);
        intent.putExtra("isvnotevisible", true);
        intent.putExtra("resumeWindow", mResumeWindow);
        intent.putExtra("resumePosition", mResumePosition);
        getActivity().startActivityForResult(intent, 1887);
    }

    /**
     * SDK failure callback. Shows the SDK's error message as it is.
     */
    @Override
    public void onError(String errorMessage) {
        AppUtils.showToast(getActivity(), errorMessage, Toast.LENGTH_SHORT, Gravity.CENTER);
    }
}
