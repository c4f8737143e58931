// Stand-in for SnappySmoothScroller (not served): takes the scroll direction from a LinearLayoutManager.
package com.nshmura.snappysmoothscroller;

import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;

public class LinearLayoutScrollVectorDetector implements SnappySmoothScroller.ScrollVectorDetector {
    private final LinearLayoutManager layoutManager;

    public LinearLayoutScrollVectorDetector(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return layoutManager.computeScrollVectorForPosition(targetPosition);
    }
}
