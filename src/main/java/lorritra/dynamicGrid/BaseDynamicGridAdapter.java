package lorritra.dynamicGrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base adapter for a DynamicGridView. It shares the caller's list (not a copy), so a swap the
 * drag listener makes in that list shows after notifyDataSetChanged. Subclasses write getView.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<?> items;

    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        this.context = context;
        this.items = items;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
