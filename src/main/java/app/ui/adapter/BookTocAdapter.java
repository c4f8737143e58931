/*
 * Lists a book's table of contents, one row per BookTocEntry. Each row shows a 1-based chapter
 * number with the title, a completion percentage and the time spent as minutes and seconds. The
 * list given to the constructor is shown directly, and a row tap reports its position to the
 * OnRecyclerItemClickListener with no image.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.robomateplus.arullearning.R;
import app.resources.ViewIds;
import app.book.BookTocEntry;

import java.util.ArrayList;

/**
 * Adapter for the Book Toc RecyclerView.
 */
public class BookTocAdapter extends RecyclerView.Adapter<BookTocAdapter.BookTocViewHolder> {

    private ArrayList<BookTocEntry> mBookTocList;
    private OnRecyclerItemClickListener mOnRecyclerItemClickListener;

    public BookTocAdapter(ArrayList<BookTocEntry> list) {
        mBookTocList = list;
    }

    @Override
    public void onBindViewHolder(BookTocViewHolder holder, int position) {

        holder.bind(mBookTocList.get(position), position);

    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        mOnRecyclerItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mBookTocList.size();
    }

    @Override
    public BookTocViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View bookTocEntryView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_book_shelf_book_toc,
                parent, false);
        return new BookTocViewHolder(bookTocEntryView);
    }

    public class BookTocViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView chapterView;
        TextView completeStatusView;
        TextView timeSpentView;


        public BookTocViewHolder(View rootView) {
            super(rootView);
            chapterView = (TextView) rootView.findViewById(ViewIds.book_toc_chapter);
            completeStatusView = (TextView) rootView.findViewById(ViewIds.book_toc_complete_status);
            timeSpentView = (TextView) rootView.findViewById(ViewIds.book_toc_timespent);

            rootView.setOnClickListener(this);
        }

        /**
         * Numbering comes from the list position, so the entry at index 0 is shown as "1 "
         * followed by its title.
         */
        public void bind(BookTocEntry entry, int position) {
            chapterView.setText((position + 1) + " " + entry.getTitle());
            completeStatusView.setText(entry.getCompleteStatus() + "%");
            // Splits the seconds into zero-padded minutes and seconds without wrapping minutes
            // into hours. For example, 125 gives "02:05" and 3725 gives "62:05".
            int totalTimeSpent = entry.getTotalTimeSpent();
            String mins = String.format("%02d", (totalTimeSpent) / 60);
            String seconds = String.format("%02d", (totalTimeSpent) % 60);

            timeSpentView.setText(mins + ":" + seconds);
        }

        @Override
        public void onClick(View view) {
            if (null != mOnRecyclerItemClickListener) {
                // Passes null for the image argument because this row holds no image view.
                mOnRecyclerItemClickListener.onItemClick(getAdapterPosition(), null);
            }
        }
    }
}
