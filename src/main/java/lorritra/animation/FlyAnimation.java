/*
 * Setters store the activity, the two views, a duration (1000 ms unless set) and an optional
 * listener, and each returns this so calls can chain. The activity, source and target must be set
 * before start, which reads them directly. start draws the source into a bitmap, adds an ImageView
 * holding that snapshot to the activity's content root, and animates its translation and scale
 * from the source's place to the centre of the target. An end listener removes the copy, so the
 * source view itself never moves.
 */
package lorritra.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Flies a copy of a source view across the activity to a target view, shrinking it on the way,
 * then removes the copy. Built with the setters, run with start().
 */
public class FlyAnimation {

    private Activity activity;
    private View sourceView;
    private View targetView;
    private long duration = 1000;
    private Animator.AnimatorListener animationListener;

    public FlyAnimation attachActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public FlyAnimation setSourceView(View sourceView) {
        this.sourceView = sourceView;
        return this;
    }

    public FlyAnimation setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    public FlyAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public FlyAnimation setAnimationListener(Animator.AnimatorListener animationListener) {
        this.animationListener = animationListener;
        return this;
    }

    public void start() {
        final ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        // Sizes are at least 1 because Bitmap.createBitmap rejects a zero width or height, which
        // an unlaid-out source would give.
        int width = Math.max(sourceView.getWidth(), 1);
        int height = Math.max(sourceView.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The snapshot is taken at start time, so later changes to the source do not show on the
        // flying copy.
        sourceView.draw(new Canvas(bitmap));
        final ImageView copy = new ImageView(activity);
        copy.setImageBitmap(bitmap);

        int[] rootLocation = new int[2];
        int[] sourceLocation = new int[2];
        int[] targetLocation = new int[2];
        root.getLocationInWindow(rootLocation);
        sourceView.getLocationInWindow(sourceLocation);
        targetView.getLocationInWindow(targetLocation);
        // Positions are taken relative to the content root, not the window, because the copy is
        // added at the root's origin and moved only by translation.
        float startX = sourceLocation[0] - rootLocation[0];
        float startY = sourceLocation[1] - rootLocation[1];
        // The end offset centres the copy over the target. For a 100 px wide target at x 300 and a
        // 40 px copy, endX is 300 + (100 - 40) / 2 = 330, minus the root's x.
        float endX = targetLocation[0] - rootLocation[0] + (targetView.getWidth() - width) / 2f;
        float endY = targetLocation[1] - rootLocation[1] + (targetView.getHeight() - height) / 2f;

        root.addView(copy, new FrameLayout.LayoutParams(width, height));
        AnimatorSet set = new AnimatorSet();
        // Scale turns about the view's default pivot, its centre, so the copy shrinks to 30 %
        // around the centred end point rather than drifting toward its top-left.
        set.playTogether(ObjectAnimator.ofFloat(copy, View.TRANSLATION_X, startX, endX),
                ObjectAnimator.ofFloat(copy, View.TRANSLATION_Y, startY, endY),
                ObjectAnimator.ofFloat(copy, View.SCALE_X, 1f, 0.3f),
                ObjectAnimator.ofFloat(copy, View.SCALE_Y, 1f, 0.3f));
        set.setDuration(duration);
        if (animationListener != null) {
            set.addListener(animationListener);
        }
        // This listener is added after the caller's, and it removes the copy from the root when
        // the set ends.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                root.removeView(copy);
            }
        });
        set.start();
    }
}
