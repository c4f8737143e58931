/*
 * Transparent, full-width dialog that shows one notification: an optional title, an optional image
 * loaded with Glide, and an OK button. showNotification reads only the first string of its array,
 * split on @ into title, image URL and link, and "NA" in a slot turns that part off. Tapping the
 * image or OK closes the dialog and, when a link is given, opens it with ACTION_VIEW. Its request
 * callbacks are empty.
 */
package com.quanenia.robomateplus.circularslider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.robomateplus.arullearning.R;

import app.api.RequestItem;
import app.api.RequestObserver;

import lorritra.lorritra.AppUtils;

public class NotificationSlideShowDialog extends Dialog implements RequestObserver {


    private Context mContext;
    TextView titleView;
    ImageView imageView;
    Button okButton;

    public NotificationSlideShowDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notification_slide_show);
        // Width fills the screen and height wraps the content. FLAG_FULLSCREEN hides the status
        // bar while the dialog shows, and the transparent background leaves only the layout's own
        // drawing visible.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().
                setBackgroundDrawable(new
                        ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        setCancelable(true);
    }

    @Override
    public void onRequestFailed(RequestItem requestItem) {

    }

    @Override
    public void onRequestSucceeded(RequestItem requestItem) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Must be called after construction, because it looks up views in the layout set there. An
     * empty array leaves the title and image as laid out and attaches no click handlers.
     */
    public void showNotification(final String resourceString[]) {

        imageView = (ImageView) findViewById(R.id.imagelayout);
        titleView = (TextView) findViewById(R.id.title);
        okButton = (Button) findViewById(R.id.bottom_button_ok);
        AppUtils.setViewTypeface(mContext, okButton, mContext.getResources().getString(R.string.opensans_regular_2));
        AppUtils.setRoundedButtonBackground(mContext, okButton, 2, R.color.transparent_bg, R.color.notificatin_btn_color_pressed, R.color.notificatin_btn_color_pressed, R.color.notificatin_btn_color_pressed, 5);

        if (resourceString.length > 0) {
            // The entry format is title@imageUrl@link. For example, "Hi@NA@NA" shows only the
            // title, hides the image, and makes OK just close the dialog.
            final String fields[] = resourceString[0].split("@");

            if (!fields[0].equals("NA")) {
                titleView.setText(fields[0]);
            } else {
                titleView.setVisibility(View.GONE);
            }


            if (!fields[1].equals("NA")) {
                // With DiskCacheStrategy.NONE the image is not kept on disk. centerCrop fills the
                // view, and the cross-fade eases the image in.
                Glide.with(mContext)
                        .load(fields[1])
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                                .centerCrop())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first, so it closes whether or not a link follows.
                    dismiss();
                    if (!fields[2].equals("NA")) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(fields[2]));
                        mContext.startActivity(i);
                    }

                }
            });

            // OK behaves exactly like tapping the image: it dismisses the dialog, then opens the
            // link unless the link is "NA".
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (!fields[2].equals("NA")) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(fields[2]));
                        mContext.startActivity(i);
                    }
                }
            });
        }


    }
}
