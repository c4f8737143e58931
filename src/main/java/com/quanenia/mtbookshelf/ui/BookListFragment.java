package com.quanenia.mtbookshelf.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.reader.model.AppState;
import app.resources.BoolResourceIds;
import app.resources.ColorResources;
import app.resources.Dimens;
import com.robomateplus.arullearning.R;
import app.resources.StringResourceIds;
import app.resources.ViewIds;
import app.ui.adapter.BookShelfAdapter;
import app.ui.adapter.OnRecyclerItemClickListener;
import app.book.BookInfo;

import com.quanenia.mtbookshelf.view.DividerItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import lorritra.WebViewActivity;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

/**
 * Fragment showing the bookshelf list and, in two pane mode, the selected book's details.
 */

@SuppressWarnings("deprecation")
public class BookListFragment extends Fragment {

    private RecyclerView mBookShelfRecyclerView; //book list recycler view
    private boolean mTwoPane; //true for two pane mode
    private BookShelfAdapter mBookShelfAdapter; //book shelf adapter
    /**
     * This starts at 0, so the two pane layout first shows the book at index 0.
     */
    int selectedPosition = 0; //current selected position
    TextView emptyView; //view used when no book available
    boolean isSubscriptionExpired = false;

    public BookListFragment() {
    }

    /**
     * This method is used to initialize and find all the views
     *
     * @param view parent view of all ui component
     */
    private void bindViews(View view) {
        mBookShelfRecyclerView = (RecyclerView) view.findViewById(ViewIds.book_shelf_list);
        emptyView = (TextView) view.findViewById(ViewIds.tv_no_ebook);
        // Two pane mode is decided only by whether the inflated layout has a detail container.
        // Nothing here sets the flag back to false.
        if (view.findViewById(ViewIds.item_detail_container) != null) {
            mTwoPane = true;
        }
    }

    /**
     * This method used to display details page
     *
     * @param bookInfo book information to be display
     * @param position position of book in bookshelf list
     */
    private void showDetailPane(BookInfo bookInfo, int position, boolean showhelp) {
        // Each call builds a fresh detail fragment from the given book. The adapter highlight
        // follows the same index.
        selectedPosition = position;
        mBookShelfAdapter.setSelectedPosition(selectedPosition);
        Bundle arguments = new Bundle();
        arguments.putInt("position", selectedPosition);
        arguments.putBoolean("book_showhelp", showhelp);
        arguments.putParcelable("book_detail", bookInfo);
        arguments.putBoolean("book_is_subscription_expired", isSubscriptionExpired);
        FragmentTransaction xfragmentTransaction = this.getChildFragmentManager().beginTransaction();
        BookDetailFragment fragment = new BookDetailFragment();
        fragment.setArguments(arguments);
        xfragmentTransaction.replace(ViewIds.item_detail_container, fragment);
        xfragmentTransaction.commit();
    }

    /**
     * It handles onclick of each Book in bookshelf.
     *
     * @param bookInfo This contains bookdetails
     * @param position Position of the book get clicked.
     * @param showHelp true to enable help mode
     */
    private void openBook(BookInfo bookInfo, int position, boolean showHelp, ImageView bookImage) {
        // The expiry check comes first, so an expired subscription shows its dialog even while a
        // download is running.
        if (isSubscriptionExpired) {
            showSubscriptionExpiredDialog();
        } else if (AppState.getInstance().isBookDownloadStarted()) {
            AppUtils.showToast(getActivity(), getResources().getString(StringResourceIds.ebook_book_download_started), Toast.LENGTH_SHORT, Gravity.CENTER);
        } else {
            selectedPosition = position;
            if (mTwoPane) {
                showDetailPane(bookInfo, selectedPosition, showHelp);
            } else {
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtra("position", selectedPosition);
                intent.putExtra("book_detail", bookInfo);
                intent.putExtra("book_showhelp", showHelp);
                intent.putExtra("book_is_subscription_expired", isSubscriptionExpired);
                // The cover view is shared under the name "bookcover". The detail screen's cover
                // needs the same transition name for the animation to match.
                startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), bookImage, "bookcover").toBundle());
            }
        }
    }

    /**
     * Logs a store analytics event and, when the native store is disabled,
     * opens the online store in a web view.
     */
    private void openStore() {
        // The native store is the default when the preference is absent. In that case only the
        // analytics event is sent and no screen is opened here.
        if (PreferenceUtils.getBoolean2("pref_estore_native", true, getActivity())) {
            HashMap<String, Object> adobeanalyticsdata = new HashMap<>();
            adobeanalyticsdata.put("Action_performed", "native_store");
            AppUtils.pushAnalyticsEvent(
                    getActivity(),
                    adobeanalyticsdata, "General_Action");
        } else {
            HashMap<String, Object> adobeanalyticsdata = new HashMap<>();
            adobeanalyticsdata.put("Action_performed", "online_store");
            AppUtils.pushAnalyticsEvent(
                    getActivity(),
                    adobeanalyticsdata, "General_Action");

            Intent intent = new Intent(getActivity(),
                    WebViewActivity.class);
            String token = PreferenceUtils.getString2("pref_key_user_token", "", getActivity());
            // The stored or default store URL is a format pattern. Its first placeholder gets the
            // user token, which is empty if none is stored, and its second gets the course code.
            String storeUrl = String.format(PreferenceUtils.getString2("pref_store_url", getResources().getString(StringResourceIds.store_url), getActivity()), token, AppUtils.getCourseCode(getActivity()));
            intent.putExtra("url",
                    storeUrl);
            intent.putExtra("isbackEnabled", false);
            intent.putExtra("statusbartype", "ST");
            intent.putExtra("showLoader", true);
            intent.putExtra("showHeader", "");
            startActivity(intent);

            if (getResources().getBoolean(BoolResourceIds.is_debug_enabled)) {
                // the user token is masked so it never reaches the log
                Log.d("StoreUrl", TextUtils.isEmpty(token) ? storeUrl : storeUrl.replace(token, "***"));
            }
        }
    }

    /**
     * This method is used to show course expire dialog.
     * For duration based validity the dialog shows the subscription dates,
     * otherwise the free video/test expiry message is shown.
     */
    private void showSubscriptionExpiredDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.popup_subscription_expired);
        // Touches outside do not close the dialog. Only the close text or the subscribe button
        // dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(
                        android.R.color.transparent)));

        LinearLayout llMain = (LinearLayout) dialog
                .findViewById(ViewIds.subs_expired_pop_container);
        TextView tvTitle = (TextView) dialog.findViewById(ViewIds.tvTitle);
        TextView tvClose = (TextView) dialog.findViewById(ViewIds.tvClose);
        TextView tvHeading1 = (TextView) dialog.findViewById(ViewIds.heading1);
        TextView tvHeading2 = (TextView) dialog.findViewById(ViewIds.heading2);
        TextView tvHeading3 = (TextView) dialog.findViewById(ViewIds.heading3);
        // The third heading starts hidden, and every branch below leaves it hidden.
        tvHeading3.setVisibility(View.GONE);
        Button btnPopUpsubscribe = (Button) dialog.findViewById(ViewIds.btn_popup_subscribe);

        // All eight radius values are 4, so each of the four corners gets an x and a y radius of
        // 4.
        llMain.setBackground(AppUtils.createRoundedDrawable(Color.WHITE,
                new float[]{4, 4, 4, 4, 4, 4, 4, 4}, 2, Color.TRANSPARENT));

        AppUtils.applyTextStyle(getActivity(), tvClose, "x", Color.BLACK, 0, getResources().getDimension(Dimens.close_button_size));
        AppUtils.setViewTypeface(getActivity(), (TextView) tvTitle, getString(StringResourceIds.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), (TextView) tvHeading1, getString(StringResourceIds.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), (TextView) tvHeading2, getString(StringResourceIds.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), (TextView) tvHeading3, getString(StringResourceIds.opensans_regular_2));
        AppUtils.setViewTypeface(getActivity(), (TextView) btnPopUpsubscribe, getString(StringResourceIds.opensans_regular_2));

        AppUtils.setButtonBackground(getActivity(), btnPopUpsubscribe, 0, ColorResources.referal_dialog_color,
                ColorResources.referal_button_pressed, ColorResources.transparent_bg,
                ColorResources.transparent_bg);

        // A missing preference counts as "D", and the match ignores case, so both "D" and "d" take
        // the date branch.
        if (PreferenceUtils.getString2("validityfilter", "D", getActivity()).equalsIgnoreCase("D")) {
            // The English locale keeps parsing and month names independent of the device language.
            // A stored yyyy-MM-dd value is shown as day, full month name and year.
            SimpleDateFormat oldDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // Both dates must be stored. If either is empty, the generic expiry message is shown
            // instead.
            if (!TextUtils.isEmpty(PreferenceUtils.getString2("productstartdate", "", getActivity())) && !TextUtils.isEmpty(PreferenceUtils.getString2("productenddate", "", getActivity()))) {
                SimpleDateFormat newDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
                try {
                    Date startDate = oldDateFormat.parse(PreferenceUtils.getString2("productstartdate", "", getActivity()));
                    Date endDate = oldDateFormat.parse(PreferenceUtils.getString2("productenddate", "", getActivity()));
                    String strTempDate = newDateFormat.format(endDate);
                    tvHeading1.setText("Your current subscription has expired on " + strTempDate + ".");

                    strTempDate = newDateFormat.format(startDate);
                    tvHeading3.setText("Subscribed on: " + strTempDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                tvHeading1.setText("Your current subscription has expired.");
                tvHeading3.setVisibility(View.GONE);
            }
        } else {
            String message = getResources().getString(StringResourceIds.free_video_test_expired_popup_message);
            tvHeading1.setText(message);
            tvHeading3.setVisibility(View.GONE);
        }


        btnPopUpsubscribe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty product code sends the user to the course list instead of the store.
                // The dialog closes in both cases.
                if (AppUtils.getProductCode(getActivity()).isEmpty()) {
                    openLogin();
                } else {
                    openStore();
                }
                dialog.dismiss();
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the course list screen; used when no product code is stored.
     */
    private void openLogin() {
        Intent intent = new Intent(getActivity(), CourseListActivity.class);
        startActivity(intent);
    }

    /**
     * This method is used to set data to bookshelf adapter, If book available then
     * bookshelf list will be shown or else "No book available" message to be shown.
     *
     * @param bookList     List of {@link BookInfo} get bought.
     * @param showhelp     contains the help enable or disable flag.
     * @param isExpired    true if the subscription has expired.
     */
    public void showBooks(final CopyOnWriteArrayList<BookInfo> bookList, final boolean showhelp, boolean isExpired) {
        // The expiry flag is stored even when the fragment is not attached, so later clicks still
        // see it.
        isSubscriptionExpired = isExpired;
        // The views only exist after onCreateView. Before attachment the list is not shown at all.
        if (getActivity() != null && isAdded()) {
            if (bookList != null && bookList.size() > 0) {
                emptyView.setVisibility(View.GONE);
                mBookShelfRecyclerView.setVisibility(View.VISIBLE);
                // Each call replaces the adapter, and item clicks below resolve positions against
                // this call's bookList.
                mBookShelfAdapter = new BookShelfAdapter(getActivity(), bookList, false);
                mBookShelfRecyclerView.setAdapter(mBookShelfAdapter);
                if (mBookShelfRecyclerView.getItemDecorationCount() == 0) {
                    mBookShelfRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
                }
                if (mTwoPane) {
                    // The previously selected index is reused when it is below the size of the
                    // new list; otherwise the first book is shown.
                    if (selectedPosition >= bookList.size()) {
                        selectedPosition = 0;
                    }
                    BookInfo bookInfo = bookList.get(selectedPosition);
                    showDetailPane(bookInfo, selectedPosition, showhelp);
                }


                mBookShelfAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
                    @Override
                    public void onItemClick(int position, ImageView bookImage) {
                        openBook(bookList.get(position), position, showhelp, bookImage);
                    }
                });
            } else {
                emptyView.setVisibility(View.VISIBLE);
                mBookShelfRecyclerView.setVisibility(View.GONE);
            }
        }

    }


    /**
     * This method is used to filter book on basis of book name
     *
     * @param data search string
     */
    public void filterBooks(String data) {
        // showBooks must first have been called with a non-empty list, because until then no
        // adapter exists.
        mBookShelfAdapter.filterBooks(data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        // The portrait layout is used only on non-mobile devices that have portrait mode enabled.
        if (AppUtils.isPortraitModeEnabled(getActivity()) && !AppUtils.isMobileDevice(getActivity())) {
            view = inflater.inflate(R.layout.fragment_book_list_portrait, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_book_list, container, false);
        }
        bindViews(view);
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

}
