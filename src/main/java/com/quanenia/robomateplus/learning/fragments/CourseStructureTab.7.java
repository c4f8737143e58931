package com.quanenia.robomateplus.learning.fragments;

import android.app.Fragment;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import app.api.RequestObserver;
import app.controller.DatabaseController;
import app.exam.model.LearningContent;
import app.callback.LayoutListener;
import f.g.a.callbacks.MessageCallback;
import java.util.ArrayList;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.HoloCircularProgressBar;
import lorritra.lorritra.PreferenceUtils;
import lorritra.popup.PopupListener;
import lorritra.videoview.VideoEventListener;

public class CourseStructureTab extends Fragment implements RequestObserver, LayoutListener, View.OnClickListener, VideoEventListener, com.google.android.exoplayer2.ui.a_2.f_2, PopupListener, MessageCallback, com.google.android.youtube.player.d_2.b_2 {

    String contentKey;
    TextView statusText;
    TextView countText;
    TextView downloadingLabel;
    TextView detailView;
    TextView titleText;
    HoloCircularProgressBar progressBar;
    String courseCode;
    String manifestUrl;
    String moduleCode;

    public interface DownloadStatusListener {
        void onDownloadStateChanged(final int status, final String contentkey);

        void onMessage(final String message);
    }

    /**
     * Builds one list per content group for the selected module. Lists for "01", "09" and "10"
     * come in the order met, then an "11" list if one is found, then the trailing list unless a
     * header was found.
     */
    public class ContentLoadTask extends AsyncTask<Void, Void, ArrayList<ArrayList<LearningContent>>> {

        /**
         * Set only when the first "11" item gets a non-empty file URL. It then stops the trailing
         * list from being appended.
         */
        boolean headerFound = false;

        @Override
        protected ArrayList<ArrayList<LearningContent>> doInBackground(Void... params) {
            String databaseName = AppUtils.getCourseCode(getActivity());
            String contentType[] = DatabaseController.getInstance(getActivity()).getDatabase(databaseName, false).getContentTypes(PreferenceUtils.getString2("pref_key_selected_module_code", "", getActivity()));

            new ArrayList<LearningContent>();
            ArrayList<LearningContent> arrayList = new ArrayList<LearningContent>();
            ArrayList<ArrayList<LearningContent>> objList = new ArrayList<ArrayList<LearningContent>>();
            // With no content types the result is empty, without even the trailing list.
            if (contentType.length > 0) {
                for (int count = 0; count < contentType.length; count++) {
                    // An "11" type ends the scan, so any later types are ignored.
                    if (contentType[count].equalsIgnoreCase("11")) {
                        ArrayList<LearningContent> videoList = DatabaseController.getInstance(getActivity()).getDatabase(databaseName, false).getContentList(PreferenceUtils.getString2("pref_key_selected_module_code", "", getActivity()), contentType[count], AppUtils.getUserCode(getActivity()));
                        String thumbnailUrl = DatabaseController.getInstance(getActivity()).getDatabase(databaseName, false).getProductContentFileUrl(videoList.get(0).getProductContentCode());
                        if (!TextUtils.isEmpty(thumbnailUrl)) {
                            videoList.get(0).setProductContentFileUrl(thumbnailUrl);
                            headerFound = true;
                        }
                        objList.add(videoList);
                        break;
                    } else if (contentType[count].equalsIgnoreCase("12")) {
                        arrayList = DatabaseController.getInstance(getActivity()).getDatabase(databaseName, false).getContentList(PreferenceUtils.getString2("pref_key_selected_module_code", "", getActivity()), contentType[count], AppUtils.getUserCode(getActivity()));
                        break;
                    } else if (contentType[count].equalsIgnoreCase("01") || contentType[count].equalsIgnoreCase("09") || contentType[count].equalsIgnoreCase("10")) {
                        objList.add(DatabaseController.getInstance(getActivity()).getDatabase(databaseName, false).getContentList(PreferenceUtils.getString2("pref_key_selected_module_code", "", getActivity()), contentType[count], AppUtils.getUserCode(getActivity())));
                    } else if (contentType[count].equalsIgnoreCase("02")) {
                        arrayList = DatabaseController.getInstance(getActivity()).getDatabase(databaseName, false).getContentList(PreferenceUtils.getString2("pref_key_selected_module_code", "", getActivity()), contentType[count], AppUtils.getUserCode(getActivity()));
                    }
                }
                // Appended even when empty: types {"01"} give two lists, the second empty. An "11"
                // without a URL is followed by this list too.
                if (!headerFound) {
                    objList.add(arrayList);
                }
            }
            return objList;
        }

    }
}
