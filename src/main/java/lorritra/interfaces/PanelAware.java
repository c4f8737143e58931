package lorritra.interfaces;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * A performance tab that is handed the activity's sliding panel, so the panel can ask the tab's
 * list for its scroll position before it takes a drag.
 */
public interface PanelAware {

    void setSlidingLayout(SlidingUpPanelLayout layout);
}
