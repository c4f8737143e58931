// Stand-in for SnappySmoothScroller (not served): where the target item comes to rest.
package com.nshmura.snappysmoothscroller;

public enum SnapType {
    VISIBLE, START, END, CENTER
}
