/*
 * Shows the user's saved revision videos in a draggable grid, lets the user reorder or remove
 * entries, and starts a video player for a tapped entry. refreshList loads the rows on a
 * background task, optionally recording a video view and marking the matching course module
 * complete first, then rebuilds the adapter and empty-state views on the main thread. onItemClick
 * copies the tapped entry's codes, notes and resume point into fields, then plays a local
 * manifest, passes a downloaded file to the SDK, or requests a streaming URL. onRequestSucceeded
 * and onSuccess start the player from those fields, so onItemClick must run before them.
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
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.CourseController;
import app.controller.DatabaseController;
import app.controller.ServiceController;
import app.exam.model.ActivityAccessRecord;
import app.exam.model.Chapter;
import app.exam.model.CourseModule;
import app.exam.model.SavedContent;
import app.exam.model.SubTopic;
import app.exam.model.TopicInfo;
import app.response.TokenResponse;
import app.sdk.SdkApiImpl;
import f.g.a.callbacks.MessageCallback;

import com.quanenia.robomateplus.intentservices.MTDataDownlaodService;
import com.quanenia.robomateplus.listener.ImageLoader;
import com.quanenia.robomateplus.learning.adapter.RevisionListAdapter;
import com.robomateplus.arullearning.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import lorritra.dynamicGrid.DynamicGridView;
import lorritra.callback.ConfirmCallback;
import lorritra.model.VNote;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.AppUtils;
import lorritra.videoview.VideoViewActivity;

/**
 * Serves as the grid adapter's callback (thumbnails, taps, menu), the network request observer and
 * the SDK message callback, so all results arrive back here.
 */
public class RevisionListFragment extends Fragment implements ImageLoader,
        RequestObserver, MessageCallback {
    /**
     * Grid that supports drag reordering; its drag listener swaps entries in items directly.
     */
    private DynamicGridView mGridView;
    /**
     * Rebuilt on every refreshList completion, with the current column count and editMode.
     */
    RevisionListAdapter adapter;
    /**
     * Replaced on the main thread when a refreshList task finishes and read on the main thread by
     * the drag, Done and remove handlers.
     */
    ArrayList<SavedContent> items;
    /**
     * The bottom container holds the Rearrange/Done button; the no-revision container replaces the
     * grid when the list is empty.
     */
    LinearLayout noRevisionContainer, revisionBottomContainer , rearrangeDoneContainer;
    TextView bottomIcon, bottomText, revisionIcon, rearrangeHint;
    /**
     * VNote list of the last tapped entry, sent to the player under "vnotedata" by all three
     * launch paths.
     */
    ArrayList<VNote> vnoteData;
    /**
     * Content code of the last tapped entry; recordVideoView, the encrypted-key URL and every
     * player launch read it.
     */
    private String mProductContentCode;
    /**
     * Module code of the last tapped entry; after a first recorded view, refreshList marks the
     * module with this code complete.
     */
    private String mModuleCode;
    /**
     * Resume point of the last tapped entry, used by the streaming and SDK launches, which have no
     * content object at hand.
     */
    private int mResumeWindow;
    private long mResumePosition;
    /**
     * Passed to the adapter on each rebuild. It starts true, so the first load from
     * onActivityCreated uses edit mode true.
     */
    boolean editMode = true;

    /**
     * Called from doInBackground, so all database writes here stay off the main thread. Returns
     * the stored activity count plus one, which refreshList compares with 1.
     */
    private int recordVideoView(Activity activity, long lmsVideoStopPosition) {
        // Converts milliseconds to whole seconds, rounding half up: 90,499 ms gives 90 and 90,500
        // ms gives 91.
        int lmsVideoStopTime = Math
                .round((float) lmsVideoStopPosition / 1000f);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dbName = AppUtils.getProductDbName(activity);

        // activity record for this video view
        ActivityAccessRecord activityObj = new ActivityAccessRecord();
        activityObj.setUserCode(AppUtils.getUserCode(activity));
        activityObj.setUserActivityIndividualId(AppUtils.buildName(activityObj.getUserCode(), "ACT-CONTENT-I-ID"));
        activityObj.setAccessDate(formatter.format(new Date()));
        // Batch and centre codes default to "0". A non-empty user batch code overrides the product
        // batch code. If a read throws, any value read before the failure is kept.
        String defaultBatcoceValue = "0";
        String centerCode = "0";
        try {
            defaultBatcoceValue = PreferenceUtils.getString2("pref_uservo_productvo_batchcode", "0", activity);
            centerCode = PreferenceUtils.getString2("pref_uservo_productvo_centercode", "0", activity);
            String userBatchCode = PreferenceUtils.getString2("pref_user_batch_code", "", activity);
            if (!TextUtils.isEmpty(userBatchCode)) {
                defaultBatcoceValue = userBatchCode;
            }
        } catch (Exception e) {
            if (activity.getResources().getBoolean(R.bool.is_debug_enabled)) {
                e.printStackTrace();
            }
        }
        activityObj.setCenterCode(centerCode);
        activityObj.setBatchCode(defaultBatcoceValue);
        activityObj.setAccessDuration(String.valueOf(lmsVideoStopTime));
        activityObj.setProductContentCode(mProductContentCode);
        activityObj.setProductCode(AppUtils.getProductCode(activity));
        // Inserts the raw record first, then reads the count, and saves the summary numbered count
        // + 1. A count of 0 therefore gives 1, the value refreshList treats as the first view.
        DatabaseController.getInstance(activity).getDatabase(dbName,false).insertUserActivity(activityObj, 0);
        int lastActivityNo = DatabaseController.getInstance(activity).getDatabase(dbName,false).getUserActivityCount(mProductContentCode, AppUtils.getUserCode(activity),
                activityObj.getBatchCode(), activityObj.getCenterCode());
        lastActivityNo++;
        DatabaseController.getInstance(activity).getDatabase(dbName,false).saveActivitySummary(activityObj, String.valueOf(lastActivityNo),"");
        // Upload is only attempted with a network connection and a non-empty user code; otherwise
        // the record stays local.
        if (AppUtils.isNetworkConnected(activity) && !AppUtils.getUserCode(activity).isEmpty()) {
            MTDataDownlaodService.startUploadUserActivity(activity,
                    mProductContentCode, AppUtils.getProductCode(activity),
                    AppUtils.getUserCode(activity));
        }
        return lastActivityNo;
    }

    /**
     * Wires the drag and bottom-button handlers; onCreateView calls it after bindViews because
     * both handlers use the bound views.
     */
    private void setupListeners() {
        mGridView.setOnDragListener(new DynamicGridView.OnDragListener() {

            @Override
            public void onDragStarted(int originalPosition) {
            }

            @Override
            public void onDragPositionsChanged(int origPos, int currentPos) {
                // Keeps items in the same order as the grid during a drag, so the Done handler can
                // save the order by list index.
                Collections.swap(items, origPos, currentPos);
                adapter.notifyDataSetChanged();
                // Any drag turns the bottom button into Done, which lets the new order be saved.
                updateBottomButton(getResources().getString(R.string.done), items.size());
            }
        });
        rearrangeDoneContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The mode is chosen by the button's displayed text, so updateBottomButton must
                // have set it to the exact done string for the save branch to run.
                if(bottomText.getText().toString().equals(getResources().getString(R.string.done))){
                    updateBottomButton(getResources().getString(R.string.rearrange), items.size());
                    String dbName = AppUtils.getProductDbName(getActivity());
                    // Writes 1-based sequences in the current list order. For example, after
                    // dragging the third of three entries to the top, it gets 1 and the others get
                    // 2 and 3.
                    for(int i = 0; i < items.size(); i++) {
                        items.get(i).setSequence(i + 1);
                        DatabaseController.getInstance(getActivity()).getDatabase(dbName,false).updateRevisionSequence(items.get(i).getSequence(),items.get(i).getProductContentCode());
                    }
                    // Reloads from the database so the grid reflects the stored order.
                    refreshList(true,false,0);
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.msg_rearrange_success), Toast.LENGTH_SHORT, Gravity.CENTER);
                }else {
                    // Enters rearranging: reloads with editMode false, shows the hint, hides the
                    // button until a drag brings it back as Done, and starts the grid's edit mode
                    // at position 0.
                    refreshList(false, false, 0);
                    rearrangeHint.setVisibility(View.VISIBLE);
                    rearrangeDoneContainer.setVisibility(View.GONE);
                    mGridView.startEditMode(0);
                }
            }
        });
    }

    /**
     * Looks up the layout's views and turns off the grid's wobble animation in edit mode.
     */
    private void bindViews(View view) {
        mGridView = (DynamicGridView) view
                .findViewById(R.id.dynamic_grid_revision);
        noRevisionContainer = (LinearLayout) view
                .findViewById(R.id.no_revision_container);
        revisionBottomContainer = (LinearLayout) view
                .findViewById(R.id.revision_bottom_container);
        rearrangeDoneContainer = (LinearLayout) view
                .findViewById(R.id.rearrange_done_container);
        bottomIcon = (TextView) view.findViewById(R.id.txt_bottom_icon);
        bottomText = (TextView) view.findViewById(R.id.txt_bottom_text);
        revisionIcon = (TextView) view.findViewById(R.id.txt_revision_icon);
        rearrangeHint  = (TextView) view.findViewById(R.id.txt_rearrange_hint);
        AppUtils.applyTextStyle(getActivity(), revisionIcon, "ż",getResources().getColor(R.color.revision_list_text), Typeface.NORMAL, -1);
        mGridView.setWobbleInEditMode(false);
    }

    /**
     * Sets the bottom button to the Rearrange style when option contains the rearrange string and
     * to the Done style otherwise. size only matters for Rearrange.
     */
    private void updateBottomButton (String option, int size){
        TextView textView;
        int textColor;
        int textSize = -1;
        String textIcon;
        if (option.contains(getResources().getString(R.string.rearrange))) {
            // A single entry has nothing to reorder, so the button is disabled and drawn at half
            // opacity.
            if(size == 1){
                rearrangeDoneContainer.setEnabled(false);
                rearrangeDoneContainer.setAlpha(0.5f);
                AppUtils.setRoundedButtonBackground(getActivity(),rearrangeDoneContainer,   1 , R.color.transparent_bg, R.color.revision_rearrange_color, R.color.gray,R.color.gray, 8);
                bottomText.setText(getResources().getString(R.string.rearrange));
                bottomText.setTextColor(getResources().getColor(R.color.black));
                textView = bottomIcon;
                textColor = getResources().getColor(R.color.black);
                textIcon = "ł";
            }else {
                rearrangeDoneContainer.setEnabled(true);
                rearrangeDoneContainer.setAlpha(1.0f);
                AppUtils.setRoundedButtonBackground(getActivity(),rearrangeDoneContainer, 1, R.color.transparent_bg, R.color.revision_rearrange_color, R.color.gray,R.color.gray, 8);
                bottomText.setText(getResources().getString(R.string.rearrange));
                bottomText.setTextColor(getResources().getColor(R.color.black));
                textView = bottomIcon;
                textColor = getResources().getColor(R.color.revision_list_text);
                textIcon = "ł";
            }
        } else {
            // The Done state hides the rearrange hint and shows the button again, filled and
            // enabled.
            rearrangeHint.setVisibility(View.GONE);
            rearrangeDoneContainer.setVisibility(View.VISIBLE);
            rearrangeDoneContainer.setEnabled(true);
            rearrangeDoneContainer.setAlpha(1.0f);
            AppUtils.setRoundedButtonBackground(getActivity(),rearrangeDoneContainer, 0, R.color.revision_done_color, R.color.revision_done_pressed_color, R.color.transparent_bg,R.color.transparent_bg, 8);
            bottomText.setText(getResources().getString(R.string.done));
            bottomText.setTextColor(getResources().getColor(R.color.white));

            textView = bottomIcon;
            textColor = getResources().getColor(R.color.white);
            textIcon = "8";
        }
        AppUtils.applyTextStyle(getActivity(), textView, textIcon,
                textColor, Typeface.NORMAL, textSize);
    }

    /**
     * Plays a downloaded file by handing its path to the SDK's extendExpiry. The licence directory
     * is sdcard/productCode/courseName. The call is made only if courseName.rp exists there;
     * otherwise nothing happens and no message is shown.
     */
    private void playDownloadedVideo(SavedContent content) {
        String path = PreferenceUtils.getString2("pref_key_sdcard_location", "",
                getActivity());
        String licenceLocationPath = path + File.separator + AppUtils.getProductCode(getActivity())
                + File.separator + AppUtils.getCourseName(getActivity());
        String rylPath = path + File.separator + AppUtils.getProductCode(getActivity())
                + File.separator + content.getProductContentFileUrl();
        File licenceLocationFile = new File(licenceLocationPath + File.separator
                + AppUtils.getCourseName(getActivity()) + ".rp");
        if (licenceLocationFile.exists()) {
            try {
                // Registers this fragment, which implements MessageCallback, as the SDK listener
                // before the call.
                SdkApiImpl.setListener(this);
                SdkApiImpl.getInstance(getActivity(), licenceLocationPath,
                        AppUtils.getProductCode(getActivity()),
                        AppUtils.getUserProductCode(getActivity()),
                        AppUtils.getAppPackageName(getActivity()))
                        .extendExpiry(rylPath);
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions without a message show "Unknown error" so the toast is never empty.
                String msg;
                if (e.getMessage() == null) {
                    msg = "Unknown error";
                } else {
                    msg = e.getMessage();
                }
                AppUtils.showToast(getActivity(), msg, Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        }
    }

    /**
     * Plays locally when the manifest under externalFilesDir/productCode/subjectCode/contentCode
     * exists and the download status equals 2. Otherwise it requests a streaming URL when online,
     * or shows the no-internet toast.
     */
    private void playContent(SavedContent content) {
        String path = getActivity().getExternalFilesDir(null) + File.separator
                + AppUtils.getProductCode(getActivity()) + File.separator + PreferenceUtils
                .getString2("pref_key_course_structure_subject_code", "", getActivity())
                + File.separator + content.getProductContentCode() + File.separator + "manifest(format=m3u8-aapl)";
        File licenceLocationFile = new File(path);
        if(licenceLocationFile.exists() && content.getVidDownloadStatus() == 2){
            int savedVideoViewLimit = PreferenceUtils.getInt2("pref_config_saved_video_total_count", getResources().getInteger(R.integer.saved_video_view_played_count_without_login), getActivity());
            int savedVideoViewCount = PreferenceUtils.getInt2("pref_config_saved_video_count", 0, getActivity());
            // Offline plays are capped by a stored total, which falls back to an integer resource.
            // Example: with a limit of 5 and a count of 4, the count becomes 5 and the video
            // plays; the next attempt fails 5 < 5 and shows the limit toast.
            if(savedVideoViewCount < savedVideoViewLimit){
                // The count is stored before the player starts, so a launch that is abandoned
                // still uses up one view.
                PreferenceUtils.putInt2("pref_config_saved_video_count", savedVideoViewCount + 1, getActivity());


                Intent intent = new Intent(getActivity(), VideoViewActivity.class);
                intent.putExtra("isLocked", true);
                intent.putExtra("path", path);
                intent.putExtra("shouldAutoStart", true);
                intent.putExtra("backEnabled", true);
                intent.putExtra("isOnline", true);
                intent.putExtra("isrevisionvisible", false);
                intent.putExtra("authtoken", "");
                intent.putExtra("isEncrypted", false);

                intent.putExtra("productContentCode", content.getProductContentCode());

                intent.putExtra("videospeed", "1");
                intent.putParcelableArrayListExtra("vnotedata", vnoteData);
                intent.putExtra("isfullscreen", true);
                intent.putExtra("isvideoresize", false);

                intent.putExtra("isvnotevisible", true);

                // This local path reads the resume point from the content object rather than from
                // the fields.
                intent.putExtra("resumeWindow", content.getVideoPlayedResumeWindow());
                intent.putExtra("resumePosition", content.getVideoPlayedResumePosition());
                getActivity().startActivityForResult(intent, 1887);

            }else {
                AppUtils.showToast(getActivity(), getResources().getString(R.string.saved_video_offline_view_limit_reached),
                        Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        }else{
            // The streaming URL comes back in onRequestSucceeded, which reads the fields set in
            // onItemClick.
            if (AppUtils.isNetworkConnected(getActivity())) {
                ServiceController.getInstance(getActivity()).getService()
                        .requestContentAccessUrl(content.getProductContentFileUrl(), content.getProductContentCode(),
                                ApiEndpoint.USER_ACCESS_CONTENT_URL_EXTERNAL,
                                RevisionListFragment.this);
            } else {
                AppUtils.showToast(getActivity(), getResources().getString(R.string.al_no_internet_msg),
                        Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        }


    }

    /**
     * Builds a popup whose only action is removing the given entry after a yes/no confirmation.
     * Cancelling dismisses the popup.
     */
    public PopupWindow createOptionsPopup(final SavedContent item) {
        final PopupWindow popupWindow = new PopupWindow(getActivity());

        LayoutInflater mInflaterOptions = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View vOptionsView = mInflaterOptions.inflate(
                R.layout.revision_list_options_popup, null);
        // Measures the content view unconstrained before use; the popup itself is sized
        // WRAP_CONTENT.
        vOptionsView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);


        final TextView removeText = (TextView) vOptionsView.findViewById(R.id.remove_text);
        AppUtils.setButtonBackground(getActivity(),removeText,0,R.color.transparent_bg,R.color.all_selection_color,R.color.transparent_bg,R.color.transparent_bg);
        // Being focusable and having a background drawable lets the popup take focus and be
        // dismissed by touching outside it.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_shadow));

        popupWindow.setContentView(vOptionsView);

        removeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AppUtils.showYesNoDialog(removeText, getActivity(), "Remove", getResources().getString(R.string.revision_remove_alert_message), new ConfirmCallback() {
                    @Override
                    public void onCancel(Object extra) {
                        popupWindow.dismiss();
                    }

                    @Override
                    public void onConfirm(Object extra) {
                        String dbName = AppUtils.getProductDbName(getActivity());
                        // Removes the revision row matching both the content code and the current
                        // user code.
                        DatabaseController
                                .getInstance(getActivity()).getDatabase(dbName,false).removeRevision(
                                item.getProductContentCode(),
                                AppUtils.getUserCode(getActivity()));
                        // Reloads in edit mode; onPostExecute rebuilds the adapter and sets the
                        // same visibility states as the block below.
                        refreshList(true, false, 0);
                        if (items == null || items.size() == 0) {
                            noRevisionContainer.setVisibility(View.VISIBLE);
                            revisionBottomContainer.setVisibility(View.GONE);
                            mGridView.setVisibility(View.GONE);
                        } else {
                            noRevisionContainer.setVisibility(View.GONE);
                            revisionBottomContainer.setVisibility(View.VISIBLE);
                            mGridView.setVisibility(View.VISIBLE);
                        }
                        popupWindow.dismiss();
                    }
                });
            }
        });

        return popupWindow;
    }

    /**
     * Loads thumbnails with disk caching off, so each load bypasses the disk cache. A null or
     * empty URL sets the default thumbnail as the view's background instead.
     */
    @Override
    public void loadImage(ImageView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getActivity())
                    .load(url)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(view);
        } else
            view.setBackground(getResources().getDrawable(R.drawable.video_thumbnail));
    }

    /**
     * Shows the request's title when it is non-null and non-empty, and the generic error string
     * otherwise, including when requestItem is null.
     */
    @Override
    public void onRequestFailed(RequestItem requestItem) {
        if (requestItem != null && requestItem.getTitle() != null && !requestItem.getTitle().equals("")) {
            AppUtils.showToast(getActivity(), requestItem.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.generic_error),
                    Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }

    /**
     * Locked entries only show a toast. Online, playback goes through playContent unless the
     * validity gate blocks it. Offline, a file at sdcard/productCode/fileUrl that is not flagged
     * as changed goes to the SDK path, and anything else goes to playContent.
     */
    @Override
    public void onItemClick(Object obj) {
        SavedContent content = (SavedContent) obj;
        if (!content.isLocked()) {
            // Kept in fields because the later launches in onRequestSucceeded and onSuccess read
            // these values instead of the content object.
            vnoteData = content.getVNotesList();
            mProductContentCode = content.getProductContentCode();
            mModuleCode = content.getModuleCode();
            mResumeWindow = content.getVideoPlayedResumeWindow();
            mResumePosition = content.getVideoPlayedResumePosition();
            try {
                if (AppUtils.isOnline(getActivity())) {
                    // The gate applies only when "validityfilter" (default "D") equals "v",
                    // ignoring case. It then blocks play while the per-user, per-product view
                    // count is below 1; with user U1 and product P1, the key is
                    // "U1_P1_key_user_video_view_count".
                    if (PreferenceUtils.getString2("validityfilter", "D",
                            this.getActivity()).equalsIgnoreCase("v")
                            && PreferenceUtils.getInt2(String.format("%1$s_%2$s_key_user_video_view_count", AppUtils.getUserCode(getActivity()), AppUtils.getProductCode(getActivity())), 0, getActivity()) < 1) {
                        AppUtils.showToast(getActivity(), getResources().getString(R.string.free_video_expired_popup_message), Toast.LENGTH_SHORT, Gravity.CENTER);
                    } else {
                        playContent(content);
                    }
                }
                else {
                    String path = PreferenceUtils.getString2(
                            "pref_key_sdcard_location", "",
                            getActivity());
                    File licenceLocationFile = new File(path + File.separator
                            + AppUtils.getProductCode(getActivity()) + File.separator
                            + content.getProductContentFileUrl());

                    if (getResources().getBoolean(R.bool.is_debug_enabled))
                        Log.d("SAN Before Decryption",
                                licenceLocationFile.getAbsolutePath());
                    if (licenceLocationFile.exists() && content.isAvChanged() == false) {
                        playDownloadedVideo(content);
                    } else {
                        playContent(content);
                    }
                }
            }
            catch (SecurityException e) {
                e.printStackTrace();
                AppUtils.showToast(getActivity(), getResources().getString(R.string.al_content_migration_not_done),
                        Toast.LENGTH_SHORT, Gravity.CENTER);
            } catch (Exception e) {
                if (getResources().getBoolean(R.bool.is_debug_enabled)) {
                    e.printStackTrace();
                }
            }
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.revision_list_chapter_locked), Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }

    /**
     * t is cast to a TextView, used as the anchor, and t2 to the entry. The options popup drops
     * down directly under the anchor.
     */
    @Override
    public void onMenuClick(Object t, Object t2) {
        View selectedView = ((TextView) t);
        SavedContent item = (SavedContent) t2;
        PopupWindow popupWindow = createOptionsPopup(item);
        popupWindow.showAsDropDown(selectedView, 0, 0);
    }

    @Override
    public void onStart(String data) {

    }

    /**
     * Reloads the revision list for the current user and subject on an AsyncTask, optionally
     * recording a video view first. editMode is set at once, but the adapter picks it up only when
     * the task completes. The activity is captured at call time for the background work.
     */
    public void refreshList(boolean edit, final boolean isRecordVideoRequired, final long lmsVideoStopPosition) {
        editMode = edit;
        final Activity activity = getActivity();
        new AsyncTask<Void, Void, Boolean>() {
            // Held by the task until onPostExecute so the background thread never assigns the
            // shared items field.
            private ArrayList<SavedContent> loadedItems;

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Boolean doInBackground(Void... arg0) {
                int lastActivityNo = 0;
                if (isRecordVideoRequired) {
                    //In this method we are handling lms video
                    lastActivityNo = recordVideoView(activity, lmsVideoStopPosition);
                }
                String dbName = AppUtils.getProductDbName(activity);
                String subjectcode = PreferenceUtils
                        .getString2(
                                "pref_key_course_structure_subject_code",
                                "", activity);
                loadedItems = DatabaseController
                        .getInstance(activity).getDatabase(dbName,false).getRevisionList(
                                AppUtils.getUserCode(activity), subjectcode);

                // on the first recorded view, mark the matching module in the course structure
                if (lastActivityNo == 1 && !TextUtils.isEmpty(mModuleCode)) {
                    mainloop:
                    for (int i = 0; i < CourseController.getInstance(activity)
                            .getChapterList().size(); i++) {
                        Chapter chapter = CourseController.getInstance(activity).getChapterList()
                                .get(i);

                        if (chapter.getTopicVos() == null || chapter.getTopicVos().size() <= 0) {
                            ArrayList<CourseModule> modules = chapter.getModuleVos();
                            if (modules != null && modules.size() > 0) {
                                for (CourseModule module : modules) {
                                    if (module.getModuleCode().equalsIgnoreCase(mModuleCode)) {
                                        module.setCompleted(true);
                                        break mainloop;
                                    }
                                }
                            }
                        } else {
                            for (TopicInfo topic : chapter.getTopicVos()) {
                                if (topic.getSubTopicVoCol() == null
                                        || topic.getSubTopicVoCol().size() <= 0) {
                                    ArrayList<CourseModule> modules = topic.getModuleVoCol();
                                    if (modules != null && modules.size() > 0) {
                                        for (CourseModule module : modules) {
                                            if (module.getModuleCode().equalsIgnoreCase(mModuleCode)) {
                                                module.setCompleted(true);
                                                break mainloop;
                                            }

                                        }
                                    }
                                } else {
                                    for (SubTopic subTopic : topic.getSubTopicVoCol()) {
                                        ArrayList<CourseModule> modules = subTopic.getModuleVos();
                                        if (modules != null && modules.size() > 0) {
                                            for (CourseModule module : modules) {
                                                if (module.getModuleCode().equalsIgnoreCase(mModuleCode)) {
                                                    module.setCompleted(true);
                                                    break mainloop;
                                                }

                                            }
                                        }

                                    }
                                }
                            }
                        }

                    }
                }
                // The result is always true; onPostExecute does not read it.
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // items is assigned even when the fragment has detached; the view work below runs
                // only while it is attached.
                items = loadedItems;
                if (getActivity() != null && isAdded()) {
                    String videoEncUrl = PreferenceUtils.getString2(
                            "pref_video_enc_url", getResources().getString(R.string.service_url_video_encryption),
                            getActivity());

                    // Points the SDK at the video-encryption URL, which can be overridden by
                    // preference, before any entry can be tapped.
                    SdkApiImpl.getInstance(getActivity(), "", "", "", "").setServerUrl(videoEncUrl);
                    // Two columns only when the device is not a mobile device and portrait mode is
                    // not enabled; otherwise one.
                    if (!AppUtils.isMobileDevice(getActivity()) && !AppUtils.isPortraitModeEnabled(getActivity())) {
                        mGridView.setNumColumns(2);
                        adapter = new RevisionListAdapter(getActivity(),
                                items, 2, RevisionListFragment.this, editMode);
                    } else {
                        mGridView.setNumColumns(1);
                        adapter = new RevisionListAdapter(getActivity(),
                                items, 1, RevisionListFragment.this, editMode);
                    }

                    mGridView.setAdapter(adapter);
                    // A null or empty result hides the grid and button and shows the empty view;
                    // otherwise the button resets to Rearrange for the new size.
                    if (items == null || items.size() == 0) {
                        noRevisionContainer.setVisibility(View.VISIBLE);
                        revisionBottomContainer.setVisibility(View.GONE);
                        mGridView.setVisibility(View.GONE);
                    } else {
                        noRevisionContainer.setVisibility(View.GONE);
                        revisionBottomContainer.setVisibility(View.VISIBLE);
                        mGridView.setVisibility(View.VISIBLE);
                        updateBottomButton(getResources().getString(R.string.rearrange), items.size());
                    }
                }
            }
        }.execute();
    }

    /**
     * Handles only the access-URL endpoint; any other endpoint is ignored.
     */
    @Override
    public void onRequestSucceeded(RequestItem requestItem) {
        ApiEndpoint endPoint = requestItem.getEndpoint();
        switch (endPoint) {
            case USER_ACCESS_CONTENT_URL_EXTERNAL:
                try {
                    // The response carries the stream URL in its title. Any failure here,
                    // including a failed cast, shows the no-video toast instead of starting the
                    // player.
                    TokenResponse response = (TokenResponse) requestItem;
                    String url = response.getTitle();
                    boolean isEncrypted = response.getIsHasToken();
                    // For token-protected streams, the key URL is the root URL (which a preference
                    // can override) plus the video-key path formatted with mProductContentCode.
                    // Unencrypted streams get an empty token.
                    String authTokenUrl = PreferenceUtils.getString2(
                            "pref_api_root_url",
                            getActivity().getResources().getString(R.string.service_url_root),
                            getActivity())
                            + String.format(
                            getActivity().getResources().getString(
                                    R.string.service_url_get_video_key),
                            mProductContentCode);

                    Intent intent = new Intent(getActivity(), VideoViewActivity.class);
                    intent.putExtra("isLocked", true);
                    intent.putExtra("path", url);
                    intent.putExtra("shouldAutoStart", true);
                    intent.putExtra("backEnabled", true);
                    intent.putExtra("isOnline", true);
                    intent.putExtra("isrevisionvisible",
                            false);
                    intent.putExtra("productContentCode",
                            mProductContentCode);
                    if (isEncrypted) {
                        intent.putExtra("authtoken",
                                authTokenUrl);
                        intent.putExtra("isEncrypted",
                                true);
                    } else {
                        intent.putExtra("authtoken", "");
                        intent.putExtra("isEncrypted",
                                false);
                    }
                    intent.putExtra("videospeed", "1");
                    intent.putParcelableArrayListExtra(
                            "vnotedata", vnoteData);
                    intent.putExtra("isfullscreen", true);
                    intent.putExtra("isvideoresize", false);

                    intent.putExtra("isvnotevisible",
                            true);
                    intent.putExtra("resumeWindow",
                            mResumeWindow);
                    intent.putExtra("resumePosition",
                            mResumePosition);
                    // Only this launch path adds a subtitle path.
                    intent.putExtra("subtitlepath", response.getSubTitlePath());
                    getActivity().startActivityForResult(intent, 1887);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(
                            getActivity(),
                            getResources().getString(R.string.al_no_video_avl),
                            Toast.LENGTH_SHORT, Gravity.CENTER);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Starts the player with the URL the SDK hands back, unencrypted and without a token or
     * subtitles, using the resume point and notes stored by onItemClick.
     */
    @Override
    public void onSuccess(String url) {

        Intent intent = new Intent(getActivity(),
                VideoViewActivity.class);
        intent.putExtra("isLocked", true);
        intent.putExtra("path", url);
        intent.putExtra("shouldAutoStart", true);
        intent.putExtra("resumeWindow", mResumeWindow);
        intent.putExtra("resumePosition", mResumePosition);
        intent.putExtra("backEnabled", true);
        intent.putExtra("isOnline", true);
        intent.putExtra("isrevisionvisible",
                false);
        intent.putExtra("authtoken", "");
        intent.putExtra("isEncrypted", false);

        intent.putExtra("productContentCode",
                mProductContentCode);

        intent.putExtra("videospeed", "1");
        intent.putExtra("isfullscreen", true);
        intent.putExtra("isvideoresize", false);
        intent.putParcelableArrayListExtra(
                "vnotedata", vnoteData);
        intent.putExtra("isvnotevisible", true);
        getActivity().startActivityForResult(intent, 1887);
    }

    @Override
    public void onError(String message) {
        // Shows the SDK's error message as it was received.
        AppUtils.showToast(getActivity(), message, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    /**
     * Starts the first load once the activity exists, using the initial editMode value.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null && isAdded()) {
            refreshList(editMode, false, 0);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are bound before the listeners are set up, because setupListeners uses mGridView
        // and the button views.
        View view = inflater.inflate(R.layout.fragment_revision_list, container,
                false);
        bindViews(view);
        setupListeners();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("SAN", "RevisionListFragment");
    }
}
