/*
 * Shows a side navigation drawer with a user header (name, course, profile picture, logout button)
 * and a list of section titles, and reports the chosen item to the host activity. The list depends
 * on UAT status, subscription plan, a referral flag and per-user, per-product preference switches,
 * and it is rebuilt each time the drawer opens so its badges stay current. The host must implement
 * NavigationDrawerCallbacks and call setUp with its DrawerLayout; until then the toggle is absent
 * and closeDrawer does nothing. Logout goes through a yes/no dialog, then closes the product
 * database, clears stored user fields and relaunches the app in a fresh task.
 */
package com.quanenia.robomateplus;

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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.robomateplus.arullearning.R;

import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.DatabaseController;
import app.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import lorritra.callback.ConfirmCallback;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.CustomCircularImageView;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.UserPlanType;

/**
 * Implements ConfirmCallback to receive the logout dialog's answer, View.OnClickListener for the
 * logout button and user header, and RequestObserver so it can be passed as the listener of the
 * logout request.
 */
public class NavigationDrawerFragment extends Fragment implements ConfirmCallback, View.OnClickListener, RequestObserver {

    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks mCallbacks;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Null until setUp runs; closeDrawer checks it for that reason.
     */
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    /**
     * The drawer's own view inside the activity layout, found in setUp from the id it is given;
     * closeDrawer passes it to DrawerLayout.closeDrawer.
     */
    private View mFragmentContainerView;

    private TextView mTvUsername, mTvCoursename;
    /**
     * Index into the list as currently built, not a fixed section id: removing Messages,
     * Testomania or Share shifts later entries, so the same index can name a different section
     * after the switches change.
     */
    private int mCurrentSelectedPosition = 0;
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    private Button mBtnLogout;
    private CustomCircularImageView mUserImage;
    /**
     * Tapping this header opens UserInfoActivity with a shared-element transition.
     */
    private RelativeLayout mUserInfoContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(getActivity());
        // On recreation the saved index from onSaveInstanceState comes back here; on a first start
        // it stays 0.
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflateDrawerViews(inflater, container);
    }

    private View inflateDrawerViews(LayoutInflater inflater, ViewGroup container) {
        // Mobile and larger devices get different layouts, and both must supply every id looked up
        // below, because the fields are later used without null checks.
        int layoutId = AppUtils.isMobileDevice(getActivity()) ? R.layout.fragment_navigation_drawer_mobile : R.layout.fragment_navigation_drawer;
        View rootView = inflater.inflate(layoutId, container, false);
        mDrawerListView = (ListView) rootView.findViewById(R.id.drawerlistview);
        mBtnLogout = (Button) rootView.findViewById(R.id.btn_log_out);
        mUserInfoContainer = (RelativeLayout) rootView.findViewById(R.id.bottomBarSidePanelUserInfo);
        mTvUsername = (TextView) rootView.findViewById(R.id.tvusername);
        mTvCoursename = (TextView) rootView.findViewById(R.id.tvcoursename);
        mUserImage = (CustomCircularImageView) rootView.findViewById(R.id.userimage);

        return rootView;
    }

    private ActionBar getActionBarCompat() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Records the index, marks the row checked and closes the drawer before telling the activity.
     * The null checks allow a call before setUp or after onDetach, when the list, layout or
     * callbacks may be missing.
     */
    private void selectItem(int position, String title) {
        mCurrentSelectedPosition = position;
        if (mDrawerListView != null) {
            mDrawerListView.setItemChecked(position, true);
        }
        closeDrawer();
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position, title);
        }
    }

    /**
     * Builds the list in three stages: work out the referral flag, pick one of eight fixed arrays
     * by UAT status, plan and that flag, then drop Messages, Testomania and Share according to
     * their switches. The referral count comes in as a string and is shown as-is in that row's
     * badge.
     */
    private void setupDrawerItems(String referalCount) {
        boolean isReferralShow = false;

        String courseCode = AppUtils.getCourseCode(getActivity());
        // When the course is the product itself, a shared config key decides referrals; otherwise
        // the key is built from user and product codes, e.g. user "U1" and product "P2" give
        // "U1_P2_pref_is_referral_show_product_wise". Both use the resource bool as the default
        // when nothing is stored.
        if (courseCode.equalsIgnoreCase(AppUtils.getProductCode(getActivity()))) {
            isReferralShow = PreferenceUtils.getBoolean2("pref_config_is_referal_show", getResources().getBoolean(R.bool.is_referal_show), getActivity());
        } else {
            isReferralShow = PreferenceUtils.getBoolean2(String.format("%1$s_%2$s_pref_is_referral_show_product_wise", AppUtils.getUserCode(getActivity()), AppUtils.getProductCode(getActivity())), getResources().getBoolean(R.bool.is_referal_show), getActivity());
        }

        String[] drawerItems;
        // Non-UAT lists include a database version entry after Referrals, formatted from the
        // dbVersion resource with the stored version, or "1.0" when none is stored; the UAT lists
        // below have no such entry.
        if (!AppUtils.isUatUser(getContext())) {
            // Content settings appears only for non-premium plans. Referrals appears only when
            // isReferralShow is set. Sync, Course and Share always lead the list, before any
            // removal.
            if (AppUtils.getSubscriptionType(getActivity()).equalsIgnoreCase(UserPlanType.PRIMIUM.toString())) {
                if (isReferralShow) {
                    // Premium with referrals: eight entries, with no Content settings.
                    drawerItems = new String[]{
                            getString(R.string.title_section_sync),
                            getString(R.string.title_section_course),
                            getString(R.string.title_section_share),
                            getString(R.string.title_section_referals),
                            String.format(getResources().getString(R.string.dbVersion),
                                    TextUtils.isEmpty(AppUtils.getDbVersion(getContext())) ? "1.0" : AppUtils.getDbVersion(getContext())),
                            getString(R.string.title_section_messages),
                            getString(R.string.title_section_testomania),
                            getString(R.string.title_section_about)
                    };
                } else {
                    drawerItems = new String[]{
                            getString(R.string.title_section_sync),
                            getString(R.string.title_section_course),
                            getString(R.string.title_section_share),
                            String.format(getResources().getString(R.string.dbVersion),
                                    TextUtils.isEmpty(AppUtils.getDbVersion(getContext())) ? "1.0" : AppUtils.getDbVersion(getContext())),
                            getString(R.string.title_section_messages),
                            getString(R.string.title_section_testomania),
                            getString(R.string.title_section_about)
                    };
                }
            } else {
                if (isReferralShow) {
                    // Non-premium with referrals: nine entries, the longest list, with Content
                    // settings before Referrals.
                    drawerItems = new String[]{
                            getString(R.string.title_section_sync),
                            getString(R.string.title_section_course),
                            getString(R.string.title_section_share),
                            getString(R.string.title_section_content_setting),
                            getString(R.string.title_section_referals),
                            String.format(getResources().getString(R.string.dbVersion),
                                    TextUtils.isEmpty(AppUtils.getDbVersion(getContext())) ? "1.0" : AppUtils.getDbVersion(getContext())),

                            getString(R.string.title_section_messages),
                            getString(R.string.title_section_testomania),
                            getString(R.string.title_section_about)
                    };
                } else {
                    drawerItems = new String[]{
                            getString(R.string.title_section_sync),
                            getString(R.string.title_section_course),
                            getString(R.string.title_section_share),
                            getString(R.string.title_section_content_setting),
                            String.format(getResources().getString(R.string.dbVersion),
                                    TextUtils.isEmpty(AppUtils.getDbVersion(getContext())) ? "1.0" : AppUtils.getDbVersion(getContext())),
                            getString(R.string.title_section_messages),
                            getString(R.string.title_section_testomania),
                            getString(R.string.title_section_about)
                    };
                }
            }
        }
        else {
            // The same four plan and referral cases as above, each one entry shorter because the
            // version entry is absent; the lengths run from six (premium, no referrals) to eight.
            if (AppUtils.getSubscriptionType(getActivity()).equalsIgnoreCase(UserPlanType.PRIMIUM.toString())) {
                if (isReferralShow) {
                    drawerItems = new String[]{
                            getString(R.string.title_section_sync),
                            getString(R.string.title_section_course),
                            getString(R.string.title_section_share),
                            getString(R.string.title_section_referals),
                            getString(R.string.title_section_messages),
                            getString(R.string.title_section_testomania),
                            getString(R.string.title_section_about)
                    };
                } else {
                    drawerItems = new String[]{
                            getString(R.string.title_section_sync),
                            getString(R.string.title_section_course),
                            getString(R.string.title_section_share),
                            getString(R.string.title_section_messages),
                            getString(R.string.title_section_testomania),
                            getString(R.string.title_section_about)
                    };
                }
            } else {
                if (isReferralShow) {
                    drawerItems = new String[]{
                            getString(R.string.title_section_sync),
                            getString(R.string.title_section_course),
                            getString(R.string.title_section_share),
                            getString(R.string.title_section_content_setting),
                            getString(R.string.title_section_referals),
                            getString(R.string.title_section_messages),
                            getString(R.string.title_section_testomania),
                            getString(R.string.title_section_about)
                    };
                } else {
                    drawerItems = new String[]{
                            getString(R.string.title_section_sync),
                            getString(R.string.title_section_course),
                            getString(R.string.title_section_share),
                            getString(R.string.title_section_content_setting),
                            getString(R.string.title_section_messages),
                            getString(R.string.title_section_testomania),
                            getString(R.string.title_section_about)
                    };
                }
            }
        }

        // Per-user, per-product switch, with the key built like the referral key above and a
        // resource default; when it is off, the Messages title is taken out.
        boolean isMessageEnable = PreferenceUtils.getBoolean2(String.format("%1$s_%2$s_pref_is_message_enabled", AppUtils.getUserCode(getActivity())
                , AppUtils.getProductCode(getActivity()))
                , getResources().getBoolean(R.bool.is_message_enable), getActivity());

        if (!isMessageEnable) {
            // Copied into an ArrayList because the list from Arrays.asList has a fixed size and
            // its remove would throw UnsupportedOperationException. remove(Object) matches by
            // string equality, removes only the first match, and leaves the list unchanged if the
            // title is not there.
            List<String> tmp = new ArrayList<>(Arrays.asList(drawerItems));
            tmp.remove(getString(R.string.title_section_messages));
            drawerItems = tmp.toArray(new String[0]);
        }

        // Same pattern as Messages: a per-user, per-product switch that removes the Testomania
        // title when false.
        boolean isTestomaniaEnable = PreferenceUtils.getBoolean2(String.format("%1$s_%2$s_pref_is_testomania_enabled", AppUtils.getUserCode(getActivity())
                , AppUtils.getProductCode(getActivity()))
                , getResources().getBoolean(R.bool.is_testomania_enable), getActivity());

        if (!isTestomaniaEnable) {
            List<String> tmp = new ArrayList<>(Arrays.asList(drawerItems));
            tmp.remove(getString(R.string.title_section_testomania));
            drawerItems = tmp.toArray(new String[0]);
        }
        // Share is removed when AppUtils reports it hidden for this user and product; since Share
        // is always third, removing it moves every later row up one index.
        boolean shareMenuVisible = AppUtils.isShareShown(getActivity(), AppUtils.getUserCode(getActivity()), AppUtils.getProductCode(getActivity()));
        if (!shareMenuVisible) {
            List<String> tmp = new ArrayList<>(Arrays.asList(drawerItems));
            tmp.remove(getString(R.string.title_section_share));
            drawerItems = tmp.toArray(new String[0]);
        }

        // The anonymous adapter captures this final copy, so its row positions match exactly the
        // array given to the adapter.
        final String[] finalDrawerItems = drawerItems;
        //Adapter to fill the navigation drawer list contents.
        ArrayAdapter<String> navigationDrawerAdapter = new ArrayAdapter<String>(
                getActivity(),
                //The layout file for list items
                R.layout.navigation_drawer_list_item, drawerItems) {

            // Reuses recycled rows through the ViewHolder stored as the row's tag. The loop acts
            // only when i equals position, so it amounts to reading finalDrawerItems[position] and
            // choosing the row's icon glyph and badge by matching its title text.
            public View getView(final int position, View convertView, final ViewGroup parent) {
                NavigationDrawerFragment.ViewHolder holder = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.navigation_drawer_list_item, null);
                    holder = new NavigationDrawerFragment.ViewHolder(convertView);
                    // Storing the holder as the tag lets recycled rows skip the findViewById
                    // lookups.
                    convertView.setTag(holder);
                } else {
                    holder = (NavigationDrawerFragment.ViewHolder) convertView.getTag();
                }

                for (int i = 0; i < finalDrawerItems.length; i++) {
                    if (i == position) {
                        if (finalDrawerItems[i].equals(getString(R.string.title_section_sync))) {
                            // Every branch sets the badge visibility explicitly because rows are
                            // recycled: a badge left visible by a Referrals or Messages row would
                            // otherwise appear on whatever row reuses that view.
                            holder.mTvCount.setVisibility(View.GONE);
                            AppUtils.applyTextStyle(getActivity(), holder.mIcon, "S", Color.BLACK, 0, -1);
                        } else if (finalDrawerItems[i].equals(getString(R.string.title_section_course))) {
                            holder.mTvCount.setVisibility(View.GONE);
                            AppUtils.applyTextStyle(getActivity(), holder.mIcon, "đ", Color.BLACK, 0, -1);
                        } else if (finalDrawerItems[i].equals(getString(R.string.title_section_content_setting))) {
                            holder.mTvCount.setVisibility(View.GONE);
                            AppUtils.applyTextStyle(getActivity(), holder.mIcon, "â", Color.BLACK, 0, -1);
                        } else if (finalDrawerItems[i].equals(getString(R.string.title_section_referals))) {
                            // The only badge that shows a caller-supplied value; onActivityCreated
                            // and onDrawerOpened pass the stored referral count, with an empty
                            // value replaced by "0".
                            holder.mTvCount.setVisibility(View.VISIBLE);
                            holder.mTvCount.setText(referalCount);
                            AppUtils.applyTextStyle(getActivity(), holder.mIcon, "ř", Color.BLACK, 0, -1);
                        } else if (finalDrawerItems[i].equals(String.format(getResources().getString(R.string.dbVersion),
                                TextUtils.isEmpty(AppUtils.getDbVersion(getContext())) ? "1.0" : AppUtils.getDbVersion(getContext())))) {
                            // The version title is rebuilt with the same format and "1.0" fallback
                            // as when the list was built, so it matches only while the stored
                            // version is unchanged between building and drawing.
                            holder.mTvCount.setVisibility(View.GONE);
                            AppUtils.applyTextStyle(getActivity(), holder.mIcon, "ņ", Color.BLACK, 0, -1);
                        } else if (finalDrawerItems[i].equals(getString(R.string.title_section_about))) {
                            holder.mTvCount.setVisibility(View.GONE);
                            AppUtils.applyTextStyle(getActivity(), holder.mIcon, "ÿ", Color.BLACK, 0, -1);
                        } else if (finalDrawerItems[i].equals(getString(R.string.title_section_messages))) {
                            // Shows the "new" badge when the stored per-user, per-product message
                            // count is above 0; the default of 0 hides it when nothing is stored.
                            if (PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_message_download_diff",
                                    AppUtils.getUserCode(getActivity()),
                                    AppUtils.getProductCode(getActivity())), 0, getActivity()) > 0) {
                                holder.mTvCount.setVisibility(View.VISIBLE);
                                holder.mTvCount.setText("new");
                            } else {
                                holder.mTvCount.setVisibility(View.GONE);
                            }
                            AppUtils.applyTextStyle(getActivity(), holder.mIcon, "Ŕ", Color.BLACK, 0, -1);
                        } else if (finalDrawerItems[i].equals(getString(R.string.title_section_testomania))) {
                            holder.mTvCount.setVisibility(View.GONE);
                            AppUtils.applyTextStyle(getActivity(), holder.mIcon, "ņ", Color.BLACK, 0, -1);
                        } else if (finalDrawerItems[i].equals(getString(R.string.title_section_share))) {
                            holder.mTvCount.setVisibility(View.GONE);
                            AppUtils.applyTextStyle(getActivity(), holder.mIcon, "@", Color.BLACK, 0, -1);
                        }
                    }
                }
                // Title text, font, grey colour and background are set for every row, whatever
                // branch above was taken, so a recycled row never keeps stale styling.
                holder.mTitle.setText(finalDrawerItems[position]);
                AppUtils.setViewTypeface(getActivity(), holder.mTitle, getString(R.string.opensans_regular_2));
                holder.mTitle.setTextColor(Color.parseColor("#666666"));
                // Gives the row container a transparent normal background and the selection colour
                // resource, through the shared AppUtils helper.
                AppUtils.setButtonBackground(getActivity(), holder.itemContainer, 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.transparent_bg);
                return convertView;
            }
        };
        // A new adapter replaces the old one on each rebuild, so the list shows the switches and
        // counts as they are at this moment.
        mDrawerListView.setAdapter(navigationDrawerAdapter);
        mDrawerListView.setItemChecked(mCurrentSelectedPosition, false);
    }

    /**
     * Caches the title, icon and badge views plus the row container for one row; the badge starts
     * hidden so rows that never set it show no count.
     */
    private class ViewHolder {

        LinearLayout itemContainer;
        private TextView mTitle;
        private TextView mIcon;
        private TextView mTvCount;

        private ViewHolder(View mView) {
            mTitle = (TextView) mView.findViewById(R.id.txtMenuText);
            mIcon = (TextView) mView.findViewById(R.id.txtMenuIcon);
            mTvCount = (TextView) mView.findViewById(R.id.count);
            mTvCount.setVisibility(View.GONE);
            mView.findViewById(R.id.dottedline);
            itemContainer = (LinearLayout) mView.findViewById(R.id.navigation_item_container);
        }
    }

    /**
     * The host activity must call this once it has its layout, since it looks up fragmentId in the
     * activity and requires an AppCompatActivity with a support action bar; the home button is
     * enabled so the toggle can open the drawer.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        ActionBar actionBar = getActionBarCompat();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the navigation drawer and the action bar app icon.
        mDrawerToggle = new ActionBarDrawerToggle(
                getActivity(),                    /* host Activity */
                mDrawerLayout,                    /* DrawerLayout object */
                R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Drawer events can arrive after the fragment is detached; getString and
                // getResources in setupDrawerItems would fail then, so nothing is done.
                if (getActivity() == null || !isAdded()) return;
                // The referral count is read again on each opening so the badge reflects the
                // latest stored value; an empty stored string becomes "0".
                String mReferalCount = PreferenceUtils.getString2("pref_key_referal_count", "0", getActivity());
                mReferalCount = mReferalCount.isEmpty() ? "0" : mReferalCount;
                setupDrawerItems(mReferalCount);
                getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (getActivity() == null || !isAdded()) return;
                getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }
        };

        // syncState is posted to run after the drawer layout has restored its open or closed
        // state, so the toggle's indicator matches that state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
        // Registers the toggle as the layout's listener, which is how onDrawerOpened and
        // onDrawerClosed above get called.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the header views exist: it fills the name and course, loads
        // the picture, builds the list once, then attaches listeners.
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        String mFirstName = AppUtils.getUserFirstName(getActivity());
        String mLastName = AppUtils.getUserLastName(getActivity());
        String mCourseName = AppUtils.getCourseName(getActivity());
        // The name is set only when a first name exists; it is "First Last", which ends in a space
        // if the last name is empty.
        if (!TextUtils.isEmpty(mFirstName)) {
            mTvUsername.setText(mFirstName + " " + mLastName);
        }
        if (!TextUtils.isEmpty(mCourseName)) {
            // Stored course names use underscores for spaces, e.g. "Class_10_Maths" shows as
            // "Class 10 Maths".
            mCourseName = mCourseName.replace("_", " ");
            mTvCoursename.setText(mCourseName);
        }

        AppUtils.setViewTypeface(getActivity(), mTvUsername, getString(R.string.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), mTvCoursename, getString(R.string.opensans_regular_2));

        AppUtils.setViewTypeface(getActivity(), mBtnLogout, getString(R.string.opensans_regular_2));
        String profileImage = PreferenceUtils.getString2("pref_key_profile_image", "", getActivity());
        if (!TextUtils.isEmpty(profileImage)) {
            // The picture is stored as Base64 text, decoded to bytes here and given to Glide with
            // disk caching turned off, so each load uses the bytes stored at that moment.
            byte[] base64ImageBytes = Base64.decode(profileImage, Base64.DEFAULT);
            Glide.with(this).load(base64ImageBytes).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(mUserImage);
        }

        String mReferalCount = PreferenceUtils.getString2("pref_key_referal_count", "0", getActivity());
        mReferalCount = mReferalCount.isEmpty() ? "0" : mReferalCount;
        setupDrawerItems(mReferalCount);

        // Listeners are attached after the adapter is set, so the item listener reads titles from
        // the adapter just built.
        setUpListeners();

    }

    private void setUpListeners() {
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The title is read from the adapter at click time, so the activity gets the text
                // shown on that row, including the formatted version entry.
                selectItem(position, parent.getAdapter().getItem(position).toString());
            }
        });
        mBtnLogout.setOnClickListener(this);
        mUserInfoContainer.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast both stores the callbacks and checks that the host implements them, throwing
        // with a clearer message if it does not.
        super.onAttach(activity);
        try {
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onClick(View mButton) {
        // Views are matched by identity against the two fields that have this listener registered
        // in setUpListeners.
        if (mButton == mBtnLogout) {
            // Passing this as the callback sends the user's answer to onConfirm or onCancel below.
            AppUtils.showYesNoDialog(mButton, getActivity(), getResources().getString(R.string.alert_logout_title), getResources().getString(R.string.alert_logout_text), this);
        } else if (mButton == mUserInfoContainer) {
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
            Pair<View, String> pairUserImage = Pair.create(mUserImage, "profileimagetransition");
            Pair<View, String> pairUsername = Pair.create(mTvUsername, "profilenametransition");
            // The picture and name views are shared elements of the transition under these two
            // names.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pairUserImage, pairUsername);
            startActivity(intent, options.toBundle());
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so selectItem stops forwarding selections once the host is gone.
        mCallbacks = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the picture each time the fragment resumes, so one stored while it was paused
        // appears on return.
        String profileImage = PreferenceUtils.getString2("pref_key_profile_image", "", getActivity());
        if (!TextUtils.isEmpty(profileImage)) {
            byte[] base64ImageBytes = Base64.decode(profileImage, Base64.DEFAULT);
            Glide.with(this).load(base64ImageBytes).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(mUserImage);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the index that onCreate restores.
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The toggle must see configuration changes to keep its indicator in step with the new
        // configuration.
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the toggle handle the home button first, opening or closing the drawer; other items
        // go to the default handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Must be implemented by the host activity (checked in onAttach); it receives the row index
     * and its title.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position, String nameOfFragment);
    }

    /**
     * Both request results are ignored: logout proceeds without waiting for the server's answer.
     */
    @Override
    public void onRequestFailed(RequestItem requestItem) {
    }

    @Override
    public void onRequestSucceeded(RequestItem requestItem) {
    }

    /**
     * Declining the logout dialog just closes the drawer.
     */
    @Override
    public void onCancel(Object result) {
        closeDrawer();
    }

    @Override
    public void onConfirm(Object result) {
        // The logout request is sent only when online, and local logout runs right away in either
        // case, so an offline user is still logged out on the device.
        if (AppUtils.isOnline(getActivity())) {
            ServiceController.getInstance(getActivity()).getService()
                    .sendRequest(ApiEndpoint.USER_LOG_OUT, this);
        }
        logout();
    }

    /**
     * Does nothing before setUp has supplied the drawer layout.
     */
    public void closeDrawer() {
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    /**
     * Steps run in this order: close the product database if a name is stored, reset the stored
     * process id to 0, log an analytics event, set the logout flag, clear user fields, then
     * restart. Everything before the restart needs the activity that is finished at the end.
     */
    private void logout() {
        String mProductCourseCode = AppUtils.getProductDbName(getActivity());
        if (!mProductCourseCode.isEmpty()) {
            DatabaseController.getInstance(getActivity()).getDatabase(mProductCourseCode, false).close();
        }
        PreferenceUtils.putInt2("pref_app_process_id", 0, getActivity());
        HashMap<String, Object> mDimensionHashMap = new HashMap<>();
        mDimensionHashMap.put("Action_performed", "log_out");
        AppUtils.pushAnalyticsEvent(getActivity(), mDimensionHashMap, "General_Action");

        PreferenceUtils.putBoolean2("pref_key_user_logout", true, getActivity());
        clearUserPreferences();
        // Restarts through the app's own launch intent; NEW_TASK with CLEAR_TASK removes the
        // current activities so Back cannot return to the logged-in screens, and the isLogOut
        // extra marks the launch as a logout.
        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("isLogOut", true);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Blanks the stored identity, contact and address fields and the profile picture, and sets the
     * UAT flag to false, so the next list build treats the user as non-UAT.
     */
    private void clearUserPreferences() {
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
    }
}
