package bookreader.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.robomateplus.arullearning.R;

/**
 * A seek bar that shows a hint popup above itself while the thumb is dragged. The popup's view
 * (layout seekbar_hint_popup) is filled by the OnProgressChangeListener on every progress change.
 */
public class SeekBarHint extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {

    /** The popup follows the thumb. */
    public static final int POPUP_FOLLOW = 0;
    /** The popup stays fixed above the middle of the bar. */
    public static final int POPUP_FIXED = 1;

    private int mPopupStyle = POPUP_FOLLOW;
    private View mHintView;
    private PopupWindow mPopup;
    private OnProgressChangeListener mProgressChangeListener;
    private OnSeekBarChangeListener mExternalListener;

    public interface OnProgressChangeListener {
        /**
         * Returns the hint text, or null when the listener has filled the hint view itself.
         */
        String updateHint(SeekBarHint seekBarHint, int progress);
    }

    public SeekBarHint(Context context) {
        super(context);
        init();
    }

    public SeekBarHint(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mHintView = LayoutInflater.from(getContext()).inflate(R.layout.seekbar_hint_popup, null);
        mPopup = new PopupWindow(mHintView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        super.setOnSeekBarChangeListener(this);
    }

    public View getHintView() {
        return mHintView;
    }

    /**
     * POPUP_FOLLOW keeps the popup over the thumb; any other value fixes it over the middle of the
     * bar.
     */
    public void setPopupStyle(int style) {
        mPopupStyle = style;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        mProgressChangeListener = listener;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mExternalListener = listener;
    }

    private void updateHint(int progress) {
        if (mProgressChangeListener != null) {
            String hint = mProgressChangeListener.updateHint(this, progress);
            if (hint != null && mHintView instanceof TextView) {
                ((TextView) mHintView).setText(hint);
            }
        }
    }

    /**
     * x offset of the popup from this bar's left edge.
     */
    private int getPopupX() {
        mHintView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int popupWidth = mHintView.getMeasuredWidth();
        if (mPopupStyle != POPUP_FOLLOW || getMax() <= 0) {
            return (getWidth() - popupWidth) / 2;
        }
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        int thumbX = getPaddingLeft() + track * getProgress() / getMax();
        return thumbX - popupWidth / 2;
    }

    private int getPopupY() {
        return -(getHeight() + mHintView.getMeasuredHeight());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        updateHint(progress);
        if (mPopup.isShowing()) {
            mPopup.update(this, getPopupX(), getPopupY(), -1, -1);
        }
        if (mExternalListener != null) {
            mExternalListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        updateHint(getProgress());
        mPopup.showAsDropDown(this, getPopupX(), getPopupY(), Gravity.START);
        if (mExternalListener != null) {
            mExternalListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mPopup.dismiss();
        if (mExternalListener != null) {
            mExternalListener.onStopTrackingTouch(seekBar);
        }
    }
}
