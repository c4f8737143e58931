/*
 * Shows the signed-in user's name and avatar above a three-page tab pager, and lets the user
 * replace or clear the avatar. onCreate binds the views, loads the stored Base64 avatar, styles
 * the icons, fixes orientation and status bar, then builds the pager and its tab listener. A new
 * avatar goes from gallery or camera to onActivityResult, which compresses it and copies it into
 * app storage, then to a square crop and onCropResult, which shows it and hands its path to a
 * background upload service. Selecting a tab restyles every tab, and TabLoadTask saves the
 * position and refreshes that page's fragment.
 */
package app.profile;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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

import com.google.android.material.tabs.TabLayout;
import com.quanenia.intentservices.MTDataSyncService;
import com.yalantis.ucrop.UCrop;

import app.resources.BoolResourceIds;
import app.resources.ColorResources;
import com.robomateplus.arullearning.R;
import app.resources.StringResourceIds;
import app.resources.ViewIds;
import com.quanenia.robomateplus.handler.CrashHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lorritra.lorritra.AppUtils;
import lorritra.lorritra.CustomCircularImageView;
import lorritra.lorritra.PreferenceUtils;

public class UserInfoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code passed to requestPermissions when the camera permission has not been granted
     * yet.
     */
    private static final int MT_PERMISSIONS_REQUEST_CAMERA = 1002;
    CustomCircularImageView profilePic;
    TextView backButton;
    TextView profilePicIcon;
    TextView cameraIcon;
    TextView userName;
    RelativeLayout profilePicContainer;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    TabLoadTask tabLoadTask;
    /**
     * Index of the current tab; it starts at 0 so the first page is highlighted on creation, and
     * the tab listener updates it.
     */
    int selectedTab = 0;
    /**
     * Gallery and camera request codes; onActivityResult treats both the same way and handles any
     * other code separately.
     */
    int galleryRequestCode = 0;
    int cameraRequestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setDefaultUncaughtExceptionHandler replaces the process-wide default, so once the
        // resource flag enables it, the handler covers every thread, not just this screen.
        if (getResources().getBoolean(BoolResourceIds.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(UserInfoActivity.this));
        }
        // Same condition as in applyOrientationAndStatusBar, so the mobile layout always comes
        // with the portrait lock.
        setContentView(AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this) ? R.layout.activity_user_info_mobile : R.layout.activity_user_info);
        // Resets the stored tab position to 0 on each creation, matching the initial value of
        // selectedTab.
        PreferenceUtils.putInt2("pref_user_info_frg_position", 0, this);
        // bindViews must run first because every later step uses the bound views, and
        // setupViewPager needs mViewPager and mTabLayout.
        bindViews();
        loadProfileImage();
        applyTextStyles();
        setupUnused();
        applyOrientationAndStatusBar();
        bindClickListeners();
        setupViewPager();
    }


    private void onCropResult(Intent result) {
        // UCrop.getOutput reads the cropped image's Uri from the result intent; a null Uri leaves
        // the current avatar unchanged.
        Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            profilePic.setVisibility(View.VISIBLE);
            profilePicIcon.setVisibility(View.GONE);
            // Disk caching is off, so Glide reads the freshly cropped file rather than an earlier
            // cached copy.
            Glide.with(UserInfoActivity.this)
                    .load(resultUri.toString())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .into(profilePic);
            // The upload service receives the file path, not the Uri, together with the user code.
            syncProfilePic(resultUri);
        }
    }

    /**
     * Builds a custom tab view: title size depends on device type, and the icon text and title get
     * the selected or non-selected colour. getTabAt returns null for an index past the tab count,
     * so this needs the three tabs that setupViewPager creates.
     */
    private void setTabView(boolean isSelected, int tabInx, String tabTitle, String text) {
        View view = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.user_info_custom_tab, null);
        TextView tabIcon = (TextView) view.findViewById(ViewIds.txtUserInfoIcon);
        TextView tab = (TextView) view.findViewById(ViewIds.txtUserInfoTab);
        tab.setTextAppearance(this, AppUtils.isMobileDevice(this) ? android.R.style.TextAppearance_Small : android.R.style.TextAppearance_Medium);
        tab.setText(tabTitle);

        if (isSelected) {
            AppUtils.applyTextStyle(UserInfoActivity.this, tabIcon, text, getResources().getColor(ColorResources.user_profile_tab_selected), 0, 30.0f);
            tab.setTextColor(getResources().getColor(ColorResources.user_profile_tab_selected));
        } else {
            AppUtils.applyTextStyle(UserInfoActivity.this, tabIcon, text, getResources().getColor(ColorResources.user_profile_tab_non_selected), 0, 30.0f);
            tab.setTextColor(getResources().getColor(ColorResources.user_profile_tab_non_selected));
        }
        mTabLayout.getTabAt(tabInx).setCustomView((View) null);//Remove Existing view
        mTabLayout.getTabAt(tabInx).setCustomView(view);
    }

    /**
     * Position 0 or 1 highlights that tab; any other value highlights the third. For example,
     * position 2 styles tabs 0 and 1 as unselected and tab 2 as selected. The titles match those
     * given to the adapter in setupViewPager.
     */
    private void updateTabs(int position) {
        switch (position) {
            case 0:
                setTabView(true, 0, "User Profile", "\u019c");
                setTabView(false, 1, "Product Validity", "\u00e7");
                setTabView(false, 2, "My Badges", "\u0170");
                break;
            case 1:
                setTabView(false, 0, "User Profile", "\u019c");
                setTabView(true, 1, "Product Validity", "\u00e7");
                setTabView(false, 2, "My Badges", "\u0170");
                break;
            default:
                setTabView(false, 0, "User Profile", "\u019c");
                setTabView(false, 1, "Product Validity", "\u00e7");
                setTabView(true, 2, "My Badges", "\u0170");
                break;
        }

    }


    /**
     * The same Uri is both source and destination, so the crop overwrites the copied file in app
     * storage. The 1:1 ratio gives a square result, and the PNG format matches the ".PNG" name
     * built in onActivityResult. The dimmed circle layer previews the round avatar, and
     * start(this) sends the result back to onActivityResult.
     */
    private void startCrop(Uri uri) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setShowCropGrid(true);
        options.setCircleDimmedLayer(true);
        UCrop.of(uri, uri)
                .withAspectRatio(1.0f, 1.0f)
                .withMaxResultSize(768, 1024)
                .withOptions(options)
                .start(this);
    }

    private void syncProfilePic(Uri uri) {
        // The upload runs in the service, so this activity does not wait for it.
        MTDataSyncService.startProfilePicUpload(this, uri.getPath(), AppUtils.getUserCode(this));
    }

    private void setupUnused() {
    }

    private void applyTextStyles() {
        // The back button gets its icon text and a background that shows the back colour in one
        // state and stays transparent in the others.
        AppUtils.applyTextStyle(UserInfoActivity.this, backButton, "~", -1, 0, -1.0f);
        AppUtils.setButtonBackground(UserInfoActivity.this, backButton, 0,
                ColorResources.transparent_bg, ColorResources.user_info_back_color,
                ColorResources.transparent_bg, ColorResources.transparent_bg);
        AppUtils.applyTextStyle(UserInfoActivity.this, cameraIcon, "\u019b", -1, 0, -1.0f);
        AppUtils.applyTextStyle(UserInfoActivity.this, profilePicIcon, "q", -1, 0, -1.0f);

    }

    /**
     * Most ids come from ViewIds, but profilePicIcon is looked up through R.id directly.
     */
    private void bindViews() {
        backButton = findViewById(ViewIds.backbutton);
        cameraIcon = findViewById(ViewIds.txtCameraIcon);
        userName = findViewById(ViewIds.txtUserName);
        profilePicContainer = findViewById(ViewIds.rlt_profile_pic_container);
        mViewPager = (ViewPager) findViewById(ViewIds.viewpager_user_profile);
        mTabLayout = findViewById(ViewIds.tabs_user_profile);
        profilePicIcon = findViewById(R.id.txtProfilePicIcon);
        profilePic = findViewById(ViewIds.profile_pic);
    }


    private void applyOrientationAndStatusBar() {
        // The sensor variants lock the screen to portrait or landscape while still letting it turn
        // 180 degrees within that orientation.
        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        // setStatusBarColor exists from Lollipop on, and it only takes effect when the translucent
        // flag is cleared and the draws-system-bar-backgrounds flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(ColorResources.user_info_status_bar));
        }
    }

    /**
     * True when some activity can handle an image pick from external media; onClick opens the
     * avatar dialog only when this is set.
     */
    private boolean mIsMideaStoreEnabled;

    private void loadProfileImage() {
        userName.setText(AppUtils.getUserFirstName(this) + " " + AppUtils.getUserLastName(this));
        // resolveActivity is only used as a probe here. When nothing handles the pick, the camera
        // icon is hidden and tapping the avatar does nothing.
        Intent locationIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (locationIntent.resolveActivity(getPackageManager()) != null) {
            mIsMideaStoreEnabled = true;
        } else {
            mIsMideaStoreEnabled = false;
            cameraIcon.setVisibility(View.GONE);
        }
        // The avatar is stored as a Base64 string; an empty value (the default) means no avatar,
        // so the placeholder icon is shown. In this class only the clear action writes this key.
        String profileImage = PreferenceUtils.getString2("pref_key_profile_image", "", this);
        if (!TextUtils.isEmpty(profileImage)) {
            profilePic.setVisibility(View.VISIBLE);
            // Glide loads the decoded bytes directly, without writing them to a file.
            byte[] decode = Base64.decode(profileImage, Base64.DEFAULT);
            Glide.with(UserInfoActivity.this)
                    .load(decode)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .into(profilePic);
            profilePicIcon.setVisibility(View.GONE);
        } else {
            profilePic.setVisibility(View.GONE);
            profilePicIcon.setVisibility(View.VISIBLE);
        }

    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        profilePicContainer.setOnClickListener(this);
    }

    private void setupTabListener() {
        // Selecting the saved tab before the listener is attached keeps that first selection from
        // starting a TabLoadTask.
        if (mTabLayout != null && mTabLayout.getTabCount() > 0) {
            mTabLayout.getTabAt(selectedTab).select();
            mTabLayout.setOnTabSelectedListener(
                    new TabLayout.OnTabSelectedListener() {
                        // Records and restyles the new tab, cancels a running TabLoadTask, and
                        // starts a new one, so only the latest selection refreshes its page.
                        private void handleTabSelected(TabLayout.Tab tab) {
                            selectedTab = tab.getPosition();
                            updateTabs(selectedTab);

                            if (tabLoadTask != null) {
                                if (tabLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
                                    tabLoadTask.cancel(true);
                                }
                                tabLoadTask = null;
                            }
                            tabLoadTask = new TabLoadTask();
                            tabLoadTask.execute(String.valueOf(selectedTab));
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {
                            // Reselecting the first tab runs the handler and then replaces this
                            // listener with one that reacts only to selection, so later
                            // reselections are ignored.
                            if (tab.getPosition() == 0) {
                                handleTabSelected(tab);
                                mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                    @Override
                                    public void onTabReselected(TabLayout.Tab tab) {
                                    }

                                    @Override
                                    public void onTabUnselected(TabLayout.Tab tab) {

                                    }

                                    @Override
                                    public void onTabSelected(TabLayout.Tab tab) {
                                        handleTabSelected(tab);
                                    }
                                });
                            }

                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                        }

                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            handleTabSelected(tab);
                        }
                    });
        }
    }

    private void setupViewPager() {
        // The order of addFragment calls sets page indices 0, 1 and 2, which updateTabs and
        // TabLoadTask rely on. setupWithViewPager creates the tabs from getPageTitle; updateTabs
        // then swaps in the custom views before the listener is attached.
        UserInfoPagerAdapter mAdapter = new UserInfoPagerAdapter(getSupportFragmentManager());

        mAdapter.addFragment(new UserProfileFragment(), "User Profile");
        mAdapter.addFragment(new ProductValidityFragment(), "Product Validity");
        mAdapter.addFragment(new UserBadgesFragment(), "My Badges");
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        updateTabs(selectedTab);
        setupTabListener();

    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent intent) {
        super.onActivityResult(requestcode, resultcode, intent);

        // Results other than RESULT_OK, such as a cancelled pick, are ignored.
        if (resultcode == RESULT_OK) {
            if (requestcode == galleryRequestCode || requestcode == cameraRequestCode) {
                Uri uri = null;
                // With no data Uri the result is treated as a camera bitmap in the "data" extra.
                // It is inserted into MediaStore to get a content Uri, and a null return from
                // insertImage leaves the Uri null, which ends the flow.
                if (intent.getData() == null) {
                    Bitmap photo = (Bitmap) intent.getExtras().get("data");
                    String path = android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), photo, "Title", null);
                    uri = path != null ? Uri.parse(path) : null;
                } else {
                    uri = intent.getData();
                }
                String path = null;
                if (uri != null) {
                    // AppUtils resolves the Uri to a file path; without a path nothing is
                    // compressed or cropped.
                    path = AppUtils.getDataColumnPath(this, uri);
                }
                if (path == null) {
                    return;
                }
                // The image is compressed to a new file and then copied into the hidden
                // ".profilepic" folder under the app's external files directory, named from the
                // user code plus "PROFILE".
                String mPath = id.zelory.compressor.Compressor.getDefault(UserInfoActivity.this).compressToFile(new File(path)).getPath();
                String location = getExternalFilesDir(null) + File.separator + ".profilepic" + File.separator;
                String profilePicName = AppUtils.buildName(AppUtils.getUserCode(UserInfoActivity.this), "PROFILE") + ".PNG";
                boolean isFileCopied = AppUtils.copyFile(mPath, location + profilePicName, false);
                // Cropping starts only when the copy succeeded, so the crop always works on the
                // app-storage copy.
                if (isFileCopied) {
                    Uri outUri = Uri.fromFile(new File(location + profilePicName));
                    startCrop(outUri);
                }
            } else if (requestcode == 69) {
                onCropResult(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == profilePicContainer) {
            // When no pick activity exists the tap is ignored and no dialog opens.
            if (mIsMideaStoreEnabled) {
                final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.select_avtar_dialog);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
                dialog.show();
                TextView txtChangeProfileImage = (TextView) dialog.findViewById(ViewIds.txtChangeProfileImage);
                // The view held in txtCamera is bound to the txtGallary id and opens the gallery
                // picker.
                TextView txtCamera = (TextView) dialog.findViewById(ViewIds.txtGallary);
                TextView txtTakePicture = (TextView) dialog.findViewById(ViewIds.txtTakePicture);
                TextView txtClearPic = (TextView) dialog.findViewById(ViewIds.txtClearPic);

                AppUtils.setViewTypeface(this, txtChangeProfileImage, getString(StringResourceIds.opensans_regular_2));
                AppUtils.setViewTypeface(this, txtCamera, getString(StringResourceIds.opensans_regular_2));
                AppUtils.setViewTypeface(this, txtTakePicture, getString(StringResourceIds.opensans_regular_2));
                AppUtils.setViewTypeface(this, txtClearPic, getString(StringResourceIds.opensans_regular_2));


                AppUtils.setButtonBackground(this, txtCamera, 0,
                        ColorResources.transparent_bg, ColorResources.all_selection_color,
                        ColorResources.transparent_bg, ColorResources.all_selection_color);
                AppUtils.setButtonBackground(this, txtTakePicture, 0,
                        ColorResources.transparent_bg, ColorResources.all_selection_color,
                        ColorResources.transparent_bg, ColorResources.all_selection_color);
                AppUtils.setButtonBackground(this, txtClearPic, 0,
                        ColorResources.transparent_bg, ColorResources.all_selection_color,
                        ColorResources.transparent_bg, ColorResources.all_selection_color);


                txtCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, galleryRequestCode);
                        dialog.dismiss();
                    }
                });

                txtTakePicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent cameraIntent;
                        // Camera permission is checked at runtime from API 23; on older versions
                        // it is granted at install, so the camera starts directly. When the
                        // permission is missing, a request is made and the dialog stays open.
                        if (Build.VERSION.SDK_INT >= 23) {
                            int permissionCheck = checkSelfPermission(Manifest.permission.CAMERA);
                            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                                String[] permissionRequest = {Manifest.permission.CAMERA};
                                requestPermissions(permissionRequest, MT_PERMISSIONS_REQUEST_CAMERA);
                            } else {
                                // The intent has no EXTRA_OUTPUT, so the photo comes back as a
                                // bitmap extra and is handled by the null-data branch of
                                // onActivityResult.
                                cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                startActivityForResult(cameraIntent, cameraRequestCode);
                                dialog.dismiss();
                            }
                        } else {
                            cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(cameraIntent, cameraRequestCode);
                            dialog.dismiss();
                        }
                    }
                });

                txtClearPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // An empty string is what loadProfileImage treats as no avatar. The copied
                        // file is left in place and the upload service is not called.
                        PreferenceUtils.putString2("pref_key_profile_image", "", UserInfoActivity.this);
                        profilePic.setVisibility(View.GONE);
                        profilePicIcon.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Keeps fragments and titles in parallel lists indexed by page position; addFragment appends
     * to both so they stay aligned.
     */
    class UserInfoPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList;
        private final List<String> mFragmentTitleList;

        public UserInfoPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
            mFragmentList = new ArrayList();
            mFragmentTitleList = new ArrayList();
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
            // Returns the same held instance on every call, which lets TabLoadTask find the live
            // fragment to refresh.
            return mFragmentList.get(position);
        }


    }

    /**
     * The background step only parses the tab index; the work happens in onPostExecute on the main
     * thread.
     */
    public class TabLoadTask extends AsyncTask<String, Void, Object> {
        int tabInx;

        @Override
        protected Object doInBackground(String... params) {
            // The parameter always comes from String.valueOf(selectedTab), so parseInt receives a
            // plain integer.
            tabInx = Integer.parseInt(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            // Saves the position. Detaching and reattaching the same fragment in one transaction
            // tears down and rebuilds its view, which reloads that page's content.
            PreferenceUtils.putInt2("pref_user_info_frg_position", tabInx, UserInfoActivity.this);
            FragmentManager fragmentManager = getSupportFragmentManager();
            UserInfoPagerAdapter adapter = (UserInfoPagerAdapter) mViewPager.getAdapter();
            Fragment fragment = adapter.getItem(tabInx);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (fragment != null) {
                fragmentTransaction.detach(fragment);
                fragmentTransaction.attach(fragment);
                fragmentTransaction.commit();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
