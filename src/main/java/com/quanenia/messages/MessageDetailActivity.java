/*
 * Shows one message in detail. onCreate installs a VM policy, inflates the layout, and sets
 * orientation and status-bar colour through setupWindow. On a fresh start it wraps the intent's
 * message and position extras in a MessageDetailFragment and adds it to the detail container.
 */
package com.quanenia.messages;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.main.ColorResources;
import com.robomateplus.arullearning.R;
import app.main.ViewIds;

import com.quanenia.messages.detail.MessageDetailFragment;

import lorritra.lorritra.AppUtils;

public class MessageDetailActivity extends AppCompatActivity {

    /**
     * Set only when onCreate builds the fragment; it stays null after a recreation or when the
     * intent carried no extras.
     */
    MessageDetailFragment detailFragment;

    private void setupWindow() {
        // Phones, or any device with portrait mode enabled, lock to sensor portrait; every other
        // device locks to sensor landscape.
        setRequestedOrientation(AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // setStatusBarColor exists from Lollipop on, and the colour is only painted once the
        // translucent-status flag is cleared and system-bar background drawing is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(ColorResources.message_header_color));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // installs an empty VM policy
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        setContentView(R.layout.activity_message_detail);
        setupWindow();

        // On recreation the fragment manager restores the earlier fragment, so adding one here
        // again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                arguments.putSerializable("message_detail", extras.getSerializable("message_detail"));
                // A missing position extra reads as 0.
                arguments.putInt("message_position", extras.getInt("message_position"));

                detailFragment = new MessageDetailFragment();
                detailFragment.setArguments(arguments);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(ViewIds.message_detail_container, detailFragment);
                transaction.commit();
            }
        }

    }

}
