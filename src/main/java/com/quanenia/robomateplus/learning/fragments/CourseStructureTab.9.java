package com.quanenia.robomateplus.learning.fragments;

import android.app.Fragment;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import f.g.a.callbacks.MessageCallback;
import app.api.RequestObserver;
import app.exam.model.LearningContent;
import app.callback.LayoutListener;
import java.util.ArrayList;
import lorritra.lorritra.HoloCircularProgressBar;
import lorritra.popup.PopupListener;
import lorritra.videoview.VideoEventListener;

public class CourseStructureTab extends Fragment implements RequestObserver,LayoutListener,View.OnClickListener,VideoEventListener,
        com.google.android.exoplayer2.ui.a_2.f_2 , PopupListener, MessageCallback,com.google.android.youtube.player.d_2.b_2

{

    String contentKey,manifestUrl;

    ProgressBar avProgressBar;
    TextView statusText;

    HoloCircularProgressBar progressBar;
    TextView titleText,detailView,downloadingLabel;




    /**
     * Receives download updates: onDownloadStateChanged pairs an int state with a message, while
     * onMessage carries text alone.
     */
    public interface DownloadStatusListener{
        void onDownloadStateChanged(int state,String message);
        void onMessage(String message);
    }
    // Loads the course content in the background, showing the progress bar meanwhile.
    public class ContentLoadTask extends AsyncTask<Void,Void, ArrayList<ArrayList<LearningContent>>>
    {
        boolean headerFound=false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before the background work starts, so the view
            // can be changed here; avProgressBar must already be assigned or this throws a
            // NullPointerException.
            avProgressBar.setVisibility(View.VISIBLE);
        }


    }
}
