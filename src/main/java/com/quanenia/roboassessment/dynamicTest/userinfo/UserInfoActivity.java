/*
 * Shows the signed-in user's profile screen: the user's name, a profile picture decoded from a
 * Base64 preference, and a pager with three tabs whose headers are custom views. onCreate builds
 * the screen in a fixed order, and the tab listener, the custom tab views and ProfileTabTask share
 * selectedTabPosition and a stored tab-position preference. A picture change starts from a dialog.
 * A gallery or camera result is compressed, copied into a ".profilepic" folder, cropped in place
 * with uCrop, then shown and handed to MTDataSyncService for upload. Clearing the picture writes
 * the bundled default drawable to that folder and uploads it the same way.
 */
package com.quanenia.roboassessment.dynamicTest.userinfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.quanenia.robomateplus.UserBadgesFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.resource.BoolRes;
import app.resource.ColorResources;
import app.resource.DrawableIds;
import com.robomateplus.arullearning.R;
import app.resource.StringResources;
import app.resource.ViewIds;
import com.quanenia.robomateplus.handler.CrashHandler;

import com.google.android.material.tabs.TabLayout;
import com.quanenia.intentservices.MTDataSyncService;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lorritra.lorritra.AppUtils;
import lorritra.lorritra.CustomCircularImageView;
import lorritra.lorritra.PreferenceUtils;

public class UserInfoActivity extends AppCompatActivity implements View.OnClickListener {

    TextView backButton, cameraIconView, userNameView;
    CustomCircularImageView profileImageView;
    RelativeLayout profilePicContainer;
    /**
     * galleryRequestCode and cameraRequestCode are the request codes passed to
     * startActivityForResult, and onActivityResult handles both the same way. selectedTabPosition
     * is written by the tab listener and read by updateTabSelection and setupTabSelectionListener.
     */
    int galleryRequestCode = 0, cameraRequestCode = 1, selectedTabPosition = 0;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Set in loadUserDetails to whether any installed activity can handle ACTION_PICK on external
     * images. onClick opens the picture dialog only when it is true.
     */
    private boolean mIsMideaStoreEnabled;
    /**
     * Passed to requestPermissions when the camera permission is missing. In that case the camera
     * option does not launch capture, and the dialog stays open for another tap.
     */
    private static final int MT_PERMISSIONS_REQUEST_CAMERA = 1002;
    /**
     * Holds the latest tab task. selectTab cancels it if it is still running before starting a
     * replacement, so only the newest tab's result is applied.
     */
    ProfileTabTask profileTabTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs CrashHandler as the default handler for uncaught exceptions on every thread,
        // only when the boolean resource enables it. It is installed before setContentView, so
        // inflation failures also reach it.
        if (getResources().getBoolean(BoolRes.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        // The same mobile-or-portrait test chooses the orientation in
        // applyOrientationAndStatusBar, so the layout and the locked orientation stay matched.
        setContentView(AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this) ? R.layout.activity_user_info_mobile : R.layout.activity_user_info);

        // Each fresh open resets the stored tab position to 0, matching the initial
        // selectedTabPosition.
        PreferenceUtils.putInt2("pref_user_info_frg_position", 0, this);

        // bindViews must run first because every later step reads its fields. setupViewPager runs
        // last because it needs mViewPager and mTabLayout and replaces the tab headers created by
        // setupWithViewPager.
        bindViews();
        loadUserDetails();
        applyIconFonts();
        setupEmptyHook();
        applyOrientationAndStatusBar();
        bindClickListeners();
        setupViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void bindViews() {
        backButton = (TextView) findViewById(ViewIds.backbutton);
        cameraIconView = (TextView) findViewById(ViewIds.txtCameraIcon);
        userNameView = (TextView) findViewById(ViewIds.txtUserName);
        profilePicContainer = (RelativeLayout) findViewById(ViewIds.rlt_profile_pic_container);
        mViewPager = (ViewPager) findViewById(ViewIds.viewpager_user_profile);
        mTabLayout = (TabLayout) findViewById(ViewIds.tabs_user_profile);
        profileImageView = (CustomCircularImageView) findViewById(ViewIds.profile_pic);
    }

    private void loadUserDetails() {
        // The full name is the first and last name joined by one space.
        userNameView.setText(AppUtils.getUserFirstName(this) + " " + AppUtils.getUserLastName(this));

        Intent getContentIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (getContentIntent.resolveActivity(getPackageManager()) != null) {
            mIsMideaStoreEnabled = true;
        } else {
            mIsMideaStoreEnabled = false;
            // Without a picker app the camera icon is hidden. Together with mIsMideaStoreEnabled
            // being false, this makes the picture container inert.
            cameraIconView.setVisibility(View.GONE);
        }

        String encodeImage = PreferenceUtils.getString2("pref_key_profile_image", "", this);
        // The saved picture is shown only when the preference holds a non-empty string; otherwise
        // the view keeps its layout state.
        if (!TextUtils.isEmpty(encodeImage)) {
            byte[] decodeImage = Base64.decode(encodeImage, Base64.DEFAULT);
            profileImageView.setVisibility(View.VISIBLE);
            // DiskCacheStrategy.NONE keeps Glide from writing the decoded bytes to its disk cache.
            Glide.with(this).load(decodeImage).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(profileImageView);
        }
    }

    private void applyIconFonts() {
        AppUtils.applyTextStyle(this, backButton, "~", -1, 0, -1.0F);
        AppUtils.setButtonBackground(this, backButton, 0, ColorResources.transparent_bg, ColorResources.user_info_back_color, ColorResources.transparent_bg, ColorResources.transparent_bg);
        AppUtils.applyTextStyle(this, cameraIconView, "\u019b", -1, 0, -1.0F);
    }

    private void setupEmptyHook() {
    }

    private void applyOrientationAndStatusBar() {
        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        // setStatusBarColor exists from API 21. It takes effect only with the translucent-status
        // flag cleared and DRAWS_SYSTEM_BAR_BACKGROUNDS set, hence the two flag calls before it.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(ColorResources.user_info_status_bar));
        }
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        profilePicContainer.setOnClickListener(this);
    }

    /**
     * The selection at 154 happens before any listener is attached, so it starts no task. The
     * guard skips everything when the layout has no tabs, which cannot happen once setupViewPager
     * has added three fragments.
     */
    private void setupTabSelectionListener() {
        if (mTabLayout != null && mTabLayout.getTabCount() > 0) {
            mTabLayout.getTabAt(selectedTabPosition).select();
            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                // Records the tab, redraws all three custom headers, then starts a ProfileTabTask
                // carrying the position as a string.
                private void selectTab(TabLayout.Tab tab) {
                    selectedTabPosition = tab.getPosition();
                    updateTabSelection(selectedTabPosition);

                    if (profileTabTask != null) {
                        if (profileTabTask.getStatus() == AsyncTask.Status.RUNNING) {
                            // cancel(true) on a running AsyncTask stops its onPostExecute from
                            // running. A pending or finished task is simply dropped.
                            profileTabTask.cancel(true);
                        }
                        profileTabTask = null;
                    }
                    profileTabTask = new ProfileTabTask();
                    profileTabTask.execute(String.valueOf(selectedTabPosition));
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // Only a reselect of position 0 reloads that tab. The replacement listener
                    // installed below reacts to onTabSelected alone, so any later reselect of any
                    // tab does nothing.
                    if (tab.getPosition() == 0) {
                        selectTab(tab);
                        // After the first tab has been handled, only the other callback reacts
                        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {

                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {

                            }

                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                selectTab(tab);
                            }
                        });
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                // Selecting a different tab reloads it through selectTab, both before and after
                // the listener swap.
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    selectTab(tab);
                }
            });
        }
    }

    private void setupViewPager() {
        // Fragment order fixes the positions 0, 1 and 2 that updateTabSelection hard-codes, so
        // reordering here requires matching changes there.
        com.quanenia.roboassessment.dynamicTest.userinfo.UserInfoActivity.TabPagerAdapter adapter = new com.quanenia.roboassessment.dynamicTest.userinfo.UserInfoActivity.TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new UserInfoFragment(), "User Profile");
        adapter.addFragment(new ProductValidityFragment(), "Product Validity");
        adapter.addFragment(new UserBadgesFragment(), "My Badges");
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // This must follow setupWithViewPager, because getTabAt in setTabView needs the tabs built
        // from the adapter.
        updateTabSelection(selectedTabPosition);
        setupTabSelectionListener();
    }

    /**
     * Builds a fresh header view on each call. It uses small text on mobile devices and medium
     * text otherwise, and gives the icon and label the selected or non-selected colour with an
     * icon size of 30.0F. The existing custom view is cleared before the new one is set.
     */
    private void setTabView(boolean isSelected, int pos, String tabName,
                            String iconText) {
        LayoutInflater mInflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View mTab = mInflater.inflate(R.layout.user_info_custom_tab, null);

        TextView tabIcon = (TextView) mTab.findViewById(ViewIds.txtUserInfoIcon);
        TextView mTabText = (TextView) mTab.findViewById(ViewIds.txtUserInfoTab);
        mTabText.setTextAppearance(this, AppUtils.isMobileDevice(this) ? android.R.style.TextAppearance_Small : android.R.style.TextAppearance_Medium);
        mTabText.setText(tabName);
        if (isSelected) {
            AppUtils.applyTextStyle(this, tabIcon, iconText, this.getResources().getColor(ColorResources.user_profile_tab_selected), 0, 30.0F);

            mTabText.setTextColor(this.getResources().getColor(ColorResources.user_profile_tab_selected));
        } else {
            AppUtils.applyTextStyle(this, tabIcon, iconText, this.getResources().getColor(ColorResources.user_profile_tab_non_selected), 0, 30.0F);

            mTabText.setTextColor(this.getResources().getColor(ColorResources.user_profile_tab_non_selected));
        }
        mTabLayout.getTabAt(pos).setCustomView((View) null);
        mTabLayout.getTabAt(pos).setCustomView(mTab);
    }

    /**
     * Redraws all three headers so exactly one is highlighted. For example, position 1 highlights
     * Product Validity, dims User Profile, breaks, then dims My Badges at 257. Position 2, or any
     * other value such as 5, takes the default branch, highlights My Badges and returns early to
     * skip the trailing call.
     */
    private void updateTabSelection(int openedFragPosition) {
        switch (openedFragPosition) {
            case 0:
                setTabView(true, 0, "User Profile", "\u019c");
                setTabView(false, 1, "Product Validity", "\u00e7");
                break;
            case 1:
                setTabView(true, 1, "Product Validity", "\u00e7");
                setTabView(false, 0, "User Profile", "\u019c");
                break;
            default:
                setTabView(false, 0, "User Profile", "\u019c");
                setTabView(false, 1, "Product Validity", "\u00e7");
                setTabView(true, 2, "My Badges", "\u0170");
                return;
        }
        setTabView(false, 2, "My Badges", "\u0170");
    }

    /**
     * Keeps fragments and titles in two parallel lists indexed by position. addFragment must be
     * called before the adapter is set on the pager so the count is correct.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        public TabPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);

        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in setupViewPager rather than creating a new fragment per
            // call.
            return mFragmentList.get(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled. A cancelled pick or capture leaves the picture
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == galleryRequestCode || requestCode == cameraRequestCode) {

                Uri uri;
                // A camera capture without an output URI returns only a thumbnail Bitmap in the
                // "data" extra. Inserting it into MediaStore yields a content URI so that both
                // sources follow the same path-resolution step.
                if (data.getData() == null) {
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    String insertedPath = MediaStore.Images.Media.insertImage(getContentResolver(), photo, "Title", null);
                    uri = insertedPath != null ? Uri.parse(insertedPath) : null;
                } else {
                    uri = data.getData();
                }

                String path = null;
                if (uri != null) {
                    path = AppUtils.getDataColumnPath(this, uri);
                }
                // When neither source yields a file path, the result is dropped silently.
                if (path == null) {
                    return;
                }

                File fileIn = new File(path);
                File compressedFile = id.zelory.compressor.Compressor.getDefault(this).compressToFile(fileIn);
                // Gallery and camera images both land at .profilepic/<name built from the user
                // code and "PROFILE">.PNG under the app's external files directory.
                File outFile = new File(getExternalFilesDir(null) + File.separator + ".profilepic" + File.separator + AppUtils.buildName(AppUtils.getUserCode(this), "PROFILE") + ".PNG");
                String finalOutputFile = outFile.toString();
                boolean isPathUpdated = AppUtils.copyFile(compressedFile.getPath(), finalOutputFile, false);
                // The cropper starts only if the copy succeeded.
                if (isPathUpdated) {
                    startCropper(Uri.fromFile(new File(finalOutputFile)));
                }
            } else if (requestCode == 69)
                // result of the crop screen
                handleCropResult(data);
        }
    }

    private void handleCropResult(Intent result) {
        // A null output leaves the current picture and the server copy untouched.
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            Glide.with(this).load(resultUri.toString()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(profileImageView);
            syncProfilePicture(resultUri);
        }
    }

    private void startCropper(final Uri sourceUri) {
        // The PNG output matches the .PNG name the source file was given.
        final UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setShowCropGrid(true);
        options.setCircleDimmedLayer(true);

        // Source and destination are the same URI, so the crop overwrites the copied file. The 1:1
        // ratio within a 768 by 1024 limit gives a square result at most 768 pixels wide.
        UCrop.of(sourceUri, sourceUri).withAspectRatio(1.0F, 1.0F).withMaxResultSize(768, 1024).withOptions(options).start(this);
    }

    private void syncProfilePicture(Uri resultUri) {
        // resultUri.getPath() returns a filesystem path because both callers pass file URIs, the
        // uCrop destination and Uri.fromFile.
        MTDataSyncService.startProfilePicUpload(this, resultUri.getPath(),
                AppUtils.getUserCode(this));
    }

    @Override
    public void onClick(View v) {
        // The back view closes the screen. The picture container opens the dialog only when a
        // gallery picker exists.
        if (v == backButton) {
            onBackPressed();
        } else if (v == profilePicContainer && mIsMideaStoreEnabled) {
            final Dialog alertDialog = new Dialog(this, R.style.CustomDialogTheme);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.select_avtar_dialog);
            // The dialog closes only through one of its options, not through an outside tap. Its
            // window background is made transparent so only the layout's own drawing shows.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            alertDialog.show();
            TextView mDialogTitle = (TextView) alertDialog.findViewById(ViewIds.txtChangeProfileImage);
            TextView mTextGallary = (TextView) alertDialog.findViewById(ViewIds.txtGallary);
            TextView mTextTakePicture = (TextView) alertDialog.findViewById(ViewIds.txtTakePicture);
            TextView mTextClearPic = (TextView) alertDialog.findViewById(ViewIds.txtClearPic);
            AppUtils.setViewTypeface(this, mDialogTitle, getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(this, mTextGallary, getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(this, mTextTakePicture, getString(StringResources.opensans_regular_2));
            AppUtils.setViewTypeface(this, mTextClearPic, getString(StringResources.opensans_regular_2));

            AppUtils.setButtonBackground(this, mTextGallary, 0, ColorResources.transparent_bg, ColorResources.all_selection_color, ColorResources.transparent_bg, ColorResources.all_selection_color);
            AppUtils.setButtonBackground(this, mTextTakePicture, 0, ColorResources.transparent_bg, ColorResources.all_selection_color, ColorResources.transparent_bg, ColorResources.all_selection_color);
            AppUtils.setButtonBackground(this, mTextClearPic, 0, ColorResources.transparent_bg, ColorResources.all_selection_color, ColorResources.transparent_bg, ColorResources.all_selection_color);

            mTextGallary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent getContentIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(getContentIntent, galleryRequestCode);
                    alertDialog.dismiss();
                }
            });

            mTextTakePicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent takePictureIntent;
                    // From Android M, camera access is a runtime permission. The capture intent is
                    // launched, and the dialog dismissed, only once the permission is granted.
                    // Below M the install-time permission applies, and capture starts directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, MT_PERMISSIONS_REQUEST_CAMERA);
                        } else {
                            takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(takePictureIntent, cameraRequestCode);
                            alertDialog.dismiss();

                        }
                    } else {
                        takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(takePictureIntent, cameraRequestCode);
                        alertDialog.dismiss();
                    }
                }
            });

            mTextClearPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decodes the bundled default avatar, which replaces the stored picture file.
                    Bitmap avtarImage = BitmapFactory.decodeResource(getResources(), DrawableIds.profilepic);
                    String profilePicPath = getExternalFilesDir(null) + File.separator + ".profilepic" + File.separator + AppUtils.buildName(AppUtils.getUserCode(UserInfoActivity.this), "profile") + ".PNG";
                    File dirProfilePic = new File(getExternalFilesDir(null) + File.separator + ".profilepic");
                    // The whole .profilepic folder is removed and recreated, which also deletes
                    // any gallery or camera image saved under a different name.
                    if (dirProfilePic.exists()) {
                        AppUtils.deleteRecursively(dirProfilePic);
                    }
                    dirProfilePic.mkdirs();
                    File profilePicFile = new File(profilePicPath);
                    // Because the folder was just recreated empty, the file is normally absent, so
                    // the write below goes ahead.
                    profilePicFile.delete();
                    if (!profilePicFile.exists()) {
                        try {
                            profilePicFile.createNewFile();
                            FileOutputStream outputStream = new FileOutputStream(profilePicFile);
                            // PNG is lossless, so the quality argument of 100 has no effect on the
                            // output.
                            avtarImage.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            outputStream.flush();
                            outputStream.close();

                            Uri uri = Uri.fromFile(new File(profilePicPath));
                            if (uri != null) {
                                Glide.with(UserInfoActivity.this).load(uri.toString()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(UserInfoActivity.this.profileImageView);
                                // Shows the default avatar and uploads it like a cropped picture,
                                // so the server copy is reset too.
                                syncProfilePicture(uri);
                            }
                        } catch (IOException e) {
                            // A write failure is only logged. The dialog is still dismissed below,
                            // and the picture stays as it was.
                            e.printStackTrace();
                        }
                    }
                    alertDialog.dismiss();
                }
            });
        }
    }

    /**
     * The background step only parses the position. All real work runs on the main thread in
     * onPostExecute, which is skipped for a cancelled task.
     */
    public class ProfileTabTask extends AsyncTask<String, Void, Object> {

        int position;

        @Override
        protected Object doInBackground(String... params) {
            // The argument comes from String.valueOf of a tab position, so parsing yields that
            // same index.
            position = Integer.parseInt(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Stores the tab that finished loading, overwriting the 0 written in onCreate.
            PreferenceUtils.putInt2("pref_user_info_frg_position", position, UserInfoActivity.this);
            FragmentManager manager = UserInfoActivity.this.getSupportFragmentManager();
            Fragment currentFragment = ((TabPagerAdapter) mViewPager.getAdapter()).getItem(position);
            FragmentTransaction ft = manager.beginTransaction();
            // Detaching and attaching in one committed transaction tears down and rebuilds the
            // fragment's view, so revisiting a tab shows freshly built content.
            if (currentFragment != null) {
                // detach and re-attach so the fragment is recreated
                ft.detach(currentFragment);
                ft.attach(currentFragment);
                ft.commit();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
