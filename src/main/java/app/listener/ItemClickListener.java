/*
 * Reports a click on a view at a list position.
 */
package app.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
