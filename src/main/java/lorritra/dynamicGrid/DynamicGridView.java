/*
 * editMode decides whether touches go to GridView or to the drag logic below. dragPosition holds
 * the cell the drag is over, or INVALID_POSITION when there is no drag. A caller enters with
 * startEditMode, lets touch events move the drag, and leaves with stopEditMode, which clears the
 * marks. The marks are half alpha on the dragged cell and, when wobble is on, a 2° tilt. They are
 * set on the visible child views only, so rows that scroll or rebind can lose them.
 */
package lorritra.dynamicGrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView whose items can be reordered by drag while it is in edit mode. It does not move the
 * data itself: each time the dragged item passes over another cell, the OnDragListener gets the two
 * positions, swaps its list and notifies the adapter.
 */
public class DynamicGridView extends GridView {

    public interface OnDragListener {

        void onDragStarted(int originalPosition);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    private OnDragListener dragListener;
    private boolean editMode;
    private boolean wobbleInEditMode = true;
    /**
     * INVALID_POSITION is GridView's own "no item" value, so it matches what pointToPosition
     * returns off the items.
     */
    private int dragPosition = INVALID_POSITION;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnDragListener(OnDragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setWobbleInEditMode(boolean wobbleInEditMode) {
        this.wobbleInEditMode = wobbleInEditMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** Enters edit mode and picks up the item at position (for a drag still under the finger). */
    public void startEditMode(int position) {
        editMode = true;
        startDrag(position);
    }

    public void stopEditMode() {
        endDrag();
        editMode = false;
    }

    private void startDrag(int position) {
        // A position past the end or off any item is ignored and leaves dragPosition as it was.
        if (position == INVALID_POSITION || position >= getCount()) {
            return;
        }
        dragPosition = position;
        // Child views are indexed from the first visible item, so position 12 with item 10 at the
        // top is child 2. An item scrolled out of view has no child, and it is then only recorded,
        // not marked.
        View view = getChildAt(position - getFirstVisiblePosition());
        if (view != null) {
            view.setAlpha(0.5f);
            if (wobbleInEditMode) {
                view.setRotation(2f);
            }
        }
        if (dragListener != null) {
            dragListener.onDragStarted(position);
        }
    }

    private void endDrag() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(1f);
            getChildAt(i).setRotation(0f);
        }
        dragPosition = INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside edit mode the grid behaves as a plain GridView. Inside it, every event is
        // consumed, so the grid neither scrolls nor reports clicks.
        if (!editMode) {
            return super.onTouchEvent(event);
        }
        // The position is computed for every event, before the action is known, and can be
        // INVALID_POSITION between or outside cells.
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(position);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move reports only when the finger reaches a different valid cell, and it
                // updates dragPosition first. Dragging along a row from 2 across 3 and 4 to 5
                // gives (2,3), (3,4) and (4,5), each of which the listener applies to its list.
                if (dragPosition != INVALID_POSITION && position != INVALID_POSITION && position != dragPosition) {
                    int oldPosition = dragPosition;
                    dragPosition = position;
                    if (dragListener != null) {
                        dragListener.onDragPositionsChanged(oldPosition, position);
                    }
                    // Only the alpha mark follows the drag to the new cell. The tilt stays on
                    // whichever view startDrag rotated.
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).setAlpha(getFirstVisiblePosition() + i == position ? 0.5f : 1f);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            // Lifting or cancelling ends the drag but not edit mode, so the next ACTION_DOWN can
            // pick up another item.
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return true;
        }
    }
}
