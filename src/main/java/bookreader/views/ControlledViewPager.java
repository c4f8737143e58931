/*
 * Drives the pager's page-turn animation from one stored effect. setTransitionEffect records the
 * effect, resets the pages now shown and installs a transformer, and the pager then calls
 * animatePage for each page on every scroll step. animatePage restores a page's properties before
 * applying the effect's own, so switching effects leaves no stale rotation, scale, translation or
 * alpha.
 */
package bookreader.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The reader's page pager. It animates page turns with the chosen TransitionEffect.
 */
public class ControlledViewPager extends ViewPager {

    /**
     * Page turn animations. The names are the values of the jazzy_effects array.
     */
    public enum TransitionEffect {
        Standard, Tablet, CubeIn, CubeOut, FlipVertical, FlipHorizontal, Stack, ZoomIn, ZoomOut, RotateUp, RotateDown, Accordion
    }

    /**
     * Read by animatePage on every transform call.
     */
    private TransitionEffect mEffect = TransitionEffect.Standard;

    public ControlledViewPager(Context context) {
        super(context);
    }

    public ControlledViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        mEffect = effect;
        // Standard installs no transformer to undo what the last effect left on pages already on
        // screen, so they are reset here.
        for (int i = 0; i < getChildCount(); i++) {
            resetPage(getChildAt(i));
        }
        // Stack makes the pager draw pages in reverse order, so the page shown lies over its
        // right-hand neighbour, which animatePage holds in place.
        setPageTransformer(effect == TransitionEffect.Stack, effect == TransitionEffect.Standard ? null : new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                animatePage(page, position);
            }
        });
    }

    /**
     * position is -1 for the page fully left of the screen, 0 for the page shown and 1 for the page
     * fully right of it.
     */
    private void animatePage(View page, float position) {
        int width = page.getWidth();
        int height = page.getHeight();
        float offset = Math.abs(position);
        page.setPivotX(width * 0.5f);
        page.setPivotY(height * 0.5f);
        // Each case below sets only the properties it changes, so everything else starts from its
        // default.
        resetPage(page);
        switch (mEffect) {
            case Tablet:
                page.setRotationY(30f * position);
                break;
            case CubeIn:
                // The pivot sits on the edge touching the shown page: the left edge for a page to
                // the right, the right edge for a page to the left.
                page.setPivotX(position > 0 ? 0 : width);
                page.setRotationY(-90f * position);
                break;
            case CubeOut:
                page.setPivotX(position > 0 ? 0 : width);
                page.setRotationY(90f * position);
                break;
            case FlipVertical:
                // The translation cancels the pager's own scroll, so the page turns in place; from
                // halfway on it is hidden, so one face shows at a time.
                page.setTranslationX(-position * width);
                page.setRotationX(180f * position);
                page.setAlpha(offset < 0.5f ? 1f : 0f);
                break;
            case FlipHorizontal:
                page.setTranslationX(-position * width);
                page.setRotationY(180f * position);
                page.setAlpha(offset < 0.5f ? 1f : 0f);
                break;
            case Stack:
                if (position > 0) {
                    // A right-hand page at position 0.5 and width 1000 moves 500 px left, back to
                    // the screen's origin, waiting under the leaving page.
                    page.setTranslationX(-position * width);
                }
                break;
            case ZoomIn:
                page.setScaleX(1f - 0.5f * offset);
                page.setScaleY(1f - 0.5f * offset);
                break;
            case ZoomOut:
                // At offset 0.5 the page grows to 125% and is half transparent.
                page.setScaleX(1f + 0.5f * offset);
                page.setScaleY(1f + 0.5f * offset);
                page.setAlpha(1f - offset);
                break;
            case RotateUp:
                page.setPivotY(0);
                page.setRotation(-15f * position);
                break;
            case RotateDown:
                page.setPivotY(height);
                page.setRotation(15f * position);
                break;
            case Accordion:
                page.setPivotX(position > 0 ? 0 : width);
                page.setScaleX(1f - offset);
                break;
            default:
                break;
        }
    }

    /**
     * Clears what any effect may have left on the page; the pivots are set by animatePage.
     */
    private void resetPage(View page) {
        page.setRotation(0f);
        page.setRotationX(0f);
        page.setRotationY(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setTranslationX(0f);
        page.setAlpha(1f);
    }
}
