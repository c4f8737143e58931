package lorritra.sparkButton;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

/**
 * A button that plays a short "spark" (a pop of its content) when playAnimation is called, e.g.
 * the coin counter when a coin is won.
 */
public class SparkButton extends FrameLayout {

    private static final long ANIMATION_DURATION_MS = 500;

    private float animationSpeed = 1f;
    private AnimatorSet animatorSet;

    public SparkButton(Context context) {
        super(context);
    }

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SparkButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 1 is normal speed; 0.8 plays the animation in 1.25 times the normal duration. */
    public void setAnimationSpeed(float animationSpeed) {
        this.animationSpeed = animationSpeed;
    }

    public void playAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        setScaleX(0.5f);
        setScaleY(0.5f);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(this, SCALE_X, 0.5f, 1f),
                ObjectAnimator.ofFloat(this, SCALE_Y, 0.5f, 1f));
        animatorSet.setDuration((long) (ANIMATION_DURATION_MS / animationSpeed));
        animatorSet.setInterpolator(new OvershootInterpolator(4f));
        animatorSet.start();
    }
}
