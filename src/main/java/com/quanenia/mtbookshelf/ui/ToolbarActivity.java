package com.quanenia.mtbookshelf.ui;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.resources.ColorResources;
import app.resources.ViewIds;

/**
 * Base activity that sets up the toolbar and the status bar colour.
 */

@SuppressWarnings("deprecation")
public class ToolbarActivity extends AppCompatActivity {

    protected Toolbar toolbar;


    /**
     * This method used to set toolbar title.
     *
     * @param title         title for toolbar
     * @param withBackArrow if <code>true</code> then the navigation button calls {@link #onBackPressed()}
     */
    protected void setToolbarTitle(String title,
                                   boolean withBackArrow) {
        // The null check covers layouts without a toolbar, where no support action bar was set.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // Shown either way: without the back arrow the home button is the shelf's drawer toggle.
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // With a null title the toolbar is left unchanged and no back listener is installed, even
        // when withBackArrow is true.
        if (title != null) {
            if (supportActionBar != null) {
                supportActionBar.setTitle(title);
            }
            // The toolbar is null if the layout has no ViewIds.toolbar view. Then only the action
            // bar title is set.
            if (toolbar != null) {
                toolbar.setTitle(title);
                toolbar.setTitleTextColor(Color.WHITE);
                if (withBackArrow) {
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                }
            }
        }
    }

    /**
     * This method is used to initialize toolbar.
     */
    protected void initToolbar() {
        // This must run after setContentView, and before setToolbarTitle, which reads the toolbar
        // field.
        toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // setStatusBarColor only works from Lollipop. The translucent flag must be cleared and the
        // bar-background flag added for the colour to show.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(ColorResources.bag_statusbar));//this is does not affected for api=16
        }
    }
}
