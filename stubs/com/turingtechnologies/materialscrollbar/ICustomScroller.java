// Stand-in for MaterialScrollBar (not served): an adapter that maps items to scroll depths and scroll-bar positions to items.
package com.turingtechnologies.materialscrollbar;

public interface ICustomScroller {
    int getDepthForItem(int index);

    int getItemIndexForScroll(float progress);

    int getTotalDepth();
}
