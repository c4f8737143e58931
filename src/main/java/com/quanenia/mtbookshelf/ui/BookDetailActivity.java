/*
 * Shows one book's details on its own screen by copying the launching intent's position, book,
 * help flag and expiry flag into a new BookDetailFragment's arguments. Back presses are ignored
 * while a book download is running, an optional crash handler can be installed, and the toolbar
 * home item finishes the screen.
 */
package com.quanenia.mtbookshelf.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import app.reader.model.AppState;
import app.resources.BoolResourceIds;
import com.robomateplus.arullearning.R;
import app.resources.ViewIds;
import com.quanenia.robomateplus.handler.CrashHandler;

public class BookDetailActivity extends ToolbarActivity {
	BookDetailFragment detailFragment;

	@Override
	public void onBackPressed() {
		// Back is simply swallowed while a download is running; the toolbar arrow set up with a
		// back arrow also routes here, so it is blocked too.
		if (!AppState.getInstance().isBookDownloadStarted()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(BoolResourceIds.is_exception_handler_enabled)) {
            // The default handler is process-wide, so it covers every thread, not only this
            // screen.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        setContentView(R.layout.activity_book_shelf_book_detail);
        initToolbar();
        setToolbarTitle("Overview", true);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy; detailFragment then stays null.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            // Falls back to -1 when the intent carries no position.
            arguments.putInt("position", this.getIntent().getIntExtra("position", -1));
            arguments.putParcelable("book_detail", this.getIntent().getParcelableExtra("book_detail"));
            arguments.putBoolean("book_showhelp", this.getIntent().getBooleanExtra("book_showhelp", false));
            arguments.putBoolean("book_is_subscription_expired", this.getIntent().getBooleanExtra("book_is_subscription_expired", false));
            this.detailFragment = new BookDetailFragment();
            this.detailFragment.setArguments(arguments);
            FragmentTransaction xfragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            xfragmentTransaction.add(ViewIds.item_detail_container, detailFragment);
            xfragmentTransaction.commit();
        }
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
	
	@Override
	protected void onResume() {
        super.onResume();
    }

}
