package app.ui.adapter;

import android.widget.ImageView;

/**
 * Interface for handling RecyclerView click events for adapters.
 */
public interface OnRecyclerItemClickListener  {
    /**
     * position comes from getAdapterPosition() and may be -1. itemImage may be null.
     */
    void onItemClick(int position, ImageView itemImage);
}
