/*
 * Runs the side navigation drawer: it inflates a phone or tablet layout, shows the stored user
 * name, course and Base64 profile picture, and reports list picks to the host through
 * NavigationDrawerCallbacks. Calls must come in order: onAttach casts the host to the callbacks,
 * onCreateView finds the views, and onActivityCreated fills them and attaches click listeners. The
 * host must also call setUp with its DrawerLayout; until then closeDrawer and isDrawerOpen do
 * nothing or return false. Logout goes through a yes/no dialog to onConfirm, which wipes stored
 * user data and relaunches the app in a fresh task.
 */
package com.quanenia.mtbookshelf.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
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
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.robomateplus.arullearning.R;
import app.resources.StringResourceIds;
import app.resources.ViewIds;
import app.profile.UserInfoActivity;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.ServiceController;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.reader.model.AppState;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.HashMap;

import lorritra.callback.ConfirmCallback;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.CustomCircularImageView;
import lorritra.lorritra.PreferenceUtils;

/**
 * Fragment used for managing interactions for and presentation of a
 * navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment implements ConfirmCallback, View.OnClickListener, RequestObserver {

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
    /**
     * Written to and read from the saved state under STATE_SELECTED_POSITION, so the checked row
     * survives recreation; it starts at 0 on a fresh start.
     */
    private int mCurrentSelectedPosition = 0;
    private Button mBtnLogout;
    private RelativeLayout mUserInfoContainer;
    private CustomCircularImageView mUserImage;
    private TextView mTvUsername;
    private TextView mTvCoursename;

    private View createDrawerView(LayoutInflater inflater, ViewGroup container) {
        // The two layouts must both define every id looked up below, since later code uses these
        // views without null checks.
        View view = inflater.inflate(AppUtils.isMobileDevice(getActivity()) ? R.layout.fragment_navigation_drawer_mobile : R.layout.fragment_navigation_drawer, container, false);
        mDrawerListView = (ListView) view.findViewById(ViewIds.drawerlistview);
        mBtnLogout = (Button) view.findViewById(ViewIds.btn_log_out);
        mUserInfoContainer = (RelativeLayout) view.findViewById(ViewIds.bottomBarSidePanelUserInfo);
        mTvUsername = (TextView) view.findViewById(ViewIds.tvusername);
        mTvCoursename = (TextView) view.findViewById(ViewIds.tvcoursename);
        mUserImage = (CustomCircularImageView) view.findViewById(ViewIds.userimage);
        return view;
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // This view is the drawer that closeDrawer and isDrawerOpen open and close, so fragmentId
        // must be the id this fragment has in the activity's layout.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        // Depends on getActionBarCompat, which casts the host to AppCompatActivity and uses its
        // support action bar, so the host must be one and must have an action bar.
        final ActionBar actionBar = getActionBarCompat();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // ActionBarDrawerToggle ties together the proper interactions
        // between the navigation drawer and the action bar app icon.
        mDrawerToggle = new ActionBarDrawerToggle(
                getActivity(), /* host Activity */
                mDrawerLayout, /* DrawerLayout object */
                StringResourceIds.navigation_drawer_open, /* "open drawer" description for accessibility */
                StringResourceIds.navigation_drawer_close /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Drawer events can arrive after the fragment is detached, so the activity is only
                // touched while the fragment is still added.
                if (getActivity() != null && isAdded()) {
                    // referral count is read but not used
                    PreferenceUtils.getString2("pref_key_referal_count", "0", getActivity()).isEmpty();
                    getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (getActivity() != null && isAdded()) {
                    getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
                }
            }

        };

        // Defer code dependent on restoration of previous instance state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
        // The toggle has to get the drawer's open, close and slide events to animate the icon and
        // fire the overrides above.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * The title is the clicked adapter item's toString; the row is checked and the drawer closed
     * before the host is told, and the host is skipped when already detached.
     */
    private void selectItem(int position, String mTitle) {
        mCurrentSelectedPosition = position;
        if (mDrawerListView != null) {
            mDrawerListView.setItemChecked(position, true);
        }
        closeDrawer();
        if (mCallbacks != null) {
            mCallbacks.selectItem(position, mTitle);
        }
    }

    /**
     * Sign-out clears each user field by writing an empty string (or false for the flag) instead
     * of removing the key.
     */
    private void clearUserPrefs() {
        PreferenceUtils.putString2("pref_uservo_usercode", "", getActivity());
        PreferenceUtils.putString2("pref_key_user_spicode", "", getActivity());
        PreferenceUtils.putString2("pref_uservo_firstname", "", getActivity());
        PreferenceUtils.putString2("pref_uservo_lastname", "", getActivity());
        PreferenceUtils.putString2("pref_uservo_doa", "", getActivity());
        PreferenceUtils.putString2("pref_uservo_contact1", "", getActivity());
        PreferenceUtils.putString2("pref_uservo_contact2", "", getActivity());
        PreferenceUtils.putString2("pref_uservo_emailid", "", getActivity());
        PreferenceUtils.putString2("pref_uservo_address", "", getActivity());
        PreferenceUtils.putString2("pref_uservo_pincode", "", getActivity());
        PreferenceUtils.putString2("pref_uservo_country", "", getActivity());
        PreferenceUtils.putBoolean2("pref_uservo_isuat", false, getActivity());

        PreferenceUtils.putString2("pref_key_profile_image", "", getActivity());
        PreferenceUtils.putString2("pref_uservo_productvo_coursecode", "", getActivity());
    }

    private ActionBar getActionBarCompat() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Runs in order: reset the stored process id, send a log_out analytics event, set the logout
     * flag, wipe user fields, then relaunch. NEW_TASK with CLEAR_TASK drops every activity in the
     * current task, so Back cannot return to the signed-in screens, and the isLogOut extra tells
     * the launch activity the start came from a logout.
     */
    private void logout() {
        PreferenceUtils.putInt2("pref_app_process_id", 0, getActivity());
        HashMap<String, Object> logoutMap = new HashMap<>();
        logoutMap.put("Action_performed", "log_out");
        AppUtils.pushAnalyticsEvent(getActivity(), logoutMap, "General_Action");
        PreferenceUtils.putBoolean2("pref_key_user_logout", true, getActivity());
        clearUserPrefs();

        Intent newIntent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        newIntent.putExtra("isLogOut", true);
        startActivity(newIntent);
        getActivity().finish();
    }

    private void setupListeners() {
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item text becomes the title handed to the host.
                selectItem(position, parent.getAdapter().getItem(position).toString());
            }
        });
        mBtnLogout.setOnClickListener(this);
        mUserInfoContainer.setOnClickListener(this);
    }

    @Override
    public void onRequestFailed(RequestItem requestItem) {

    }

    @Override
    public void onRequestSucceeded(RequestItem requestItem) {

    }

    @Override
    public void onCancel(Object view) {
        closeDrawer();
    }

    @Override
    public void onConfirm(Object view) {
        if (AppState.getInstance().isBookDownloadStarted()) {
            AppUtils.showToast(getActivity(), getResources().getString(StringResourceIds.ebook_book_download_started), Toast.LENGTH_SHORT, Gravity.CENTER);
        } else {
            if (AppUtils.isNetworkConnected(getActivity())) {
                ServiceController.getInstance(getActivity()).getService().execute(ApiEndpoint.USER_LOG_OUT, this);
            }
            logout();
        }
    }

    public void closeDrawer() {
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needed so onOptionsItemSelected is called and can pass the home button tap to the drawer
        // toggle.
        setHasOptionsMenu(true);
        String firstNameStr = AppUtils.getUserFirstName(getActivity());
        String lastNameStr = AppUtils.getUserLastName(getActivity());
        if (!TextUtils.isEmpty(firstNameStr)) {
            mTvUsername.setText(firstNameStr);
        }
        // With first name F and last name L the label reads "F L"; with no first name the label's
        // own layout text, trimmed, comes before the last name.
        if (!TextUtils.isEmpty(lastNameStr)) {
            mTvUsername.setText(mTvUsername.getText().toString().trim()+" "+lastNameStr);
        }
        String productName = AppUtils.getProductName(getActivity());
        if (!TextUtils.isEmpty(productName)) {
            // Underscores in the stored product name turn into spaces, e.g. "Class_10_Science"
            // shows as "Class 10 Science".
            String formattedPName = productName.replace("_", " ");
            mTvCoursename.setText(formattedPName);
        }
        AppUtils.setViewTypeface(getActivity(), mTvUsername, getString(StringResourceIds.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), mTvCoursename, getString(StringResourceIds.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), mBtnLogout, getString(StringResourceIds.opensans_regular_2));
        // The profile picture is kept in preferences as Base64 text; its decoded bytes go straight
        // to Glide with disk caching turned off.
        String base64Image = PreferenceUtils.getString2("pref_key_profile_image", "", getActivity());
        if (!TextUtils.isEmpty(base64Image)) {
            byte[] decodedString = Base64.decode(base64Image, Base64.DEFAULT);
            Glide.with(this).load(decodedString).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(mUserImage);
        }
        // referral count is read but not used
        PreferenceUtils.getString2("pref_key_referal_count", "0", getActivity()).isEmpty();

        // Listeners are attached only here, after createDrawerView has found every view they need.
        setupListeners();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Unlike a missing board listener, a host without NavigationDrawerCallbacks fails
            // right away with a clear message.
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnLogout) {

            // The fragment is the dialog's ConfirmCallback, so Yes leads to onConfirm and No to
            // onCancel, which just closes the drawer.
            AppUtils.showYesNoDialog(v, getActivity(), getResources().getString(StringResourceIds.alert_logout_title), getResources().getString(StringResourceIds.alert_logout_text), this);
        } else if (v == mUserInfoContainer) {
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDrawerToggle != null)
            mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceManager.getDefaultSharedPreferences(getActivity());

        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createDrawerView(inflater, container);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home button tap by opening or closing the drawer and reports it
        // as consumed.
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The picture is reloaded on every resume, so one saved while another screen such as
        // UserInfoActivity was in front shows on return.
        String base64Image = PreferenceUtils.getString2("pref_key_profile_image", "", getActivity());
        if (!TextUtils.isEmpty(base64Image)) {
            byte[] decodedString = Base64.decode(base64Image, Base64.DEFAULT);
            Glide.with(this).load(decodedString).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(mUserImage);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void selectItem(int position, String mTitles);
    }
}
