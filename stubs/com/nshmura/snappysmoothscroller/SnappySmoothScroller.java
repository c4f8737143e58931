// Stand-in for SnappySmoothScroller (not served): a LinearSmoothScroller that scrolls to the target position and snaps it to the start, end or centre.
package com.nshmura.snappysmoothscroller;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class SnappySmoothScroller extends LinearSmoothScroller {
    private SnapType snapType = SnapType.VISIBLE;
    private ScrollVectorDetector scrollVectorDetector;

    public SnappySmoothScroller(Context context) {
        super(context);
    }

    public interface ScrollVectorDetector {
        PointF computeScrollVectorForPosition(int targetPosition);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return scrollVectorDetector != null ? scrollVectorDetector.computeScrollVectorForPosition(targetPosition) : null;
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        switch (snapType) {
            case START:
                return boxStart - viewStart;
            case END:
                return boxEnd - viewEnd;
            case CENTER:
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            default:
                return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
        }
    }

    public static class Builder {
        private int position;
        private SnapType snapType;
        private ScrollVectorDetector scrollVectorDetector;

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setSnapType(SnapType snapType) {
            this.snapType = snapType;
            return this;
        }

        public Builder setScrollVectorDetector(ScrollVectorDetector scrollVectorDetector) {
            this.scrollVectorDetector = scrollVectorDetector;
            return this;
        }

        public SnappySmoothScroller build(Context context) {
            SnappySmoothScroller scroller = new SnappySmoothScroller(context);
            scroller.setTargetPosition(position);
            scroller.scrollVectorDetector = scrollVectorDetector;
            if (snapType != null) {
                scroller.snapType = snapType;
            }
            return scroller;
        }
    }
}
