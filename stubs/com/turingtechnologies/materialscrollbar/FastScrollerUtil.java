// Stand-in for MaterialScrollBar (not served): header-aware scroll arithmetic for adapters whose rows are headers or items of fixed heights.
package com.turingtechnologies.materialscrollbar;

import androidx.recyclerview.widget.RecyclerView;

public class FastScrollerUtil {

    public interface IHeaderAdapter {
        boolean isHeader(int index);

        int getItemCount();

        void initScrollManager(int span);

        int getHeaderHeight();

        int getRowHeight();
    }

    public static void initHeaderScroller(RecyclerView rv) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        if (adapter instanceof IHeaderAdapter) {
            ((IHeaderAdapter) adapter).initScrollManager(1);
        }
    }

    public static class HeaderScrollManager {
        private final int mSpan;
        private int[] mDepths = new int[0];
        private int mTotalHeight;

        public HeaderScrollManager(int span) {
            mSpan = span;
        }

        public void calcData(IHeaderAdapter adapter) {
            int count = adapter.getItemCount();
            mDepths = new int[count];
            int depth = 0;
            for (int i = 0; i < count; i++) {
                mDepths[i] = depth;
                depth += adapter.isHeader(i) ? adapter.getHeaderHeight() : adapter.getRowHeight();
            }
            mTotalHeight = depth;
        }

        public int getTotalDepth() {
            return mTotalHeight;
        }

        public int getDepthForItem(int index) {
            return mDepths[index];
        }

        public int getItemIndexForScroll(float scrollBarPos) {
            float pos = Math.max(0f, Math.min(1f, scrollBarPos));
            return Math.max(0, Math.round((mDepths.length - 1) * pos));
        }
    }
}
