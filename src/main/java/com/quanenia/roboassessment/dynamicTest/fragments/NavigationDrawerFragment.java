/*
 * Builds the app's side-panel drawer, which holds a list, a logout button and a user area with
 * name and profile image, and connects it to the host activity's DrawerLayout through setUp.
 * onAttach requires the host to implement NavigationDrawerCallbacks, and list taps reach it
 * through selectItem. onCreateView must fill the view fields before onActivityCreated fills in the
 * user details and binds listeners. The host calls setUp after attaching; setUp creates the drawer
 * toggle that onConfigurationChanged relies on. Logout goes through a yes/no dialog whose answer
 * returns to onConfirm or onCancel, and the selected position survives recreation through the
 * instance-state bundle.
 */
package com.quanenia.roboassessment.dynamicTest.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quanenia.roboassessment.dynamicTest.userinfo.UserInfoActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.ServiceController;
import com.robomateplus.arullearning.R;
import app.resource.StringResources;
import app.resource.ViewIds;

import java.util.HashMap;

import lorritra.callback.ConfirmCallback;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.CustomCircularImageView;
import lorritra.lorritra.PreferenceUtils;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
@SuppressWarnings("All")
public class NavigationDrawerFragment extends Fragment
        implements ConfirmCallback, View.OnClickListener, RequestObserver {

    private CustomCircularImageView mUserImage;
    private RelativeLayout mUserInfoContainer;
    private TextView mTvUsername;

    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks mCallbacks;
    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private View mFragmentContainerView;
    private Button mBtnLogout;

    /**
     * Last list position chosen through selectItem; it starts at 0, is written in
     * onSaveInstanceState and is read back in onCreate.
     */
    private int mCurrentSelectedPosition = 0;

    public NavigationDrawerFragment() {
    }

    /**
     * Uses the mobile layout when AppUtils.isMobileDevice is true and the other layout otherwise.
     * Both layouts must contain every ViewIds view looked up below, because bindListeners and
     * onActivityCreated use these fields directly.
     */
    private View createDrawerView(LayoutInflater inflater, ViewGroup container) {
        int checkLayout = 0;
        if (AppUtils.isMobileDevice(getActivity())){
            checkLayout = R.layout.fragment_navigation_drawer_mobile;
        } else {
            checkLayout = R.layout.fragment_navigation_drawer;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(checkLayout, container,
                false);
        mDrawerListView = (ListView) view.findViewById(ViewIds.drawerlistview);
        mDrawerListView.setBackgroundColor(Color.WHITE);
        mBtnLogout = (Button) view.findViewById(ViewIds.btn_log_out);
        mUserInfoContainer = (RelativeLayout) view.findViewById(ViewIds.bottomBarSidePanelUserInfo);
        mTvUsername = (TextView) view.findViewById(ViewIds.tvusername);
        mUserImage = (CustomCircularImageView) view.findViewById(ViewIds.userimage);
        return view;
    }

    /**
     * Records the position and checks the row, closes the drawer, then passes the position and
     * title to the host. Forwarding is skipped while detached, because onDetach clears mCallbacks.
     */
    private void selectItem(int position, String selectedTitle) {
        mCurrentSelectedPosition = position;
        if (mDrawerListView != null) {
            mDrawerListView.setItemChecked(position, true);
        }

        // closeDrawer does nothing until setUp has supplied the DrawerLayout.
        closeDrawer();
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position, selectedTitle);
        }
    }

    /**
     * Throws ClassCastException if the host is not an AppCompatActivity.
     */
    private ActionBar getActionBarCompat() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Resets the stored process id, logs a log_out analytics event, sets the logout flag and
     * restarts the app. The preferences are written before the new activity starts, so they are
     * already stored when it runs.
     */
    private void logout() {
        PreferenceUtils.putInt2("pref_app_process_id", 0, getActivity());
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("Action_performed", "log_out");
        AppUtils.pushAnalyticsEvent(getActivity(), param, "General_Action");

        PreferenceUtils.putBoolean2("pref_key_user_logout", true, getActivity());
        // Uses the package's launcher intent. NEW_TASK with CLEAR_TASK removes the existing back
        // stack, NO_HISTORY keeps the launched screen off the stack once the user leaves it, and
        // the isLogOut extra goes with it.
        Intent intent = getActivity().getPackageManager()
                .getLaunchIntentForPackage(getActivity().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("isLogOut", true);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Runs from onActivityCreated, after createDrawerView has set every view field used here.
     */
    private void bindListeners() {
        mDrawerListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The title passed on is the adapter item's toString, so each list item
                        // must be non-null.
                        selectItem(position, parent.getAdapter().getItem(position).toString());
                    }
                });

        // Both clicks go to onClick, which tells them apart by comparing the view reference.
        mBtnLogout.setOnClickListener(this);

        mUserInfoContainer.setOnClickListener(this);

    }

    /**
     * The host passes the id of the view holding this fragment, which is what closeDrawer closes,
     * and its DrawerLayout. This must run after attach because it reads getActivity() and the
     * support action bar.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        ActionBar actionBar = getActionBarCompat();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // The two string resources are the toggle's accessibility descriptions for the open and
        // closed states.
        mDrawerToggle = new ActionBarDrawerToggle(
                getActivity(), mDrawerLayout, StringResources.navigation_drawer_open,
                StringResources.navigation_drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Drawer events can arrive after the fragment has left its activity; in that case
                // nothing is touched.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                // The referral count is read here, but its value is not used.
                PreferenceUtils.getString2("pref_key_referal_count", "0", getActivity()).isEmpty();
                // Rebuilds the options menu so it matches the new drawer state.
                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (getActivity() == null || !isAdded()) {
                    return;
                }

                getActivity().supportInvalidateOptionsMenu();
            }
        };

        // syncState is posted so that it runs after the DrawerLayout has settled its restored
        // state, which keeps the indicator in step with open or closed.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
        // Registers the toggle so it receives slide, open and close events.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @Override
    public void onRequestFailed(RequestItem item) {

    }

    /**
     * Logout does not wait for the server request: onConfirm calls logout() right after sending
     * it, so the result is not handled here.
     */
    @Override
    public void onRequestSucceeded(RequestItem item) {
    }

    /**
     * A "no" answer in the logout dialog closes the drawer.
     */
    @Override
    public void onCancel(Object result) {
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    /**
     * Sends the server log-out only when a network is available, but always runs the local logout.
     */
    @Override
    public void onConfirm(Object result) {
        if (AppUtils.isNetworkConnected(getActivity())) {
            ServiceController.getInstance(getActivity()).getService().sendRequest(ApiEndpoint.USER_LOG_OUT, NavigationDrawerFragment.this);
        }
        logout();
    }

    public void closeDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }

    /**
     * Fills the user details once the view exists. With first name A and last name B the label
     * reads "A B". If only a last name exists, it is appended after whatever text the layout
     * already holds.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        String firstname = AppUtils.getUserFirstName(getActivity());
        String lastname = AppUtils.getUserLastName(getActivity());

        AppUtils.getProductName(getActivity());
        if (!TextUtils.isEmpty(firstname)) {
            mTvUsername.setText(firstname);
        }

        if (!TextUtils.isEmpty(lastname)) {
            mTvUsername.setText(mTvUsername.getText().toString().trim() + " " + lastname);
        }

        AppUtils.setViewTypeface(getActivity(), mTvUsername, getString(StringResources.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), mBtnLogout, getString(StringResources.opensans_regular_2));

        // The profile image is stored in preferences as Base64 text. It is decoded to bytes and
        // loaded with disk caching off, so the view always reflects the stored value.
        String imageData = PreferenceUtils.getString2("pref_key_profile_image", "", getActivity());

        if (!TextUtils.isEmpty(imageData)) {
            byte[] imageByte = Base64.decode(imageData, Base64.DEFAULT);
            Glide.with(this).load(imageByte).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(mUserImage);
        }

        // The referral count is read here, but its value is not used.
        PreferenceUtils.getString2("pref_key_referal_count", "0", getActivity()).isEmpty();
        bindListeners();
    }

    /**
     * Fails at attach time if the host cannot receive item selections, instead of failing at the
     * first tap.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    "Activity must implement NavigationDrawerCallbacks.");
        }
    }

    /**
     * The logout dialog receives this fragment as its ConfirmCallback. The user-area tap opens
     * UserInfoActivity with a shared-element transition of the image and the name, and the two
     * transition names must match those used in the target screen.
     */
    @Override
    public void onClick(View v) {
        if (v == mBtnLogout) {
            AppUtils.showYesNoDialog(v, getActivity(),
                    getResources().getString(
                            StringResources.alert_logout_title),
                    getResources()
                            .getString(StringResources.alert_logout_text),
                    this);

        } else if (v == mUserInfoContainer) {
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);

            androidx.core.util.Pair p1 = androidx.core.util.Pair.create(mUserImage, "profileimagetransition");
            androidx.core.util.Pair p2 = androidx.core.util.Pair.create(mTvUsername, "profilenametransition");

            ActivityOptionsCompat options = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(getActivity(), p1, p2);
            startActivity(intent, options.toBundle());
        }
    }

    /**
     * Assumes setUp has already created mDrawerToggle.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Restores the position that onSaveInstanceState saved.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Restore the last selected item.
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState
                    .getInt(STATE_SELECTED_POSITION);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = createDrawerView(inflater, container);
        return view;
    }

    /**
     * Clears the host reference so selectItem stops forwarding after detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    /**
     * The null check lets menu taps pass through before setUp; otherwise the toggle consumes the
     * home or up tap.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home/up action should open or close the drawer.
        // ActionBarDrawerToggle will take care of this.
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads the stored profile image on every resume, so a value stored while the screen was
     * hidden is shown. The first resume repeats the load done in onActivityCreated.
     */
    @Override
    public void onResume() {
        super.onResume();

        String imageData = PreferenceUtils.getString2("pref_key_profile_image", "", getActivity());

        if (!TextUtils.isEmpty(imageData)) {
            byte[] imgData = Base64.decode(imageData, Base64.DEFAULT);
            Glide.with(this).load(imgData).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(mUserImage);

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    /**
     * Must be implemented by the host activity; onAttach enforces this.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position, String titleText);
    }
}
