/*
 * Shows a list of books in a RecyclerView, one card per BookInfo, and lets a search string narrow
 * that list. The adapter keeps two lists. It displays the caller's own list and rewrites it in
 * place when filtering. It also keeps a private copy of the starting contents, which filtering
 * reads from. When enabled, one selected row is tracked by position and applied during bind, and
 * taps go to an OnRecyclerItemClickListener along with the row's cover image.
 */
package app.ui.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.robomateplus.arullearning.R;
import app.resources.StringResourceIds;
import app.resources.ViewIds;
import app.book.BookInfo;


import java.util.concurrent.CopyOnWriteArrayList;

import lorritra.lorritra.AppUtils;

/**
 * Adapter for the Book Shelf RecyclerView.
 */
public class BookShelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM_TYPE_CATEGORY = 1;
    private static final int ITEM_TYPE_BOOK = 2;

    private Context mContext;
    /**
     * Snapshot taken once in the constructor. filterBooks only reads it, so books added to the
     * caller's list later are never searched or restored.
     */
    private CopyOnWriteArrayList<BookInfo> mFullBookShelfList;
    /**
     * The caller's list object itself, not a copy, so filterBooks clears and refills the list the
     * caller holds.
     */
    private CopyOnWriteArrayList<BookInfo> mBookShelfList;
    private OnRecyclerItemClickListener mOnRecyclerItemClickListener;
    /**
     * When false, selection is ignored: setSelectedPosition does nothing and bind marks every row
     * unselected.
     */
    private boolean mSetChecked = false;
    /**
     * -1 means no row is selected.
     */
    private int mSelectedItemPosition = -1;

    public BookShelfAdapter(Context context,
                            CopyOnWriteArrayList<BookInfo> list,
                            boolean setchecked) {
        mContext = context;
        mBookShelfList = list;
        mSetChecked = setchecked;
        mFullBookShelfList = new CopyOnWriteArrayList<>();
        // Copies the current elements so the full set survives when filterBooks clears
        // mBookShelfList.
        mFullBookShelfList.addAll(mBookShelfList);
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        mOnRecyclerItemClickListener = listener;
    }

    /**
     * Rebuilds the displayed list from the snapshot and redraws all rows. A non-empty searchText
     * keeps books whose lowercased display name contains it, but the search text itself is used as
     * given. For example, "alg" matches "Algebra" while "Alg" matches nothing. Null or empty text
     * restores every book.
     */
    public void filterBooks(String searchText) {
        if (!TextUtils.isEmpty(searchText)) {
            mBookShelfList.clear();
            Object object;
            BookInfo book;
            for (int i = 0; i < mFullBookShelfList.size(); i++) {
                object = mFullBookShelfList.get(i);
                if (object instanceof BookInfo) {
                    book = (BookInfo) object;
                    if (book.getDisplayName().toLowerCase().contains(searchText)) {
                        mBookShelfList.add(book);
                    }
                }
            }
        } else {
            mBookShelfList.clear();
            mBookShelfList.addAll(mFullBookShelfList);
        }
        // A full refresh, because any number of rows may have been added or removed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mBookShelfList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_TYPE_CATEGORY:
                return null;
            case ITEM_TYPE_BOOK:
                View bookView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.list_view_book_shelf_book,
                        parent, false);
                return new BookShelfViewHolder(bookView);

            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM_TYPE_CATEGORY:
                break;
            case ITEM_TYPE_BOOK:
                ((BookShelfViewHolder)holder).bind(position);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is a book row, which the cast to BookShelfViewHolder in onBindViewHolder
        // relies on.
        return ITEM_TYPE_BOOK;
    }

    /**
     * Rebinds both the previously selected row and the new one so only one shows as selected. For
     * example, moving the selection from 2 to 5 notifies rows 2 and 5.
     */
    public void setSelectedPosition(int position) {
        if (mSetChecked) {
            int oldSelected = mSelectedItemPosition;
            mSelectedItemPosition = position;
            if (oldSelected != -1) {
                notifyItemChanged(oldSelected);
            }
            notifyItemChanged(mSelectedItemPosition);
        }
    }

    public class BookShelfViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView coverImage;
        TextView titleView;
        TextView infoView;
        TextView viewsView;
        TextView timeSpentView;
        ProgressBar progressBar;
        TextView progressText;

        public BookShelfViewHolder(View rootView) {
            super(rootView);
            coverImage = (ImageView) rootView.findViewById(ViewIds.book_cover);
            titleView = (TextView) rootView.findViewById(ViewIds.book_title);
            infoView = (TextView) rootView.findViewById(ViewIds.book_info);
            viewsView = (TextView) rootView.findViewById(ViewIds.book_views);
            progressBar = (ProgressBar) rootView.findViewById(ViewIds.progressbar);
            progressText = (TextView) rootView.findViewById(ViewIds.progresstext);
            timeSpentView = (TextView) rootView.findViewById(ViewIds.book_total_time_spent);
            RelativeLayout progresscontainer = (RelativeLayout) rootView.findViewById(ViewIds.progres_container);
            rootView.setOnClickListener(this);
        }

        /**
         * Sets the selected state first, then fills every field from the displayed, possibly
         * filtered list. Positions therefore refer to filter results, not to the snapshot.
         */
        public void bind(int position) {
            if (mSetChecked) {
                if (mSelectedItemPosition == position) {
                    itemView.setSelected(true);
                } else {
                    itemView.setSelected(false);
                }
            } else {
                itemView.setSelected(false);
            }

            BookInfo comic = mBookShelfList.get(position);
            titleView.setText(comic.getDisplayName());
            viewsView.setText("View: " + comic.getBookViews());
            // getProgressColor() is passed directly as the ARGB colour that tints the progress
            // drawable.
            progressBar.getProgressDrawable().setColorFilter(comic.getProgressColor(), PorterDuff.Mode.SRC_IN);
            AppUtils.animateProgressFloat(progressBar, mBookShelfList.get(position).getProgress(),
                    progressText, (float) comic.getProgress());
            infoView.setText(comic.getMetadata());
            // The string resource is a format pattern that receives AppUtils.formatSeconds' text
            // for the total time spent.
            String time = String.format(mContext.getResources().getString(StringResourceIds.book_hhmmss_format),
                    AppUtils.formatSeconds(comic.getTimeSpent()));
            timeSpentView.setText(time);
            // Hides the metadata line when it is null or empty instead of leaving a blank gap.
            infoView.setVisibility(TextUtils.isEmpty(comic.getMetadata()) ? View.GONE : View.VISIBLE);

            // Plain concatenation, so the base URL must supply any separator the thumbnail path
            // needs.
            String thumbnailURL = comic.getBaseUrl() + comic.getThumbnail();

            Log.d("SAN", "path-->" + thumbnailURL);
            // Glide caches both source and transformed images on disk and cross-fades the cover
            // into place.
            Glide.with(mContext)
                    .load(thumbnailURL)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(coverImage);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION while adapter changes are
            // pending; the value is passed on as it is.
            if (mOnRecyclerItemClickListener != null) {
                mOnRecyclerItemClickListener.onItemClick(getAdapterPosition(), coverImage);
            }
        }

    }
}
