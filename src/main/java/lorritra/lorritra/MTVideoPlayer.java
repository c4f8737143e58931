/*
 * Plays one video inside a VideoControlView configured from intent extras, and acts as that view's
 * FullScreenCallback. onCreate reads the extras, which builds the view, installs it as content and
 * hands it the source and this callback. updateVideoSize computes a target width and height into
 * shared fields from the video and screen sizes, and animateVideoResize and ResizeAnimation apply
 * those fields to the view's container. A configuration change closes the activity when
 * orientation is locked, and otherwise recomputes and animates the size.
 */
package lorritra.lorritra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import app.main.Dimens;
import lorritra.callback.FullScreenCallback;

public class MTVideoPlayer extends Activity implements FullScreenCallback {

    private boolean mIsOriantationLocked;
    private VideoControlView mMediaPlayer = null;
    private String mUrl;
    private Boolean mIsOnline = false, mIsInline = false;
    private Boolean mIsPlaying = false, mIsBookShelfLaunch = false;
    private int mTotalVideoDuration;
    private int mCurrentVideoDuration;
    /**
     * The target size, written by updateVideoSize and read by animateVideoResize and by every
     * ResizeAnimation frame.
     */
    private int mResizedHeight, mResizedWidth;
    private int mScreenHeight, mScreenWidth;

    /**
     * The inline flag and total duration must be read before createMediaPlayer, because the view's
     * constructor takes them. The other extras must be read before startPlayback, which passes
     * them on. Missing keys give false or 0, and without any extras no view is created.
     */
    private void readIntentExtras(Intent intent) {

        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            mIsInline = bundle.getBoolean("isInline");
            mTotalVideoDuration = bundle.getInt("totalduration");
            setContentView(createMediaPlayer());
            mIsOriantationLocked = bundle.getBoolean("isOriantationLocked");
            mUrl = bundle.getString("videopath");
            mIsOnline = bundle.getBoolean("isOnline");
            mCurrentVideoDuration = bundle.getInt("duration");
            mIsPlaying = bundle.getBoolean("isPlaying");
            mIsBookShelfLaunch = bundle.getBoolean("isBookshelfLaunch");
            startPlayback();
        }
    }

    @SuppressWarnings("deprecation")
    private Display getDefaultDisplay() {
        return ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    private RelativeLayout createMediaPlayer() {

        // create media player
        mMediaPlayer = new VideoControlView(this, mIsInline, mTotalVideoDuration);
        return mMediaPlayer;
    }

    private void startPlayback() {
        mMediaPlayer.setVideoSource(mUrl, mIsOnline, mIsInline, mCurrentVideoDuration, mIsPlaying, mIsBookShelfLaunch);
        mMediaPlayer.setCallback(this);
    }

    public void updateVideoSize() {

        int currentWidth = mMediaPlayer.getVideoWidth();
        int currentHeight = mMediaPlayer.getVideoHeight();

        mResizedWidth = currentWidth;
        mResizedHeight = currentHeight;

        DisplayMetrics p = new DisplayMetrics();
        getDefaultDisplay().getMetrics(p);

        mScreenHeight = p.heightPixels;
        mScreenWidth = p.widthPixels;

        // A zero video size falls back to the screen's dimensions, which keeps the ratio divisions
        // below from dividing by zero.
        currentWidth = currentWidth > 0 ? currentWidth : mScreenWidth;
        currentHeight = currentHeight > 0 ? currentHeight : mScreenHeight;

        // maintain video aspect ratio based on orientation
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Fits the screen width in portrait and the screen height otherwise; e.g. a 640x360
            // video on a 1080x1920 portrait screen gives 1080x607.
            mResizedWidth = mScreenWidth;
            mResizedHeight = (int) ((mResizedWidth * currentHeight * 1.0f / currentWidth * 1.0f));
        } else {
            mResizedHeight = mScreenHeight;
            mResizedWidth = (int) ((mResizedHeight * currentWidth * 1.0f / currentHeight * 1.0f));
        }

        if (mMediaPlayer.isFullScreen()) {

            if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                mResizedWidth = (int) (mResizedWidth * 1.0f);
                mResizedHeight = (int) (mResizedHeight * 1.0f);
            }

            mMediaPlayer.setFullScreenIcon(true);

        } else {

            // if the video is smaller than the screen, show it at its own resolution
            if (currentWidth < (int) (mScreenWidth * 1.0f) && currentHeight < (mScreenHeight * 1.0f)) {

                // Continuing the example, 640x360 is below 1080x1920 on both axes, so the native
                // 640x360 is kept.
                mResizedWidth = currentWidth;
                mResizedHeight = currentHeight;
            } else {

                mResizedWidth = (int) (mResizedWidth * 1.0f);
                mResizedHeight = (int) (mResizedHeight * 1.0f);
            }

            mMediaPlayer.setFullScreenIcon(false);
        }

        // keep the video at least three quarters of the screen along the orientation's main axis
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Then 640 is under 810, three quarters of 1080, so the width rises to 810 and the
            // height to 810*360/640, truncated to 455.
            if (mResizedWidth < ((int) (mScreenWidth * 0.75))) {
                mResizedWidth = (int) (mScreenWidth * 0.75);
                mResizedHeight = (int) ((mResizedWidth * currentHeight * 1.0f / currentWidth * 1.0f));
            }
        } else if (mResizedHeight < ((int) (mScreenHeight * 0.75))) {
            mResizedHeight = (int) (mScreenHeight * 0.75);
            mResizedWidth = (int) ((mResizedHeight * currentWidth * 1.0f / currentHeight * 1.0f));
        }

    }

    /**
     * Closes the activity whenever playback ends, ignoring the reported position and mode.
     */
    @Override
    public void onPlaybackEnded(int currentVideoPosition, boolean isFullscreen) {
        this.finish();
    }

    @Override
    public void onMinimizeToggled(boolean isFullScreen) {
        // Animates to the size last computed by updateVideoSize, without recomputing it.
        animateVideoResize();
    }

    public void animateVideoResize() {
        Animation a = new ResizeAnimation(mMediaPlayer.getContainer(), mMediaPlayer.getVideoPlayer(), mResizedWidth, mResizedHeight);
        a.setDuration(500);
        a.setInterpolator(new AccelerateInterpolator());
        mMediaPlayer.getContainer().startAnimation(a);
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK with an empty bundle before the default back handling closes the
        // activity.
        Bundle bundle = new Bundle();

        final Intent resultIntent = new Intent();
        resultIntent.putExtras(bundle);
        setResult(RESULT_OK, resultIntent);
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mIsOriantationLocked) {
            finish();
        } else {
            updateVideoSize();
            animateVideoResize();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras(getIntent());
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only a video that is currently playing is passed to togglePlayPause(false) when the
        // activity pauses.
        if (mMediaPlayer.getVideoPlayer().isPlaying()) {
            mMediaPlayer.togglePlayPause(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Grows or shrinks the container width linearly, from its width at construction to the target
     * width; the video height is read from mResizedHeight on each frame.
     */
    public class ResizeAnimation extends Animation {

        View container, videoView;
        int targetWidth = 0, startWidth = 0;

        public ResizeAnimation(View v, View videoView, int targetWidth, int targetHeight) {
            container = v;
            this.videoView = videoView;
            this.targetWidth = targetWidth;

            this.startWidth = v.getWidth();
            int startHeight = v.getHeight();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            // E.g. a start width of 400, a target of 810 and an interpolated time of 0.5 give 605.
            int width = (int) (startWidth + (targetWidth - startWidth) * interpolatedTime);
            // In full screen the container takes the interpolated width and wraps its content,
            // while the video view fills it at the stored height. Otherwise both jump to the fixed
            // minimized dimensions from resources, ignoring the interpolated width.
            if (mMediaPlayer.isFullScreen()) {
                container.getLayoutParams().width = width;
                container.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                container.setPadding(2, 0, 2, 0);
                videoView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                videoView.getLayoutParams().height = mResizedHeight;

            } else {
                container.getLayoutParams().width = (int) getResources().getDimension(Dimens.link_video_minimize_width);
                container.getLayoutParams().height = (int) getResources().getDimension(Dimens.link_video_minimize_height);
                videoView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                videoView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
            }

            // The layout parameters were changed in place, so both views must request a new layout
            // for the changes to take effect.
            container.requestLayout();
            videoView.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
