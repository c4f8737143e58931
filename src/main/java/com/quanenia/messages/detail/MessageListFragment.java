/*
 * Shows a searchable list of messages and opens the detail of the message the user picks. Views
 * are bound and click listeners set in onCreateView, and the MessageAdapter is created in
 * onActivityCreated with this fragment as its ItemViewBinder, so setMessages, filterMessages and
 * bindItemView depend on both having run. setMessages puts a list into the adapter, and search
 * input reaches the adapter through filterMessages. On a mobile device or in portrait mode a
 * tapped message opens MessageDetailActivity; otherwise the host MessageListActivity shows it in
 * its detail pane. The hint text and the SearchView swap visibility, so only one of them shows at
 * a time.
 */
package com.quanenia.messages.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanenia.messages.MessageDetailActivity;
import com.quanenia.messages.MessageListActivity;
import com.quanenia.messages.replies.MessageAdapter;

import app.main.ColorResources;
import app.main.DrawableRes;
import com.robomateplus.arullearning.R;
import app.main.StringResources;
import app.main.ViewIds;
import app.api.ItemViewBinder;
import app.exam.model.Message;
import app.exam.model.MessageAttachment;

import java.util.concurrent.CopyOnWriteArrayList;

import lorritra.lorritra.AppUtils;

public class MessageListFragment extends Fragment implements ItemViewBinder, View.OnClickListener {

    private RecyclerView mRecyclerViewList;
    private TextView mTvNoData;
    /**
     * Holds the list last passed to setMessages, which is also the list handed to the adapter. It
     * stays null until setMessages runs while the fragment is attached.
     */
    private CopyOnWriteArrayList<Message> mMessageList;
    private MessageAdapter mAdapter;
    private EditText mEdtSearchText;
    private ImageView mSearchCloseIcon;

    /**
     * Index of the last tapped message. It starts at 0, and setMessages uses it in two-pane mode
     * to choose which message to reopen.
     */
    int selectedPosition = 0;
    SearchView searchView;
    TextView hintTextView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment manager attaches the
        // returned view to the container itself.
        View view = inflater.inflate(R.layout.fragment_message_list, container, false);
        bindViews(view);
        setClickListeners();
        return view;
    }

    private void bindViews(View view) {
        mRecyclerViewList = (RecyclerView) view.findViewById(ViewIds.message_recycler_list);
        mTvNoData = (TextView) view.findViewById(ViewIds.no_message_data);
        searchView = view.findViewById(ViewIds.searchview);
        // The listener field is set by its initializer when the fragment is constructed, so it is
        // non-null by the time this runs.
        searchView.setOnQueryTextListener(queryTextListener);
        // These are SearchView's own internal child views, looked up by id. Any of them may come
        // back null, which is why every later use is guarded.
        mEdtSearchText = (EditText) searchView.findViewById(ViewIds.search_src_text);
        mSearchCloseIcon = (ImageView) searchView.findViewById(ViewIds.search_close_btn);
        ImageView v = (ImageView) searchView.findViewById(ViewIds.search_button);
        View plateView = searchView.findViewById(ViewIds.search_plate);
        LinearLayout searchLayout = view.findViewById(ViewIds.search_container);
        hintTextView = view.findViewById(ViewIds.hint_text_search);

        // The search plate background and the search button icon are both replaced with the
        // DrawableRes.trans drawable.
        if (plateView != null) {
            plateView.setBackgroundResource(DrawableRes.trans);
        }
        if (v != null) {
            v.setImageResource(DrawableRes.trans);
        }
    }

    /**
     * onClick tells the two views apart by identity, so each listener is attached only when its
     * view was found.
     */
    private void setClickListeners() {
        if (mSearchCloseIcon != null) {
            mSearchCloseIcon.setOnClickListener(this);
        }
        if (hintTextView != null) {
            hintTextView.setOnClickListener(this);
        }
    }


    /**
     * Attachment taps are not handled by this fragment, so this callback does nothing.
     */
    @Override
    public void bindItem(int position, MessageAttachment attachment) {

    }

    @Override
    public void bindItemView(Message message, int position, RelativeLayout containerView
            , TextView mTvName, TextView mTvSubject, TextView mTvMessage) {
        // The adapter's highlight and selectedPosition are updated together so that a later
        // setMessages reopens this same message in two-pane mode.
        mAdapter.setSelectedPosition(position);
        selectedPosition = position;
        message.setRead(true);
        if (AppUtils.isMobileDevice(getActivity()) || AppUtils.isPortraitModeEnabled(getActivity())) {
            Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
            // putExtra takes the Message object, so Message must be Parcelable or Serializable for
            // this overload to compile.
            intent.putExtra("message_detail", message);
            intent.putExtra("message_position", position);
            // The shared-element transition pairs containerView with the name messagecontainer.
            // The detail screen animates it only if one of its views carries the same transition
            // name.
            Pair<View, String> pair1 = Pair.<View, String>create(containerView, "messagecontainer");
            ActivityOptionsCompat options =
                    ActivityOptionsCompat
                            .makeSceneTransitionAnimation(getActivity(), pair1);
            startActivity(intent, options.toBundle());
        } else {
            ((MessageListActivity) getActivity()).openMessageDetail(position, message);
        }

    }

    /**
     * The call is ignored when the fragment is not attached. A null or empty list shows the
     * no-data text, and in two-pane mode it also asks the host to open the detail pane at
     * selectedPosition with a null message.
     */
    public void setMessages(CopyOnWriteArrayList<Message> messages) {
        if (getActivity() != null && isAdded()) {
            mMessageList = messages;
            if (mMessageList == null || (mMessageList != null && mMessageList.size() <= 0)) {
                mRecyclerViewList.setVisibility(View.GONE);
                mTvNoData.setVisibility(View.VISIBLE);
                if (!AppUtils.isMobileDevice(getActivity()) && !AppUtils.isPortraitModeEnabled(getActivity())) {
                    ((MessageListActivity) getActivity()).openMessageDetail(selectedPosition, null);
                }
            } else {
                mRecyclerViewList.setVisibility(View.VISIBLE);
                mTvNoData.setVisibility(View.GONE);
                mAdapter.setItems(mMessageList);
                mAdapter.notifyDataSetChanged();
                // In two-pane mode the detail pane is reopened on the previously selected index of
                // the new list, or on its last message if the list is now shorter.
                if (!AppUtils.isMobileDevice(getActivity()) && !AppUtils.isPortraitModeEnabled(getActivity())) {
                    // Example: if selectedPosition is 7 and the new list has 5 messages, the pane
                    // opens index 4. This branch only runs for a non-empty list, so the index is
                    // never negative.
                    if (selectedPosition >= mMessageList.size()) {
                        selectedPosition = mMessageList.size() - 1;
                    }
                    ((MessageListActivity) getActivity()).openMessageDetail(selectedPosition, mMessageList.get(selectedPosition));
                }
            }
        }
    }

    /**
     * Filtering only runs once a non-empty list has been supplied. An empty query always runs, as
     * a query that matched nothing leaves the shared list empty.
     */
    public void filterMessages(String query) {
        // Example: with an empty list, the query "ab" is skipped but "" still reaches the adapter.
        if (mMessageList != null && (mMessageList.size() > 0 || query.isEmpty())) {
            mAdapter.filter(query);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created here rather than in onCreateView, so setMessages and bindItemView
        // need this method to have run first.
        mAdapter = new MessageAdapter(getActivity(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRecyclerViewList.setLayoutManager(layoutManager);
        mRecyclerViewList.setAdapter(mAdapter);
        if (mEdtSearchText != null) {
            // This styling of the search field only runs when SearchView exposes its internal text
            // field.
            AppUtils.disableCopyPaste(mEdtSearchText, getActivity());
            mEdtSearchText.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
            mEdtSearchText.setTextColor(getResources().getColor(ColorResources.curriculam_tree_text_dark_color));
            mEdtSearchText.setHintTextColor(getResources().getColor(ColorResources.curriculam_tree_text_dark_color));
            AppUtils.setViewTypeface(getActivity(), mEdtSearchText, getResources().getString(StringResources.opensans_regular_2));
        }
        if (mSearchCloseIcon != null) {
            mSearchCloseIcon.setImageDrawable(getResources().getDrawable(DrawableRes.search_close));
        }
    }

    @Override
    public void onClick(View view) {
        // Closing the search hides the SearchView, shows the hint again and clears the query. If
        // the list is showing, it also clears the filter and passes -1 to the adapter so that no
        // row stays highlighted.
        if (view == mSearchCloseIcon) {
            hintTextView.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
            mEdtSearchText.setText("");
            searchView.setQuery("", false);
            searchView.onActionViewCollapsed();
            if (mRecyclerViewList.getVisibility() == View.VISIBLE && mAdapter != null) {
                mAdapter.filter("");
                mAdapter.setSelectedPosition(-1);
            }
        } else if (view == hintTextView) {
            hintTextView.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
            searchView.onActionViewExpanded();
            mEdtSearchText.setText("");
            searchView.setQuery("", false);
        }
    }

    private SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {


        @Override
        public boolean onQueryTextChange(String newText) {
            // Queries shorter than two characters do not filter. An empty query clears the filter
            // and shows the close icon again.
            if (newText.length() > 1) {
                filterMessages(newText);
            }
            if (newText.length() < 1) {
                filterMessages(newText);
                mSearchCloseIcon.setVisibility(View.VISIBLE);
            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String s) {
            // Returning false leaves submit handling to SearchView's default action. Filtering
            // already happens as the text changes.
            return false;
        }
    };
}
