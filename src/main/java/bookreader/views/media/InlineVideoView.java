/*
 * Shows one video element of a book page inside the reader and plays it inline with an
 * ExoPlayer-based view. The constructor inflates the layout and sets up the player for inline use.
 * setData then resolves the video path, preferring the copy under the book folder and falling back
 * to a remote path built from the book info. It prepares the player, or shows an error when only
 * the remote copy exists and there is no network, and tells the controller singleton which player
 * view is active. setZoomScale sizes the view from the element's dimensions, and the fullscreen
 * toggle pauses inline playback and hands the path to a separate activity.
 */
package bookreader.views.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.reader.ReaderView;
import app.reader.model.AppState;
import app.reader.model.PageElement;
import app.main.ColorResources;
import com.robomateplus.arullearning.R;
import app.resources.StringResourceIds;

import bookreader.controller.ReaderController;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import java.io.File;
import java.util.ArrayList;

import lorritra.RoboApplication;
import lorritra.model.VNote;
import lorritra.lorritra.AppUtils;
import lorritra.videoview.RoboExoPlayerView;
import lorritra.videoview.VideoEventListener;
import lorritra.videoview.VideoViewActivity;

/**
 * Listens both to the player's own events and to its controller's visibility; several event
 * callbacks have empty bodies, so those events cause nothing here.
 */
public class InlineVideoView extends FrameLayout implements ReaderView, VideoEventListener,
        com.google.android.exoplayer2.ui.PlaybackControlView.VisibilityListener {

    /**
     * One static meter shared by all instances; setData passes this same object to the data source
     * factory and to preparePlayer.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    Context context;
    RoboExoPlayerView videoView;
    FrameLayout videoContainer;
    private TextView mTvPlay;
    private PageElement mVo;
    private View mMainView;
    private float mZoom;

    public InlineVideoView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout and returns this view, so mMainView
        // refers to the view itself rather than to a child.
        mMainView = LayoutInflater.from(getContext()).inflate(R.layout.inline_video_view, this);
        videoContainer = (FrameLayout) mMainView.findViewById(R.id.main_video_container);
        mTvPlay = (TextView) mMainView.findViewById(R.id.vnotes_play_icon);
        // Styles the play icon text with the configured play button colour.
        AppUtils.applyTextStyle(context, mTvPlay, "Q", context.getResources().getColor(ColorResources.play_button_color), 0, -1.0f);
        mMainView.setBackgroundColor(Color.BLACK);
        videoView = (RoboExoPlayerView) mMainView.findViewById(R.id.videoview);
        // Inline mode: fullscreen is off and the revision, vnote and speed panels are hidden.
        // Fullscreen playback is started only through onFullscreenToggled.
        videoView.setControllerVisibilityListener(this);
        videoView.requestFocus();
        // The cast requires the view to be created with an Activity context; setData casts the
        // context again to reach the application.
        videoView.setActivity((Activity) context);
        videoView.setFullscreenMode(false);
        videoView.setRevisionState(false, "");
        videoView.initWatermark();
        videoView.setListener(this);
        videoView.setIsRevisionVisible(false);
        videoView.setIsVnoteVisible(false);
        videoView.setIsSpeedContainerVisible(false);
    }

    // Player controller visibility changed
    @Override
    public void onVisibilityChange(int visibility) {
        // Mirrors the controller's state onto the view's own control overlay so both appear and
        // disappear together; any value other than GONE, including INVISIBLE, shows them.
        if (visibility == View.GONE) {
            videoView.hideControls();
            videoView.hideController();
        } else {
            videoView.showControls();
            videoView.showController();
        }
    }

    @Override
    public void onVideoEnded(long position, long duration) {

    }

    @Override
    public void onVNoteUpdated(ArrayList<VNote> vnotemodel, VNote editNote, boolean bTimeCodeListChange, String currentTimeCode, String elapsedTimeCode) {

    }

    @Override
    public void onRevisionClicked(boolean pisVideoPlaying, String timeCodeTime) {

    }

    @Override
    public void onLimitReached() {

    }

    @Override
    public void onFullscreenToggled(boolean isClicked) {
        if (isClicked) {
            // Pausing the inline player first keeps the inline and fullscreen players from playing
            // at the same time.
            videoView.getPlayer().setPlayWhenReady(false);
            Intent intent = new Intent(context, VideoViewActivity.class);
            // Same lookup as setData but without the network check, so the activity receives the
            // remote path even when the device is offline.
            String path = AppState.getInstance().getBookFolderpath() + mVo.getUrl();
            File file = new File(path);
            if (!file.exists()) {
                // Fall back to the book's download folder
                path = ReaderController.getInstance().getBookInfo().getBaseUrl() + ReaderController.getInstance().getBookInfo().getBookWebId()
                        + File.separator + mVo.getUrl();
                Log.d("KIp", "filepath-->" + path);
            }
            intent.putExtra("path", path);
            intent.putExtra("shouldAutoStart", true);
            // Resume window and position 0 make the fullscreen activity start from the beginning
            // rather than from the inline playback position.
            intent.putExtra("resumeWindow", 0);
            intent.putExtra("resumePosition", 0);
            intent.putExtra("backEnabled", false);
            intent.putExtra("isOnline", true);
            intent.putExtra("isrevisionvisible", false);
            intent.putExtra("authtoken", "");
            intent.putExtra("isEncrypted", false);
            intent.putExtra("productContentCode", "");
            intent.putExtra("videospeed", "1");
            // An empty note list is passed, so fullscreen playback has no notes to show.
            ArrayList<VNote> vnotesList = new ArrayList<>();
            intent.putParcelableArrayListExtra("vnotedata", vnotesList);
            intent.putExtra("isfullscreen", true);
            intent.putExtra("isvideoresize", true);
            intent.putExtra("isvnotevisible", false);
            context.startActivity(intent);
        }
    }

    @Override
    public void onPlayToggled(boolean b) {

    }

    @Override
    public PageElement getData() {
        return mVo;
    }

    @Override
    public boolean isZoomable() {
        return false;
    }

    /**
     * Must run before setZoomScale or onFullscreenToggled, both of which read mVo without a null check.
     * Each call prepares the player again and registers this view's player as the controller's
     * active one, even when only the error is shown.
     */
    @Override
    public void setData(PageElement data) {
        this.mVo = data;
        // When the local file is absent, the path becomes base URL followed directly by web id,
        // then a separator and the element URL; isOnline records that this fallback was taken.
        String path = AppState.getInstance().getBookFolderpath() + mVo.getUrl();
        boolean isOnline = false;
        File file = new File(path);
        if (!file.exists()) {
            isOnline = true;
            path = ReaderController.getInstance().getBookInfo().getBaseUrl() + ReaderController.getInstance().getBookInfo().getBookWebId() + File.separator + mVo.getUrl();
            Log.d("KIp", "filepath-->" + path);
        }
        // The fallback copy is only playable with a network connection
        if (isOnline && !AppUtils.isNetworkConnected(context)) {
            videoView.showError(getResources().getString(StringResourceIds.al_no_video_avl));
        } else {
            Uri uri[] = new Uri[]{Uri.parse(path)};
            com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory =
                    ((RoboApplication) ((Activity) context).getApplication())
                            .createDataSourceFactory(true, BANDWIDTH_METER);
            boolean preferExtensionDecoders = ((RoboApplication) ((Activity) context).getApplication()).isExtensionEnabled();
            // The extension-decoder preference is passed to the player as 1 when enabled and 0
            // otherwise.
            videoView.preparePlayer(uri, "", false, preferExtensionDecoders ? 1 : 0, dataSourceFactory, BANDWIDTH_METER, false);
        }
        ReaderController.getInstance().setActivePlayerView(videoView);
    }

    @Override
    public void setZoomScale(float scale, boolean animate) {
        // Stored for the view's state; the sizes below are computed from the scale argument
        // itself.
        this.mZoom = scale;
        if (mMainView != null) {
            // Dimensions are doubled before scaling: an element 320 by 180 at scale 0.5 gets 320
            // by 180 pixels, at scale 1.0 gets 640 by 360; the int casts drop any fraction.
            float width = mVo.getDimension().getWidth() * 2.0F * scale;
            float height = mVo.getDimension().getHeight() * 2.0F * scale;
            Log.d("KIP", " Inlinevideo width-->" + width + " height-->" + height+" zoom-->"+scale);
            // The view itself receives RelativeLayout parameters and the inner container
            // FrameLayout parameters of the same size.
            mMainView.setLayoutParams(new RelativeLayout.LayoutParams((int) width, (int) height));
            videoContainer.setLayoutParams(new FrameLayout.LayoutParams((int) width, (int) height));
        }
    }


    @Override
    public void setZoomable(boolean zoomable) {

    }
}
