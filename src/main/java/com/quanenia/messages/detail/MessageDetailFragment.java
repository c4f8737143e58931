/*
 * Displays one stored message with its attachments and earlier replies, and lets the user compose
 * a reply whose text and picked files are then uploaded and saved locally. The composer keeps its
 * state in views: the reply text sits in replyText, where the hint string means "no text", and
 * each picked file is a row in allAttachmentContainer whose tag holds that file's JSON. At send
 * time those tags are joined into a JSON array, copied into pendingMessage and walked again to
 * upload each file. The fields pendingAttachments and totalAttachments are shared between the
 * upload callbacks and MessageRequestTask to tell when the last upload has finished. The year and
 * month parsed from the shown message pick the preference key under which the last download marker
 * is kept for the list refresh.
 */
package com.quanenia.messages.detail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanenia.messages.AvatarColors;
import com.quanenia.messages.MessageListActivity;
import com.quanenia.messages.replies.AttachmentAdapter;
import com.quanenia.messages.replies.ReplyAdapter;

import com.robomateplus.arullearning.R;
import app.api.ItemViewBinder;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.DatabaseController;
import app.controller.ServiceController;
import app.exam.model.Message;
import app.exam.model.MessageAttachment;
import api.request.ApiRequestFactory;

import java.io.File;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

import lorritra.popup.PopupListener;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one Message taken from the "message_detail" argument and lets the user reply to it with
 * text and file attachments. A send runs as a chain of callbacks: sendMessage leads to
 * USER_SEND_MESSAGE, which uploads each attachment. When the last upload is acknowledged,
 * requestStatus leads to USER_SEND_MESSAGE_STATUS, then fetchMessages, then USER_GET_MESSAGE_LIST,
 * which parses and stores the list and finally resets the composer in clearUIControls.
 */
public class MessageDetailFragment extends Fragment implements View.OnClickListener , ItemViewBinder, RequestObserver, PopupListener {

    /**
     * Request codes passed to startActivityForResult; onActivityResult compares the returned code
     * with imageRequestCode to choose between the image extension check and the document extension
     * check.
     */
    int imageRequestCode = 0;
    int docRequestCode = 1;
    TextView contentText, backButton, sendButton, infoButton, noDetailText,
            userPicText, titleText, dateText, subtitleText, ruleNameText, replyText, charLimitText,
            attachmentIcon, galleryIcon, docIcon, headerText;
    LinearLayout galleryContainer, docContainer, attachmentContainer, allAttachmentContainer,
                    replyContainer, replyDisplayContainer;
    RecyclerView assignmentList, replyList;
    NestedScrollView scroller;

    Message message, pendingMessage;

    RelativeLayout replyMainContainer;
    AttachmentAdapter assignmentAdapter;
    ReplyAdapter replyAdapter;

    /**
     * position comes from the "message_position" argument and picks the avatar colour; year and
     * month come from the message date and form the preference key used by fetchMessages and
     * parseMessageList, staying 0 when the message has no date.
     */
    int position, year, month;

    /**
     * pendingAttachments counts uploads not yet acknowledged and totalAttachments the number
     * started; both are set in MessageRequestTask.onPostExecute for USER_SEND_MESSAGE and read by
     * the upload callbacks.
     */
    private int pendingAttachments = 0, totalAttachments = 0;
    /**
     * Help tour steps: helpStep is the current step, and the other three fix which view each step
     * points at, so step 1 is the send button, 2 the attachment icon and 3 the reply field, the
     * last one.
     */
    public int helpStep = 1, helpStepSend = 1, helpStepAttachment = 2, helpStepReply = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The message argument must already be set, because bindViews reads it and fills every
        // view from it before the view is returned.
        View view = inflater.inflate(R.layout.fragment_message_detail, container, false);

        bindViews(view);

        setClickListeners();

        return view;
    }

    @SuppressLint("StringFormatInvalid")
    private void bindViews(View view) {
        // Reads the message before any view is filled; populateMessage relies on this field being
        // set, or null to show the empty state.
        message = (Message) getArguments().getSerializable("message_detail");
        contentText = (TextView) view.findViewById(R.id.msg_detail_content);
        backButton = (TextView) view.findViewById(R.id.msg_detail_backbutton);
        headerText = (TextView) view.findViewById(R.id.txt_msg_detail_header);
        sendButton = (TextView) view.findViewById(R.id.txt_msg_send);
        userPicText = (TextView) view.findViewById(R.id.msg_detail_user_pic_text);
        titleText = (TextView) view.findViewById(R.id.msg_detail_title);
        dateText = (TextView) view.findViewById(R.id.msg_detail_date);
        subtitleText = (TextView) view.findViewById(R.id.msg_detail_subtitle);
        ruleNameText = (TextView) view.findViewById(R.id.msg_detail_rule_name);
        replyText = (TextView) view.findViewById(R.id.txt_enter_reply);
        attachmentIcon = (TextView) view.findViewById(R.id.tv_attachment_icon);
        galleryIcon = (TextView) view.findViewById(R.id.tv_gallary_icon);
        charLimitText = (TextView) view.findViewById(R.id.txt_char_limittext);
        attachmentContainer = (LinearLayout) view.findViewById(R.id.attachment_container);
        galleryContainer = (LinearLayout) view.findViewById(R.id.gallery_container);
        docIcon = (TextView) view.findViewById(R.id.tv_doc_icon);
        docContainer = (LinearLayout) view.findViewById(R.id.doc_container);
        allAttachmentContainer = (LinearLayout) view.findViewById(R.id.all_attachment_container);
        scroller = (NestedScrollView) view.findViewById(R.id.mainScroller);
        infoButton = (TextView) view.findViewById(R.id.info_button);
        noDetailText = (TextView) view.findViewById(R.id.no_detail_message_data);
        replyContainer = (LinearLayout) view.findViewById(R.id.reply_container);
        replyDisplayContainer = (LinearLayout) view.findViewById(R.id.reply_display_container);
        replyList = (RecyclerView) view.findViewById(R.id.message_reply_list);
        assignmentList = (RecyclerView) view.findViewById(R.id.message_assignment_list);
        replyMainContainer = (RelativeLayout) view.findViewById(R.id.reply_main_container);

        // Text appearances are applied before the icon styles below, so the later applyTextStyle
        // calls on sendButton and infoButton are the last to set their text.
        applyTextStyles();

        // Each call sets a glyph string on the view through AppUtils; -1 and -1f are passed where
        // no explicit colour or size is given, while the attachment icon gets a colour resource.
        AppUtils.applyTextStyle(getActivity(), backButton, "~", -1, Typeface.NORMAL, -1f);
        AppUtils.applyTextStyle(getActivity(), sendButton, "Ʋ", -1, Typeface.NORMAL, -1f);
        AppUtils.applyTextStyle(getActivity(), attachmentIcon, "ź", getResources().getColor(R.color.attachment_icon_color), Typeface.NORMAL, -1f);
        AppUtils.applyTextStyle(getActivity(), galleryIcon, "ơ", -1, Typeface.NORMAL, -1f);
        AppUtils.applyTextStyle(getActivity(), docIcon, "ſ", -1, Typeface.NORMAL, -1f);
        AppUtils.applyTextStyle(getActivity(), infoButton, "ũ", -1, Typeface.NORMAL, -1f);

        AppUtils.setButtonBackground(getActivity(), backButton, 0, R.color.transparent_bg, R.color.message_header_pressed_color, R.color.transparent_bg, R.color.message_header_pressed_color);
        AppUtils.setButtonBackground(getActivity(), sendButton, 0, R.color.transparent_bg, R.color.message_header_pressed_color, R.color.transparent_bg, R.color.message_header_pressed_color);
        AppUtils.setButtonBackground(getActivity(), infoButton, 0 , R.color.transparent_bg, R.color.message_header_pressed_color, R.color.transparent_bg, R.color.message_header_pressed_color);
        AppUtils.setButtonBackground(getActivity(), attachmentIcon, 0 , R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.all_selection_color);

        headerText.setText(getResources().getString(R.string.read_message));
        headerText.setTextColor(Color.WHITE);

        // Must run last, after every view is bound and styled, because it reads and toggles
        // visibility of almost all of them.
        populateMessage();
    }

    private void applyTextStyles() {
        // The result of this check is discarded, so it does not change which appearances are
        // applied below.
        AppUtils.isMobileDevice(getActivity());

        sendButton.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
        infoButton.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
        titleText.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);

        charLimitText.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
        ruleNameText.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
        contentText.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists, so the bold typeface set here replaces the medium text
        // appearance given to the title in applyTextStyles.
        AppUtils.setViewTypeface(getActivity(), titleText, getResources().getString(R.string.opensans_bold_3));
    }

    private void populateMessage() {
        // Send starts disabled and is enabled only once reply text is accepted in the dialog or an
        // attachment row is added.
        sendButton.setEnabled(false);

        // The back button is hidden only when the device is neither a mobile device nor in
        // portrait mode, matching the case where infoButton hands the help tour to
        // MessageListActivity.
        if (!AppUtils.isMobileDevice(getActivity()) && !AppUtils.isPortraitModeEnabled(getActivity())) {
            backButton.setVisibility(View.INVISIBLE);
        }

        // A null argument shows the no-detail text and hides the scroller, composer and info
        // button, and skips marking anything read.
        if (message == null) {
            noDetailText.setVisibility(View.VISIBLE);
            scroller.setVisibility(View.GONE);
            replyContainer.setVisibility(View.GONE);
            infoButton.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(message.getDate())) {
                // The date is split on dashes and the first two pieces become year and month, so a
                // value starting with a four-digit year, a dash and a two-digit month gives those
                // two numbers; an empty date leaves both at 0.
                String[] arr = message.getDate().split("-");

                year = Integer.parseInt(arr[0]);
                month = Integer.parseInt(arr[1]);
            }

            // The position is read only for a non-null message; it picks the avatar colour from
            // AvatarColors.generator.
            position = getArguments().getInt("message_position");

            noDetailText.setVisibility(View.GONE);
            scroller.setVisibility(View.VISIBLE);
            replyContainer.setVisibility(View.VISIBLE);
            infoButton.setVisibility(View.VISIBLE);

            titleText.setText(message.getTitle());
            ruleNameText.setText(message.getRoleName());
            subtitleText.setText(TextUtils.isEmpty(message.getSubTitle()) ? getResources().getString(R.string.no_subject) : message.getSubTitle());
            // The avatar shows the first character of the title, upper-cased, drawn white on an
            // oval filled with the position's colour.
            String textValue = String.valueOf(message.getTitle().charAt(0));
            int color = AvatarColors.generator.getColor(position);
            userPicText.setText(textValue.toUpperCase());
            userPicText.setTextColor(-1);
            userPicText.setBackground(AppUtils.createOvalDrawable(color, color, 1));
            contentText.setText(message.getContent());

            try {
                // Reformats the ISO-style stored date into two lines, day, month and year over a
                // 12-hour time with AM/PM; if parsing fails the exception is printed and dateText
                // keeps its layout text.
                dateText.setText(new SimpleDateFormat("dd MMM yyyy\nhh:mm aa").format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(message.getDate())));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The attachment adapter is given this fragment as binder, so taps on its rows come
            // back through bindItem; the reply adapter is wired the same way.
            assignmentAdapter = new AttachmentAdapter(getActivity(), this, message.getMessageId());
            RecyclerView.LayoutManager mLayoutManagerMessage = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            assignmentList.setLayoutManager(mLayoutManagerMessage);
            assignmentList.setAdapter(assignmentAdapter);

            replyAdapter = new ReplyAdapter(getActivity(), this);
            RecyclerView.LayoutManager mLayoutManagerReply = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            replyList.setLayoutManager(mLayoutManagerReply);
            replyList.setAdapter(replyAdapter);

            // A null attachment list hides the attachment list entirely instead of showing an
            // empty one.
            if (message.getAttachmentList() != null) {
                assignmentAdapter.setItems(message.getAttachmentList());
            } else {
                assignmentList.setVisibility(View.GONE);
            }

            // Nested scrolling is off so the reply list scrolls with the outer NestedScrollView
            // rather than on its own.
            replyList.setNestedScrollingEnabled(false);

            // The composer and the reply list are shown only for messages that allow replies; the
            // replies are the stored child messages, and the reply area is hidden again when there
            // are none.
            if (message.isReply()) {
                replyContainer.setVisibility(View.VISIBLE);
                replyDisplayContainer.setVisibility(View.VISIBLE);
                replyAdapter.setList(getStoredReplies());
                if (replyAdapter.getItemCount() == 0) {
                    replyDisplayContainer.setVisibility(View.GONE);
                }
            } else {
                replyContainer.setVisibility(View.GONE);
                replyDisplayContainer.setVisibility(View.GONE);
            }

            replyMainContainer.setBackground(AppUtils.createRoundedDrawable(Color.TRANSPARENT,
                    new float[]{0,0,0,0,0,0,0,0}, 1, Color.GRAY));

            // Starts the character counter at 0, the same value clearUIControls writes after a
            // successful send.
            charLimitText.setText(String.format(getResources().getString(R.string.reply_char_limit), String.valueOf(0)));

            // Runs only after the message has been shown, so opening a message marks it read.
            markAsRead();
        }
    }

    private void markAsRead() {
        String dbname = getResources().getString(R.string.student_db_name);
        // Sets the read flag on the stored message row for this message id.
        DatabaseController.getInstance(getActivity()).getContent(dbname).updateMessageRead(message.getMessageId(), true);

        // On mobile or portrait layouts this raises a preference flag so the list screen knows to
        // refresh; other layouts skip the flag.
        if (AppUtils.isMobileDevice(getActivity())  || AppUtils.isPortraitModeEnabled(getActivity())) {
            PreferenceUtils.putBoolean2("pref_key_is_refresh_message_list", true, getActivity());
        }
    }

    private void setClickListeners() {
        replyText.setOnClickListener(this);
        attachmentIcon.setOnClickListener(this);
        galleryContainer.setOnClickListener(this);
        docContainer.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onClick(View v) {
        // Opens the dialog with the current reply text, which may still be the hint string, and
        // collapses the attachment picker so the character counter shows again.
        if (v == replyText) {
            showReplyDialog(replyText.getText().toString());

            if (attachmentContainer.getVisibility() == View.VISIBLE) {
                attachmentContainer.setVisibility(View.GONE);
                charLimitText.setVisibility(View.VISIBLE);
            }
        } else if (v == attachmentIcon) {
            // The attachment picker and the character counter take turns: showing one hides the
            // other.
            if (attachmentContainer.getVisibility() != View.VISIBLE) {
                attachmentContainer.setVisibility(View.VISIBLE);
                charLimitText.setVisibility(View.GONE);
            } else {
                attachmentContainer.setVisibility(View.GONE);
                charLimitText.setVisibility(View.VISIBLE);
            }
        } else if (v == galleryContainer) {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(photoPickerIntent, imageRequestCode);
        } else if (v == docContainer) {
            // The document picker offers Word, PDF and MP4 types; onActivityResult checks the
            // extension again because the picked path may still be of another type.
            final String[] mimeTypes = { "application/msword",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                    "application/pdf",
                    "application/mp4"};
            Intent docPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            docPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
            String mimeTypesStr = "";
            for (String mimeType : mimeTypes) {
                mimeTypesStr += mimeType + "|";
            }
            docPickerIntent.setType("*/*");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || mimeTypes.length > 0) {
                docPickerIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }
            Intent intent = Intent.createChooser(docPickerIntent, getString(R.string.message_select_file));
            startActivityForResult(intent, docRequestCode);
        } else if (v == sendButton) {
            sendReply();
        } else if (v == backButton) {
            getActivity().onBackPressed();
        } else if (v == infoButton) {
            // On a layout that is neither mobile nor portrait, the host MessageListActivity runs
            // the help tour from its step 1; otherwise this fragment runs its own tour from step
            // 1.
            if (!AppUtils.isMobileDevice(getActivity()) && !AppUtils.isPortraitModeEnabled(getActivity())) {
                ((MessageListActivity) getActivity()).helpStep = 1;
                ((MessageListActivity) getActivity()).showHelp();
            } else {
                helpStep = 1;
                showHelpTip();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything other than RESULT_OK, such as a cancelled picker, leaves the composer
        // unchanged.
        if (resultCode ==getActivity().RESULT_OK) {
            Uri selectedFileUri = null;

            // When the result carries no Uri, the bitmap under the "data" extra is inserted into
            // the media store and its returned path becomes the Uri; a null insert result means
            // nothing is added.
            Uri selectedImage = (data != null && data.getData() != null) ? data.getData() : null;
            if (selectedImage == null) {
                String insertedPath = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                        (Bitmap) data.getExtras().get("data"), "Title", null);
                selectedImage = insertedPath != null ? Uri.parse(insertedPath) : null;
            }

            String filePath = null;
            if (selectedImage != null) {

                selectedFileUri = selectedImage;
                // Images are resolved through the data column and accepted only as png, jpg, bmp
                // or jpeg; other extensions show a toast and clear the path so no row is added.
                if (requestCode == imageRequestCode) {
                    filePath = AppUtils.getDataColumnPath(getActivity(), selectedImage);

                    if (!TextUtils.isEmpty(filePath)) {
                        if (!StringUtils.endsWithIgnoreCase(filePath, ".png") && !StringUtils.endsWithIgnoreCase(filePath, ".jpg") && !StringUtils.endsWithIgnoreCase(filePath, ".bmp") && !StringUtils.endsWithIgnoreCase(filePath, ".jpeg")) {
                            AppUtils.showToast(getActivity(), getString(R.string.invalid_file_images), Toast.LENGTH_LONG, Gravity.CENTER);
                            filePath = null;
                        }
                    }
                } else {
                    try {
                        // Documents are resolved through getFilePathFromUri; a URISyntaxException
                        // is printed and leaves filePath null, which adds nothing.
                        filePath = AppUtils.getFilePathFromUri(getActivity(), selectedImage);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }

                    if (!TextUtils.isEmpty(filePath)) {
                        // Only doc, docx, pdf and mp4 paths pass; any other extension shows a
                        // toast and clears the path.
                        if (!StringUtils.endsWithIgnoreCase(filePath, ".doc") && !StringUtils.endsWithIgnoreCase(filePath, ".docx") && !StringUtils.endsWithIgnoreCase(filePath, ".pdf") && !StringUtils.endsWithIgnoreCase(filePath, ".mp4")) {
                            AppUtils.showToast(getActivity(), getString(R.string.invalid_file_doc), Toast.LENGTH_LONG, Gravity.CENTER);
                            filePath = null;
                        }
                    }
                }

                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    // The size is in whole kilobytes from integer division, so a file of 6,291,456
                    // bytes gives 6144.
                    int size = (Integer.parseInt(String.valueOf(file.length() / 1024)));

                    // The limit resources are multiplied by 1000 and compared with kilobytes: if
                    // the video limit resource held 5, the threshold is 5000 KB, so the 6144 KB
                    // file above is refused with a toast naming 5.
                    if (StringUtils.endsWithIgnoreCase(filePath, ".mp4") && size > getResources().getInteger(R.integer.message_video_size_limitation) * 1000) {
                        AppUtils.showToast(getActivity(), String.format(getString(R.string.msg_video_file_size_exceed), String.valueOf(getResources().getInteger(R.integer.message_video_size_limitation))),
                                Toast.LENGTH_LONG, Gravity.CENTER);
                    } else if (!StringUtils.endsWithIgnoreCase(filePath, ".mp4") && size > getResources().getInteger(R.integer.message_any_file_type_size_limitation) * 1000) {
                        AppUtils.showToast(getActivity(), String.format(getString(R.string.msg_comman_file_size_exceed), String.valueOf(getResources().getInteger(R.integer.message_any_file_type_size_limitation))),
                                Toast.LENGTH_LONG, Gravity.CENTER);
                    } else {
                        // The display name is the part after the last slash; a path with no slash
                        // passes every check but adds no row and leaves send as it was.
                        int position = filePath.lastIndexOf("/");
                        if(position != -1) {
                            String attachmentName = filePath.substring(position+1, filePath.length());
                            // The row stores the JSON built from the path, not the path itself,
                            // and keeps the original Uri for opening; adding a row enables send
                            // even when no text was entered.
                            addAttachmentRow(attachmentName, buildAttachmentJson(filePath), selectedFileUri);
                            sendButton.setEnabled(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * The filePath parameter receives the JSON from buildAttachmentJson; it becomes the row's tag,
     * which getAttachmentsJson later reads back, so each row in allAttachmentContainer is one
     * attachment of the reply.
     */
    private void addAttachmentRow(String attachmentName, String filePath, final Uri uri) {
        final LinearLayout layout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,20,0,20);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(5, 5, 5, 5);
        layout.setBackground(AppUtils.createRoundedDrawable(Color.TRANSPARENT,
                new float[]{0,0,0,0,0,0,0,0}, 1, Color.GRAY));
        layout.setTag(filePath);

        TextView txt = new TextView(getActivity());
        txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        txt.setText(attachmentName);
        // The name is limited to 50 characters and ellipsized in the middle, keeping both the
        // start and the extension visible.
        txt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        txt.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        txt.setPadding(10, 10, 30, 10);
        layout.addView(txt);

        TextView clear = new TextView(getActivity());
        LinearLayout.LayoutParams clearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        clearParams.gravity = Gravity.RIGHT;
        clearParams.setMargins(10, 0, 10, 0);
        clear.setLayoutParams(clearParams);
        clear.setPadding(10, 10, 10, 10);
        clear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        AppUtils.applyTextStyle(getActivity(), clear, "x", getResources().getColor(R.color.message_assignment_color), Typeface.NORMAL, -1f);
        clear.setBackground(AppUtils.createOvalDrawable(Color.TRANSPARENT, getResources().getColor(R.color.message_assignment_color), 1));
        // Tapping the row opens the picked Uri in any viewer, with read permission granted so the
        // viewer can open it.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setDataAndType(uri, "*/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        });
        // Removing the row is enough to drop the attachment, because the send path rebuilds its
        // list from the container's children; the send button's enabled state is not changed here.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allAttachmentContainer.removeView(layout);
            }
        });
        layout.addView(clear);
        allAttachmentContainer.addView(layout);
    }

    /**
     * Builds one attachment object with the file path and a readable size from
     * FileUtils.byteCountToDisplaySize, which rounds down, so 2,500,000 bytes becomes "2 MB".
     */
    private String buildAttachmentJson(String filePath) {
        File file = new File(filePath);
        String size = FileUtils.byteCountToDisplaySize(file.length());

        // values are quoted so that paths with special characters keep the JSON valid
        String attchment = "{" +
                "\"url\": " + JSONObject.quote(filePath) + "," +
                "\"size\": " + JSONObject.quote(size) +
                "}";

        return attchment;
    }

    /**
     * Builds pendingMessage from the composer and starts the send chain; the message is stored
     * locally only later, after the message list is fetched.
     */
    private void sendReply() {
        pendingMessage = new Message();

        // The id joins a fixed prefix, the stored device code and the current time in
        // milliseconds, so device code "D1" at time 1000 gives "replymsgid_D1_1000".
        String messageId = "replymsgid_" + PreferenceUtils.getString2("pref_key_device_code",
                "", getActivity()) + "_" + new Date().getTime();
        messageId = uniqueMessageId(messageId);
        pendingMessage.setMessageId(messageId);
        pendingMessage.setParentMessageId(message.getMessageId());
        pendingMessage.setTitle("");
        pendingMessage.setRoleName("");
        pendingMessage.setSubTitle("");
        // The hint text counts as no text, so a reply made of attachments only is sent with empty
        // content.
        String text = !replyText.getText().toString().equals(
                getResources().getString(R.string.hint_enter_reply)) ? replyText.getText().toString() : "";
        pendingMessage.setContent(text);
        pendingMessage.setDate(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        // Both user id fields copy the parent message's user id, so the reply is tied to the same
        // user as the message it answers.
        pendingMessage.setUserId(message.getUserId());
        pendingMessage.setMessageUserId(message.getUserId());
        pendingMessage.setSendStatus(getString(R.string.msg_sending_status));
        // Collecting the attachments also copies the files and fills the attachment list and count
        // on pendingMessage, so it must run after pendingMessage is created.
        String jsonStr = collectAttachments();
        pendingMessage.setAttachmentUrl(jsonStr);

        // Without a network the message is built but nothing is sent and no progress dialog is
        // shown; with a network the dialog stays up until a callback dismisses it.
        if (AppUtils.isNetworkConnected(getActivity())) {
            AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), getActivity());
            AppUtils.updateProgressMessage(getString(R.string.msg_start_sending_msg));
            ServiceController.getInstance(getActivity()).getService().sendMessage(pendingMessage, ApiEndpoint.USER_SEND_MESSAGE, this);
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }

    /**
     * Parses the joined row tags, copies each file into a folder under the app's external files
     * directory and records the local copies on pendingMessage; it returns the array as a string,
     * or "" when there are no rows.
     */
    private String collectAttachments() {
        JSONArray attchmentArray = null;
        String jsonStr = getAttachmentsJson();
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                attchmentArray = new JSONArray(jsonStr);

                pendingMessage.setAttachmentCount(attchmentArray.length());

                JSONObject obj;
                // The folder name joins a minute-resolution timestamp, an underscore and the shown
                // message's id, so replies sent in the same minute to the same message share one
                // folder.
                String localPath = getActivity().getExternalFilesDir(null)
                        + File.separator + "Attachments" + File.separator
                        + new SimpleDateFormat("ddMMyyhhmm_").format(new Date())
                        + message.getMessageId();

                ArrayList<MessageAttachment> items = new ArrayList<>();
                for (int i = 0; i < attchmentArray.length(); i++) {
                    obj = attchmentArray.getJSONObject(i);
                    MessageAttachment item = new MessageAttachment();
                    // Entries without a "url" key, or whose url has no slash, are counted in the
                    // attachment count but get no local copy.
                    if (AppUtils.hasJsonKey(obj, "url")) {
                        String attchmentUrl = obj.getString("url");
                        int position = attchmentUrl.lastIndexOf("/");
                        if (position != -1) {
                            String attachmentName = attchmentUrl.substring(position + 1, attchmentUrl.length());
                            AppUtils.copyFile(attchmentUrl, localPath + File.separator + attachmentName, false);
                            item.setLocalPath(localPath + File.separator + attachmentName);
                            item.setSize(obj.getString("size"));
                            item.setMessageId(message.getMessageId());
                            items.add(item);
                        }
                    }
                }

                pendingMessage.setAttachmentList(items);
            }
        } catch (Exception ex) {}

        return attchmentArray == null ? "" : attchmentArray.toString();
    }

    /**
     * Checks the stored messages for the id and, when it already exists, builds a new one from a
     * 7-character random string and the current time.
     */
    private String uniqueMessageId(String messageId) {
        String dbname = getResources().getString(R.string.student_db_name);
        if (DatabaseController.getInstance(getActivity()).getContent(dbname).messageExists(messageId)) {
            messageId = "replymsgid_" + AppUtils.randomString(7) + "_" + new Date().getTime();
            uniqueMessageId(messageId);
        }

        return messageId;
    }

    /**
     * Joins the tag strings of all rows with commas inside brackets, so rows tagged {A} and {B}
     * give "[{A},{B}]"; with no rows the result is "", which collectAttachments treats as no
     * attachments.
     */
    private String getAttachmentsJson() {
        StringBuilder jsonStr = new StringBuilder();
        if (allAttachmentContainer.getChildCount() > 0) {
            jsonStr.append("[");

            for (int i = 0; i < allAttachmentContainer.getChildCount(); i++) {
                jsonStr.append(allAttachmentContainer.getChildAt(i).getTag().toString());
                if (i != allAttachmentContainer.getChildCount() - 1) {
                    jsonStr.append(",");
                }
            }

            jsonStr.append("]");
        }

        return jsonStr.toString();
    }

    /**
     * The dialog edits a copy of the reply; replyText changes only when OK is pressed with
     * non-blank text.
     */
    private void showReplyDialog(String text) {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.reply_input_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.show();

        final EditText inputText = (EditText) dialog.findViewById(R.id.edt_reply_input);
        AppUtils.disableCopyPaste(inputText, getActivity());
        final TextView textLimit = (TextView) dialog.findViewById(R.id.text_limit);
        Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button ok = (Button) dialog.findViewById(R.id.btnOk);
        RelativeLayout replyInputContainer = (RelativeLayout) dialog.findViewById(R.id.reply_input_container);
        replyInputContainer.setBackground(AppUtils.createRoundedDrawable(Color.parseColor("#ffffff"),
                new float[]{8, 8, 8, 8, 8, 8, 8, 8}, 2, Color.parseColor("#ffffff")));

        // When the incoming text is the hint it is shown as a hint, so the field starts empty;
        // otherwise the text is prefilled and the counter shows its length against 250.
        if (text.equals(getResources().getString(R.string.hint_enter_reply))) {
            inputText.setHint(text);
        } else {
            inputText.setText(text);
            textLimit.setText(String.valueOf(inputText.getText().length()) + "/250");
        }

        inputText.addTextChangedListener(new TextWatcher() {
            // selectionStart and currentText hold the cursor and the last accepted text, so an
            // edit that breaks the line limit can be undone.
            int selectionStart = 0;
            String currentText = inputText.getText().toString();

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                selectionStart = inputText.getSelectionStart();
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textLimit.setText(String.valueOf(inputText.getText().length()) + "/250");
            }

            public void afterTextChanged(Editable s) {
                // The watcher removes itself while it may call setText, since that call would
                // otherwise trigger this watcher again; it is added back at the end.
                inputText.removeTextChangedListener(this);

                // limit the reply to six lines by restoring the previous text
                if (inputText.getLineCount() > 6) {
                    // Restores the last accepted text and the cursor position captured before the
                    // edit, so a paste or newline that makes a seventh line is rejected.
                    inputText.setText(currentText);
                    inputText.setSelection(selectionStart);
                } else {
                    currentText = inputText.getText().toString();
                }

                inputText.addTextChangedListener(this);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("StringFormatInvalid")
            public void onClick(View v) {
                // The text is trimmed, so input of only spaces or newlines counts as empty and
                // keeps the dialog open with a toast.
                String text = inputText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    AppUtils.showToast(getActivity(), getString(R.string.msg_text_not_empty),
                            Toast.LENGTH_SHORT, Gravity.CENTER);
                } else {
                    replyText.setText(text);
                    // The counter below the composer shows the trimmed length, which can be
                    // shorter than the count the dialog showed.
                    charLimitText.setText(String.format(getResources().getString(R.string.reply_char_limit), String.valueOf(text.length())));
                    dialog.dismiss();
                    sendButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Downloads one attachment off the main thread; execute takes the server URL and the row
     * position as a string, and the position is kept for refreshing the row afterwards.
     */
    private class AttachmentDownloadTask extends AsyncTask<String, Void, String> {

        MessageAttachment attachment;
        int position;
        public AttachmentDownloadTask(MessageAttachment attachment) {
            this.attachment = attachment;
        }

        @Override
        protected String doInBackground(String... params) {
            position = Integer.parseInt(params[1]);
            // The file goes into a folder named after the shown message's id under
            // "DownloadedMessage" in the app's external files directory.
            String filePath = AppUtils.downloadFileNamed(params[0],
                    getActivity().getExternalFilesDir(null) + File.separator + "DownloadedMessage"
                            + File.separator + message.getMessageId() + File.separator);

            return filePath;
        }

        @Override
        protected void onPostExecute(String filePath) {
            super.onPostExecute(filePath);

            AppUtils.dismissProgressDialog();
            // The string "fail" from downloadFileNamed marks a failed download and shows an error
            // toast without touching the stored attachment.
            if (filePath.equals("fail")) {
                AppUtils.showToast(getActivity(), getString(R.string.error_in_download_attachment), Toast.LENGTH_SHORT, Gravity.CENTER);
            } else {
                // A successful download stores the local path on the attachment and saves it, so
                // bindItem opens the file next time instead of downloading again.
                attachment.setLocalPath(filePath);
                String dbName = getResources().getString(R.string.student_db_name);
                DatabaseController.getInstance(getActivity()).getContent(dbName).saveAttachment(attachment);
                AppUtils.showToast(getActivity(), getString(R.string.msg_attachment_download_successfully), Toast.LENGTH_SHORT, Gravity.CENTER);
                // Both adapters refresh the same position when they have items, because the task
                // does not record which list the attachment came from.
                if (assignmentAdapter != null && assignmentAdapter.getItemCount() > 0) {
                    assignmentAdapter.refresh(position);
                }
                if (replyAdapter != null && replyAdapter.getItemCount() > 0) {
                    replyAdapter.refresh(position);
                }
                // Raises the list refresh flag so the list screen shows the new download state.
                PreferenceUtils.putBoolean2("pref_key_is_refresh_message_list", true, getActivity());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgressDialog(getResources().getString(R.string.al_please_wait), getActivity());
        }
    }

    /**
     * Called by the adapters for an attachment tap: a downloaded attachment opens from its local
     * path, or shows a toast when the path is empty, and any other starts a download.
     */
    @Override
    public void bindItem(final int position, final MessageAttachment attachment) {
        if (attachment.isDownloaded()) {
            if (TextUtils.isEmpty(attachment.getLocalPath())) {
                AppUtils.showToast(getActivity(), getString(R.string.local_file_path_not_found), Toast.LENGTH_SHORT, Gravity.CENTER);
            } else {
                AppUtils.openFile(attachment.getLocalPath(), getActivity());
            }
        } else {
            AttachmentDownloadTask downloadTask = new AttachmentDownloadTask(attachment);
            downloadTask.execute(attachment.getServerUrl(), String.valueOf(position));
        }
    }

    @Override
    public void bindItemView(Message message, int position, RelativeLayout messageRow, TextView avatar, TextView date, TextView txtMore) {
        // Do nothing
    }

    /**
     * An empty result or a blank title gives a generic error; otherwise the title is shown as the
     * message, except when the priority is 600, where only the dialog is dismissed.
     */
    @Override
    public void onRequestFailed(RequestItem resultItem) {
        if (resultItem == null || resultItem.getTitle() == null || resultItem.getTitle().equals("")) {
            AppUtils.dismissProgressDialog();
            AppUtils.showToast(getActivity(), getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
        } else {
            int errorCode = resultItem.getPriority();
            AppUtils.dismissProgressDialog();

            if (errorCode != 600) {
                AppUtils.showToast(getActivity(), resultItem.getTitle(), Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        }
    }

    /**
     * Each step of the send chain comes back here by endpoint; results with a blank title are
     * ignored, which leaves the progress dialog open.
     */
    @Override
    public void onRequestSucceeded(RequestItem resultItem) {
        ApiEndpoint tag = resultItem.getEndpoint();
        if (resultItem != null && resultItem.getTitle() != null && !resultItem.getTitle().equals("")) {
            switch (tag) {
                case USER_SEND_MESSAGE:
                    new MessageRequestTask(ApiEndpoint.USER_SEND_MESSAGE).execute(resultItem);
                    break;
                case USER_SEND_MESSAGE_ATTACHMENTS:
                    // Each acknowledged upload lowers the counter and updates the progress text,
                    // so with 3 uploads the first success shows "1 of 3 Attachments uploaded.";
                    // only the success that reaches 0 starts the next step.
                    pendingAttachments--;
                    AppUtils.updateProgressMessage((totalAttachments - pendingAttachments) + " of " + totalAttachments + " Attachments uploaded.");
                    if (pendingAttachments == 0) {
                        new MessageRequestTask(ApiEndpoint.USER_SEND_MESSAGE_ATTACHMENTS).execute(resultItem);
                    }
                    break;
                case USER_GET_MESSAGE_LIST:
                    new MessageRequestTask(ApiEndpoint.USER_GET_MESSAGE_LIST).execute(resultItem);
                    break;
                // Once the server accepts the completed status, the message list is fetched so the
                // reply arrives in the stored list.
                case USER_SEND_MESSAGE_STATUS:
                    fetchMessages();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Loads stored messages whose parent is the shown message; populateMessage and clearUIControls
     * use this to fill the reply list.
     */
    private CopyOnWriteArrayList<Message> getStoredReplies() {
        String dbname = getResources().getString(R.string.student_db_name);
        return DatabaseController.getInstance(getActivity()).getContent(dbname).getChildMessages(message.getMessageId());
    }

    /**
     * Runs one step of the send chain: the background part does the parsing and database work for
     * the list step, and the post-execute part on the main thread starts the next network call or
     * resets the UI, depending on requestType.
     */
    public class MessageRequestTask extends AsyncTask<RequestItem, Void, Object> {

        ApiEndpoint requestType;
        public MessageRequestTask(ApiEndpoint requestType) {
            this.requestType = requestType;
        }

        @Override
        protected Object doInBackground(RequestItem... items) {
            switch (requestType) {
                // Returns true once every upload has been counted back; onPostExecute makes the
                // same counter check before requesting the status.
                case USER_SEND_MESSAGE_ATTACHMENTS:
                    if (pendingAttachments <= 0) {
                        return true;
                    } else {
                        return null;
                    }
                case USER_GET_MESSAGE_LIST:
                    RequestItem item = items[0];
                    // The fetched list is parsed and saved first, and pendingMessage is saved
                    // after it, so the local copy of the reply is written after the server's list.
                    parseMessageList(item.getTitle());
                    String dbname = getResources().getString(R.string.student_db_name);
                    DatabaseController.getInstance(getActivity()).getContent(dbname).saveMessage(pendingMessage);
                    return null;
                default:
                    return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object status) {
            switch (requestType) {
                case USER_SEND_MESSAGE:
                    try {
                        // With attachments, the counters are set to the array length before any
                        // upload starts, so the callbacks can count down; without attachments the
                        // chain goes straight to fetchMessages.
                        if (!TextUtils.isEmpty(pendingMessage.getAttachmentUrl())) {
                            JSONArray arr = new JSONArray(pendingMessage.getAttachmentUrl());
                            pendingAttachments = arr.length();
                            totalAttachments = arr.length();

                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                if (AppUtils.hasJsonKey(obj, "url")) {
                                    String path = obj.getString("url");
                                    String size = obj.getString("size");
                                    // One upload is started per entry with the stored path and
                                    // size under the new message's id; every result returns
                                    // through onRequestSucceeded as USER_SEND_MESSAGE_ATTACHMENTS.
                                    ServiceController.getInstance(getActivity()).getService().sendAttachment(path, size,
                                            pendingMessage.getMessageId(), pendingMessage.getUserId(),
                                            ApiEndpoint.USER_SEND_MESSAGE_ATTACHMENTS, MessageDetailFragment.this);
                                }
                            }

                        } else {
                            fetchMessages();
                        }
                    } catch (Exception e) {
                        AppUtils.dismissProgressDialog();
                        e.printStackTrace();
                    }
                    break;
                case USER_SEND_MESSAGE_ATTACHMENTS:
                    if (pendingAttachments <= 0) {
                        AppUtils.updateProgressMessage(getString(R.string.message_send));
                        // Reports the completed status for the new message id; its success leads
                        // to fetchMessages.
                        ServiceController.getInstance(getActivity()).getService()
                                .requestStatus(getString(R.string.message_completed_status),
                                        pendingMessage.getMessageId(),
                                        ApiEndpoint.USER_SEND_MESSAGE_STATUS, MessageDetailFragment.this);
                    }
                    break;
                case USER_GET_MESSAGE_LIST:
                    // Reached only after the list was parsed and saved, so clearUIControls reloads
                    // replies that include the new one.
                    clearUIControls();
                    break;
                default:
                    break;
            }
        }
    }

    private void fetchMessages() {
        // Reads the last download marker under a key made of year, month and user code; for a
        // message without a date and user code U7 the key is
        // "0_0_U7_pref_message_last_downloaddate", and a missing marker is passed as "".
        String lastdate = PreferenceUtils.getString2(String.format("%1$s_%2$s_%3$s_pref_message_last_downloaddate",
                String.valueOf(year), String.valueOf(month), AppUtils.getUserCode(getActivity())),
                "", getActivity());

        // Without a network the chain ends here with a toast and the dialog dismissed, and the
        // composer is not reset.
        if (AppUtils.isNetworkConnected(getActivity())) {
            ServiceController.getInstance(getActivity()).getService()
                    .requestMessageList(AppUtils.getUserCode(getActivity()),
                            String.valueOf(month), String.valueOf(year), lastdate,
                            ApiEndpoint.USER_GET_MESSAGE_LIST, MessageDetailFragment.this);
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
            AppUtils.dismissProgressDialog();
        }
    }

    /**
     * Turns the response's "MessageList" array into Message objects with only the keys present
     * set, saves them, and updates the download marker; it runs from MessageRequestTask's
     * background step.
     */
    public void parseMessageList(String response) {
        CopyOnWriteArrayList<Message> messages = new CopyOnWriteArrayList<Message>();

        try {
            JSONObject object = new JSONObject(response);

            if (!object.isNull("MessageList")) {
                JSONArray jsonArray = object.getJSONArray("MessageList");
                Message message;
                JSONObject messageObj;

                for (int i = 0; i < jsonArray.length(); i++) {
                    message = new Message();
                    messageObj = jsonArray.getJSONObject(i);

                    if (AppUtils.hasJsonKey(messageObj, "MessageID")) {
                        message.setMessageId(messageObj.getString("MessageID"));
                    }
                    if (AppUtils.hasJsonKey(messageObj, "ParentMessageId")) {
                        message.setParentMessageId(messageObj.getString("ParentMessageId"));
                    }
                    if (AppUtils.hasJsonKey(messageObj, "Title")) {
                        message.setTitle(messageObj.getString("Title"));
                    }
                    if (AppUtils.hasJsonKey(messageObj, "SubTitle")) {
                        message.setSubTitle(messageObj.getString("SubTitle"));
                    }
                    if (AppUtils.hasJsonKey(messageObj, "Content")) {
                        message.setContent(messageObj.getString("Content"));
                    }
                    if (AppUtils.hasJsonKey(messageObj, "DateTime")) {
                        message.setDate(messageObj.getString("DateTime"));
                    }
                    if (AppUtils.hasJsonKey(messageObj, "ModifiedTime")) {
                        message.setModifiedDate(messageObj.getString("ModifiedTime"));
                    }
                    if (AppUtils.hasJsonKey(messageObj, "UserID")) {
                        message.setMessageUserId(messageObj.getString("UserID"));
                    }
                    // The owning user is always the current user code, while the sender from
                    // "UserID" goes into the message user id.
                    message.setUserId(AppUtils.getUserCode(getActivity()));
                    if (AppUtils.hasJsonKey(messageObj, "RoleName")) {
                        message.setRoleName(messageObj.getString("RoleName"));
                    }

                    if (AppUtils.hasJsonKey(messageObj, "IsReply")) {
                        message.setReply(AppUtils.intToBool(messageObj.getInt("IsReply")));
                    }

                    if (AppUtils.hasJsonKey(messageObj, "IsDeleted")) {
                        message.setDeleted(AppUtils.intToBool(messageObj.getInt("IsDeleted")));
                    }

                    // Attachment lists keep the raw JSON as the attachment url string and also
                    // become MessageAttachment objects with URL-decoded server urls, tied to the
                    // message id.
                    if (!messageObj.isNull("AttachmentUrl")) {
                        JSONArray array = messageObj.getJSONArray("AttachmentUrl");
                        message.setAttachmentUrl(array.toString());
                        ArrayList<MessageAttachment> attchments = new ArrayList<MessageAttachment>();
                        for (int j = 0; j < array.length(); j++) {
                            MessageAttachment attchment = null;
                            JSONObject attchmentObj = array.getJSONObject(j);
                            attchment = new MessageAttachment();
                            if (AppUtils.hasJsonKey(attchmentObj, "url")) {
                                String url = ApiRequestFactory.urlDecode(attchmentObj.getString("url"));
                                attchment.setServerUrl(url);
                            }
                            if (AppUtils.hasJsonKey(attchmentObj, "size")) {
                                attchment.setSize(attchmentObj.getString("size"));
                            }
                            attchment.setMessageId(message.getMessageId());
                            attchments.add(attchment);
                        }

                        message.setAttachmentList(attchments);
                    }

                    messages.add(message);
                }
            }

            // Only a non-empty list saves messages and moves the marker, so an empty response
            // keeps the old marker for the next fetch.
            if (messages.size() > 0) {
                // The "ludt" value becomes the last download marker under the same year, month and
                // user key that fetchMessages reads.
                if (!object.isNull("ludt")) {
                    String lastdate = object.getString("ludt");
                    PreferenceUtils.putString2(String.format("%1$s_%2$s_%3$s_pref_message_last_downloaddate",
                            String.valueOf(year), String.valueOf(month), AppUtils.getUserCode(getActivity())),
                            lastdate, getActivity());
                }

                String dbname = getResources().getString(R.string.student_db_name);
                DatabaseController.getInstance(getActivity()).getContent(dbname).saveMessages(messages);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the composer after a finished send: replies are reloaded, the counter goes back to 0,
     * the hint is put back so sendReply treats the field as empty, attachment rows are removed and
     * send is disabled.
     */
    private void clearUIControls() {
        replyAdapter.setList(getStoredReplies());
        replyDisplayContainer.setVisibility(View.VISIBLE);
        charLimitText.setText(String.format(getResources().getString(R.string.reply_char_limit), String.valueOf(0)));
        replyText.setText(getResources().getString(R.string.hint_enter_reply));
        allAttachmentContainer.removeAllViews();
        scroller.fullScroll(130);
        sendButton.setEnabled(false);
        AppUtils.dismissProgressDialog();
        AppUtils.showToast(getActivity(), getResources().getString(R.string.message_send_success), Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    @Override
    public void onDontShowAgainChanged(boolean doNotShowAgain) {
        // The stored flag is the inverse of the checkbox, so ticking "don't show again" stores
        // false.
        PreferenceUtils.putBoolean2("pref_key_is_help_show_message", !doNotShowAgain, getActivity());
    }

    @Override
    public void onHelpDismissed() {
        PreferenceUtils.putBoolean2("pref_key_is_help_show_message", false, getActivity());
    }

    @Override
    public void onHelpNext(boolean isSkipped) {
        // Skipping records the skip flag and turns off future help; either way the tour moves on
        // to the next step.
        if (isSkipped) {
            PreferenceUtils.putBoolean2("pref_key_is_help_skip_show_message", true, getActivity());
            if (PreferenceUtils.getBoolean2("pref_key_is_help_show_message", true, getActivity())) {
                PreferenceUtils.putBoolean2("pref_key_is_help_show_message", false, getActivity());
            }
        }

        helpStep++;

        // Steps past the reply step, the last one, end the tour without showing another tip.
        if (helpStep != 0 && helpStep <= helpStepReply) {
            showHelpTip();
        }
    }

    /**
     * Picks the target view and texts for the current step; the reply step is the last, uses the
     * "got it" label, passes show-again as false and sets gravity 1, while the earlier steps use
     * gravity 0.
     */
    public void showHelpTip() {
        boolean isShowAgain = PreferenceUtils.getBoolean2("pref_key_is_help_show_message", true, getActivity());

        String nextText = getResources().getString(R.string.next), header = "";
        String desc = "";
        TextView targetView = null;
        boolean isLastStep = false;
        int gravity = 0;

        // A step outside 1 to 3 leaves the target null and the texts empty and still calls
        // showCustomPopup.
        if (helpStep == helpStepSend) {
            targetView = sendButton;
            header = getResources().getString(R.string.msg_send);
            desc = getResources().getString(R.string.msg_send_desc);
            isLastStep = false;
            gravity = 0;
        } else if (helpStep == helpStepAttachment) {
            targetView = attachmentIcon;
            header = getResources().getString(R.string.msg_attachment);
            desc = getResources().getString(R.string.msg_attchment_desc);
            isLastStep = false;
            gravity = 0;
        } else if (helpStep == helpStepReply) {
            targetView = replyText;
            header = getResources().getString(R.string.msg_enter_reply);
            desc = getResources().getString(R.string.msg_enter_reply_desc);
            isShowAgain = false;
            isLastStep = true;
            nextText = getResources().getString(R.string.gotit);
            gravity = 1;
        }

        // Passes this fragment as listener, so the popup reports back through onHelpNext,
        // onHelpDismissed and onDontShowAgainChanged, and passes the stored skip flag.
        AppUtils.showCustomPopup(getActivity(), targetView, header, nextText, desc, isLastStep, isShowAgain, gravity, this,
                PreferenceUtils.getBoolean2("pref_key_is_help_skip_show_message", false, getActivity()));
    }
}
