/*
 * Shows the user's name and profile picture above three tabbed pages, and lets the user replace
 * the picture from the gallery or camera or reset it to a bundled default. onCreate builds the
 * screen in a fixed order, and views must be bound before the setup steps that use them. A picked
 * image is resolved to a file path, compressed, copied to a per-user PNG under the app's external
 * files and cropped in place to a square with uCrop. It is then shown and handed to
 * MTDataSyncService for upload. Each tab change redraws the custom tab views and, through
 * ProfileLoadTask, saves the position to preferences and reattaches that tab's fragment.
 */
package com.quanenia.robomateplus;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.Manifest;
import android.app.Dialog;
import android.content.Context;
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

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quanenia.intentservices.MTDataSyncService;
import com.quanenia.robomateplus.handler.CrashHandler;
import com.quanenia.robomateplus.learning.ProductValidityFragment;
import com.robomateplus.arullearning.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.net.URISyntaxException;

import lorritra.lorritra.AppUtils;
import lorritra.lorritra.CustomCircularImageView;
import lorritra.lorritra.PreferenceUtils;

public class UserInfoActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Index of the selected tab; it starts at 0 and is updated by every tab change the listener
     * handles.
     */
    int currentTabPosition = 0;
    /**
     * Both request codes follow the same path in onActivityResult; only the app that produced the
     * image differs.
     */
    int galleryRequestCode = 0;
    int cameraRequestCode = 1;
    CustomCircularImageView profilePic;
    TextView backButton;
    TextView cameraIcon;
    TextView userNameText;
    RelativeLayout profileContainer;
    private static final int MT_PERMISSIONS_REQUEST_CAMERA = 1002;
    /**
     * True only when some app can handle the gallery pick intent. When false, the camera icon is
     * hidden and taps on the picture do nothing, so neither the gallery nor the camera option can
     * be reached.
     */
    private boolean mIsMideaStoreEnabled;
    /**
     * The last tab-change task started; a newer tab change cancels it if it is still running.
     */
    ProfileLoadTask profileLoadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler becomes the process-wide default, so it covers crashes on every thread from
        // here on, not only in this activity.
        if (getResources().getBoolean(R.bool.is_exception_handler_enabled)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        // Mobile devices and portrait mode share one layout. setupWindow applies the same test to
        // lock the orientation, so layout and orientation stay matched.
        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) {
            setContentView(R.layout.activity_user_info_mobile);
        } else {
            setContentView(R.layout.activity_user_info);
        }

        // Resets the saved tab position to 0 to match currentTabPosition, because the first tab is
        // selected when the screen opens.
        PreferenceUtils.putInt2("pref_user_info_frg_position", 0, this);
        // bindViews must run first, because every following step dereferences the fields it sets.
        bindViews();
        loadUserInfo();
        setupIcons();
        setupEmptyState();
        setupWindow();
        setupClickListeners();
        setupViewPager();
    }

    private void bindViews() {
        backButton = findViewById(R.id.backbutton);
        cameraIcon = findViewById(R.id.txtCameraIcon);
        userNameText = findViewById(R.id.txtUserName);
        profileContainer = findViewById(R.id.rlt_profile_pic_container);
        mViewPager = findViewById(R.id.viewpager_user_profile);
        mTabLayout = findViewById(R.id.tabs_user_profile);
        profilePic = findViewById(R.id.profile_pic);
    }


    /*Window attributes setup*/
    private void setupWindow() {

        if (AppUtils.isMobileDevice(this) || AppUtils.isPortraitModeEnabled(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // The status bar color can only be set on Lollipop and later. Translucent status must be
        // cleared and system bar backgrounds enabled for the color to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.user_info_status_bar));
        }
    }

    /*Set profile information*/
    private void loadUserInfo() {
        userNameText.setText(AppUtils.getUserFirstName(this) + " " + AppUtils.getUserLastName(this));
        // Only checks whether a gallery picker exists; this intent is never started here.
        final Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (photoPickerIntent.resolveActivity(getPackageManager()) != null){
            mIsMideaStoreEnabled = true;
        } else {
            mIsMideaStoreEnabled = false;
            cameraIcon.setVisibility(View.GONE);
        }

        // The picture is stored as Base64 text, and an empty value means none was stored, so the
        // layout's default stays. Disk caching is off, so Glide keeps no copy of the picture on
        // disk.
        String encodeImage = PreferenceUtils.getString2("pref_key_profile_image", "", this);
        if (!TextUtils.isEmpty(encodeImage)) {
            byte[] decodedString = Base64.decode(encodeImage, Base64.DEFAULT);
            Glide.with(this).load(decodedString)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(profilePic);
        }
    }

    /*Set initial UI */
    private void setupIcons() {
        AppUtils.applyTextStyle(this, backButton, "~",
                -1, 0, -1.0F);
        AppUtils.setButtonBackground(this, backButton, 0, R.color.transparent_bg,
                R.color.user_info_back_color, R.color.transparent_bg, R.color.transparent_bg);
        AppUtils.applyTextStyle(this, cameraIcon, "\u019b",
                -1, 0, -1.0F);
    }

    private void setupEmptyState() {

    }

    /* Set Click listener*/
    private void setupClickListeners() {
        backButton.setOnClickListener(this);
        profileContainer.setOnClickListener(this);
    }

    /* Setup ViewPager */
    private void setupViewPager() {
        // The order of addFragment calls fixes the tab order that selectTab and ProfileLoadTask
        // rely on: 0 is profile, 1 is product validity, 2 is badges.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new UserInfoFragment(), "User Profile");
        adapter.addFragment(new ProductValidityFragment(), "Product Validity");
        adapter.addFragment(new UserBadgesFragment(), "My Badges");

        mViewPager.setAdapter(adapter);
        // Creates one tab per adapter page, so tabs 0 to 2 exist before selectTab replaces their
        // views.
        mTabLayout.setupWithViewPager(mViewPager);
        selectTab(currentTabPosition);

        setupTabListener();
    }

    /*ViewPager Adapter*/
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<androidx.fragment.app.Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(androidx.fragment.app.FragmentManager manager) {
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

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        public void addFragment(androidx.fragment.app.Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return mFragmentTitleList.get(position);
        }
    }

    /*Create tab view*/
    private void createTabView(boolean isSelected, int position, String title, String icon) {
        // Builds a fresh custom view for one tab, styled as selected or not. A tab must exist at
        // that position, since getTabAt returns null otherwise and the calls below would throw.
        LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customTab = li.inflate(R.layout.user_info_custom_tab, null);
        TextView indicator = customTab.findViewById(R.id.txtUserInfoIcon);
        TextView tabHeader = customTab.findViewById(R.id.txtUserInfoTab);

        int textAppearance;
        if(AppUtils.isMobileDevice(this)){
            textAppearance = android.R.style.TextAppearance_Small;
        }else{
            textAppearance = android.R.style.TextAppearance_Medium;
        }
        tabHeader.setTextAppearance(this,
                textAppearance);
        tabHeader.setText(title);

        int color = isSelected ? getResources().getColor(R.color.user_profile_tab_selected) :
                getResources().getColor(R.color.user_profile_tab_non_selected);

        AppUtils.applyTextStyle(this, indicator, icon, color, 0, 30.0F);
        tabHeader.setTextColor(getResources().getColor(isSelected ? R.color.user_profile_tab_selected : R.color.user_profile_tab_non_selected));
        // The old custom view is cleared before the new one is set.
        mTabLayout.getTabAt(position).setCustomView((View) null);
        mTabLayout.getTabAt(position).setCustomView(customTab);
    }

    /**
     * Redraws all three tabs so exactly one looks selected. Position 0 marks tab 0. Position 1
     * marks tab 1 and falls through to draw tab 2 plain. Any other value marks tab 2 and returns
     * early so tab 2 is not redrawn plain; for example, 2 draws tabs 0 and 1 plain and tab 2
     * selected.
     */
    private void selectTab(int tabSelectPosition) {
        if (tabSelectPosition == 0) {
            createTabView(true, 0, "User Profile", "\u019c");
            createTabView(false, 1, "Product Validity", "\u00e7");
        } else {
            createTabView(false, 0, "User Profile", "\u019c");
            if(tabSelectPosition==1){
                createTabView(true, 1, "Product Validity", "\u00e7");
            } else {
                createTabView(false, 1, "Product Validity", "\u00e7");
                createTabView(true, 2, "My Badges", "\u0170");
                return;
            }
        }
        createTabView(false, 2, "My Badges", "\u0170");
    }

    /*Tab selection listener*/
    private void setupTabListener() {

        // Runs only when tabs exist. The select() call happens before this method sets any
        // listener, so that listener does not see it.
        if (null != mTabLayout && mTabLayout.getTabCount() > 0) {

            mTabLayout.getTabAt(currentTabPosition).select();

            // setOnTabSelectedListener replaces the listener set by its previous call, which lets
            // the reselect branch below swap this listener out.
            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                // Shared by both listeners. It records the new position, redraws the tabs and
                // replaces any running load task with one for this position, so only the newest
                // tab change reaches the fragment.
                private void onTabChanged(TabLayout.Tab tab) {
                    currentTabPosition = tab.getPosition();
                    selectTab(currentTabPosition);

                    if (profileLoadTask != null) {
                        if (profileLoadTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                            profileLoadTask.cancel(true);
                        }
                        profileLoadTask = null;
                    }

                    profileLoadTask = new ProfileLoadTask();
                    profileLoadTask.execute(String.valueOf(currentTabPosition));
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                    /*Handle the first tab once, then switch to a listener that only reacts in c()*/
                    if (tab.getPosition() == 0) {
                        // Tapping the already selected first tab reloads it once. After the swap,
                        // reselecting any tab does nothing, and only a change of tab triggers a
                        // reload.
                        onTabChanged(tab);
                        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {

                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {

                            }

                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                onTabChanged(tab);
                            }
                        });
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                // Selecting a different tab reloads it; unselect events are ignored.
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    onTabChanged(tab);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled, so a cancelled pick or crop leaves the picture
        // unchanged.
        if (resultCode == RESULT_OK) {
            Uri selectedImage;
            if (requestCode == galleryRequestCode || requestCode == cameraRequestCode) {
                // A camera capture without an output Uri returns only a small bitmap in the "data"
                // extra. That bitmap is inserted into MediaStore to obtain a Uri; a failed insert
                // leaves the Uri null.
                if (data.getData() == null) {
                    String insertedUri = MediaStore.Images.Media.insertImage(this.getContentResolver(), (Bitmap) data.getExtras().get("data"), "Title", null);
                    selectedImage = insertedUri != null ? Uri.parse(insertedUri) : null;
                } else {
                    selectedImage = data.getData();
                }

                // A missing Uri, or a path that cannot be resolved, ends handling with no change
                // to the picture.
                String path = null;
                if (null != selectedImage) {
                    try {
                        path = AppUtils.getFilePathFromUri(this, selectedImage);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }

                if (path == null) {
                    return;
                }
                // The compressed image is copied to a fixed per-user file, so each new picture
                // overwrites the previous one. The crop starts only if that copy succeeds.
                File mOriginalFile = id.zelory.compressor.Compressor.getDefault(this).compressToFile(new File(path));
                String dir = getExternalFilesDir(null) + File.separator + ".profilepic" + File.separator;
                String Imagename = AppUtils.buildName(AppUtils.getUserCode(this), "profile");
                String dest = dir + Imagename + ".PNG";

                if (AppUtils.copyFile(mOriginalFile.getPath(), dest, false)) {
                    startImageCrop(Uri.fromFile(new File(dest)));
                }
            } else if (requestCode == 69) {
                // Request code 69 is the code uCrop uses when started with start(activity), as
                // startImageCrop does, so this branch receives the crop result.
                handleCropResult(data);
            }
        }
    }

    /* Handle crop result*/
    private void handleCropResult(Intent result) {
        // A null output Uri means the crop produced no file, and nothing is shown or uploaded.
        Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            Glide.with(this).load(resultUri.toString()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(profilePic);
            syncProfileImage(resultUri);
        }
    }

    /* Start Crop image*/
    private void startImageCrop(Uri sourceUri) {
        // Crops the file onto itself, because source and destination are the same Uri. The 1:1
        // ratio combined with the 768 by 1024 limit keeps the square result no larger than 768
        // pixels per side.
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setShowCropGrid(true);
        options.setCircleDimmedLayer(true);

        UCrop.of(sourceUri, sourceUri)
                .withAspectRatio(1f, 1f)
                .withMaxResultSize(768, 1024)
                .withOptions(options)
                .start(this);
    }


    @Override
    public void onClick(View v) {
        // The avatar dialog opens only when loadUserInfo found a gallery picker.
        if (v == backButton) {
            onBackPressed();
        } else if (v == profileContainer && mIsMideaStoreEnabled) {

            final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.select_avtar_dialog);
            // Touching outside does not close the dialog; each option closes it after doing its
            // work.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            dialog.show();

            TextView changeImageTxt = dialog.findViewById(R.id.txtChangeProfileImage);
            TextView galleryTxt = dialog.findViewById(R.id.txtGallary);
            TextView takePicTxt = dialog.findViewById(R.id.txtTakePicture);
            TextView clearPicTxt = dialog.findViewById(R.id.txtClearPic);
            AppUtils.setViewTypeface(this, changeImageTxt, getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(this, galleryTxt, getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(this, takePicTxt, getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(this, clearPicTxt, getString(R.string.opensans_regular_2));
            AppUtils.setButtonBackground(this, galleryTxt, 0, R.color.transparent_bg,
                    R.color.all_selection_color, R.color.transparent_bg, R.color.all_selection_color);
            AppUtils.setButtonBackground(this, takePicTxt, 0, R.color.transparent_bg,
                    R.color.all_selection_color, R.color.transparent_bg, R.color.all_selection_color);
            AppUtils.setButtonBackground(this, clearPicTxt, 0, R.color.transparent_bg,
                    R.color.all_selection_color, R.color.transparent_bg, R.color.all_selection_color);

            galleryTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, galleryRequestCode);
                    dialog.dismiss();
                }
            });

            takePicTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent;
                    // From Android M onward the camera permission is checked at run time. If it is
                    // missing, it is requested, and the method returns with the dialog still open
                    // and no capture started.
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, MT_PERMISSIONS_REQUEST_CAMERA);
                            return;
                        } else {
                            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        }
                    } else {
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    }
                    startActivityForResult(intent, cameraRequestCode);
                    dialog.dismiss();
                }
            });

            clearPicTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Resets to the bundled default picture. The whole .profilepic directory is
                    // deleted and recreated, the drawable is written as a PNG at the same per-user
                    // path a cropped picture uses, and the result is shown and uploaded the same
                    // way.
                    Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.profilepic);
                    String dir = getExternalFilesDir(null) + File.separator + ".profilepic" + File.separator;
                    String Imagename = AppUtils.buildName(AppUtils.getUserCode(UserInfoActivity.this), "profile");
                    String dest = dir + Imagename + ".PNG";

                    File clearDir = new File(getExternalFilesDir(null) + File.separator + ".profilepic");
                    if (clearDir.exists()) {
                        AppUtils.deleteRecursively(clearDir);
                    }

                    clearDir.mkdirs();

                    File toFile = new File(dest);
                    // Deleting first means the exists check is true only if the delete failed. In
                    // that case nothing is written, shown or uploaded, but the dialog still
                    // closes.
                    toFile.delete();
                    if (!toFile.exists()) {
                        try {
                            toFile.createNewFile();
                            OutputStream out = new FileOutputStream(toFile);
                            // Quality 100 has no effect for PNG, which is lossless.
                            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                            out.close();

                            Uri resultUri = Uri.fromFile(new File(dest));
                            if (resultUri != null) {
                                Glide.with(UserInfoActivity.this).load(resultUri.toString())
                                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(profilePic);
                                syncProfileImage(resultUri);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    dialog.dismiss();
                }
            });

        }
    }

    /*Sync profile image*/
    private void syncProfileImage(Uri resultUri) {
        // Passes the Uri's file path together with the user code. Both callers pass a file Uri, so
        // getPath gives the file on disk.
        MTDataSyncService.startProfilePicUpload(this, resultUri.getPath(), AppUtils.getUserCode(this));
    }

    /*Load fragment among tab switch*/
    public class ProfileLoadTask extends AsyncTask<String, Void, Object> {

        int position;

        @Override
        protected Object doInBackground(String... params) {
            // params[0] must be an integer string; onTabChanged passes the tab position.
            position = Integer.parseInt(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Saves the position, then detaches and reattaches that page's fragment in one
            // transaction, which destroys and rebuilds the fragment's view.
            PreferenceUtils.putInt2("pref_user_info_frg_position", position, UserInfoActivity.this);
            androidx.fragment.app.FragmentManager supportFragmentManager = getSupportFragmentManager();
            androidx.fragment.app.Fragment UserProfileFragment = ((ViewPagerAdapter) mViewPager.getAdapter()).getItem(position);
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            if (UserProfileFragment != null) {
                fragmentTransaction.detach(UserProfileFragment);
                fragmentTransaction.attach(UserProfileFragment);
                fragmentTransaction.commit();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
