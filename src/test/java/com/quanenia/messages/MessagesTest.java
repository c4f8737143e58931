/*
 * Logs in through Session against a fresh Backend and opens the messages screen from the home
 * page's drawer. It checks the inbox, detail and compose screens against both the local student
 * database and the backend's own message list. The @Before step builds MessageListActivity from
 * the Intent the drawer recorded and waits for two rows on the current month page; every test
 * starts from that inbox. Robolectric does not launch child screens by itself, so each helper
 * takes the next started Intent, checks its target class and builds the activity from it. Dialogs
 * are reached through ShadowDialog's latest dialog, and toasts through the latest toast's text
 * view.
 */
package com.quanenia.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanenia.robomateplus.LandingPage;
import com.robomateplus.arullearning.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import app.controller.DatabaseController;
import app.api.CacheStore;
import app.exam.model.Message;
import lorritra.lorritra.PreferenceUtils;
import support.Backend;
import support.Session;
import support.Ui;

/** Messages: a seed student opens the inbox from the home page's drawer, reads and replies, and composes. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private Backend backend;
    private Application app;
    private MessageListActivity inbox;

    @Before
    public void openInboxFromDrawer() throws Exception {
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // Session.login returns the first screen after login, which must be the home page so that
        // the drawer exists.
        Activity landing = Session.login(backend, "anita", "anita@123");
        assertEquals(LandingPage.class, landing.getClass());
        Ui.tapDrawerItem(landing, app.getString(R.string.title_section_messages));
        // The drawer may start the activity after a delay, so the test peeks until an Intent is
        // queued and only then takes it.
        Ui.waitFor(() -> shadowOf(landing).peekNextStartedActivity() != null, 10000);
        Intent opened = shadowOf(landing).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), opened.getComponent().getClassName());
        inbox = Robolectric.buildActivity(MessageListActivity.class, opened).setup().get();
        // Two rows is the current month's message count from the backend; before that, the adapter
        // may be unset or empty.
        Ui.waitFor(() -> messageRows(inbox).getAdapter() != null && messageRows(inbox).getAdapter().getItemCount() == 2, 20000);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The inbox lists this month's messages of the stand-in, stores them in the student DB, and the search narrows them. */
    @Test
    public void inboxListsTheStandInMessagesAndSearches() throws Exception {
        // Ui.describe renders the view tree as text, and the checks look for quoted titles and
        // sender names in it.
        String screen = Ui.describe(inbox.getWindow().getDecorView());
        assertTrue(screen, screen.contains("\"Welcome\"") && screen.contains("\"Mr. Kumar\""));
        assertTrue(screen, screen.contains("\"Physics homework\""));
        // The flag shows the inbox has finished saving the fetched messages locally.
        assertTrue(PreferenceUtils.getBoolean2("pref_key_is_message_modified_change_done", false, app));
        Calendar now = Calendar.getInstance();
        // Calendar months count from 0, so 1 is added to get the month the database query takes.
        assertEquals(2, studentDb().getMessagesPage("STU001", now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR)).size());

        View page = inbox.findViewById(R.id.viewpager_message_list);
        // The search field is revealed by tapping its hint; setQuery with submit false filters as
        // if typed.
        Ui.tap(page.findViewById(R.id.hint_text_search));
        ((androidx.appcompat.widget.SearchView) page.findViewById(R.id.searchview)).setQuery("kum", false);
        Ui.waitFor(() -> messageRows(inbox).getAdapter().getItemCount() == 1, 5000);
        String filtered = Ui.describe(messageRows(inbox));
        assertTrue(filtered, filtered.contains("\"Mr. Kumar\"") && !filtered.contains("\"Welcome\""));

        Ui.tap(inbox.findViewById(R.id.txt_calender));
        Dialog picker = ShadowDialog.getLatestDialog();
        int[] monthViews = {R.id.txt_jan, R.id.txt_feb, R.id.txt_mar, R.id.txt_apr, R.id.txt_may, R.id.txt_jun,
                R.id.txt_jul, R.id.txt_aug, R.id.txt_sep, R.id.txt_oct, R.id.txt_nov, R.id.txt_dec};
        // Picks a month that differs from the current one: the previous month, or February in
        // January; for example, in March (index 2) it taps Feb (index 1).
        int otherMonth = now.get(Calendar.MONTH) == 0 ? 1 : now.get(Calendar.MONTH) - 1;
        Ui.tap(picker.findViewById(monthViews[otherMonth]));
        Ui.tap(picker.findViewById(R.id.btn_ok));
        // Tab positions follow month indexes, so the selected tab must equal the month tapped in
        // the picker.
        assertEquals(otherMonth, ((com.google.android.material.tabs.TabLayout) inbox.findViewById(R.id.tabs_month_list)).getSelectedTabPosition());
        // The chosen month has no messages, so its page shows the empty view once loaded.
        Ui.waitFor(() -> messageRows(inbox) != null && ((View) messageRows(inbox).getParent()).findViewById(R.id.no_message_data).isShown(), 10000);
    }

    /** Choosing only another year in the picker, same month, loads that year's month: the stand-in has none. */
    @Test
    public void pickingOnlyAnotherYearReloadsTheMonth() throws Exception {
        Ui.tap(inbox.findViewById(R.id.txt_calender));
        Dialog picker = ShadowDialog.getLatestDialog();
        // One step back changes only the picker's year and keeps the current month selected.
        Ui.tap(picker.findViewById(R.id.btn_previous));
        Ui.tap(picker.findViewById(R.id.btn_ok));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1), ((TextView) inbox.findViewById(R.id.txt_year)).getText().toString());
        Ui.waitFor(() -> ((View) messageRows(inbox).getParent()).findViewById(R.id.no_message_data).isShown(), 10000);
    }

    /** Opening a message marks it read; a reply with a document goes send → attachment → status, and the stand-in lists it back. */
    @Test
    public void readAndReplyWithAttachment() throws Exception {
        Activity detail = openMessage("Mr. Kumar");
        TextView content = detail.findViewById(R.id.msg_detail_content);
        assertEquals("Solve the exercises on refraction and send your answers.", content.getText().toString());
        // Opening the detail screen must already have marked MSG0002 read in the local database.
        assertTrue(readFlag("MSG0002"));

        Ui.tap(detail.findViewById(R.id.txt_enter_reply));
        Dialog replyDialog = ShadowDialog.getLatestDialog();
        ((EditText) replyDialog.findViewById(R.id.edt_reply_input)).setText("My answers are attached.");
        // Confirming the dialog only sets the reply text; nothing is sent until txt_msg_send is
        // tapped.
        Ui.tap(replyDialog.findViewById(R.id.btnOk));

        File notes = writeFile("answers.pdf", 2048);
        Ui.tap(detail.findViewById(R.id.tv_attachment_icon));
        pickDocument(detail, notes);
        // With reply text and a document both present, send becomes enabled.
        assertTrue(detail.findViewById(R.id.txt_msg_send).isEnabled());

        Ui.tap(detail.findViewById(R.id.txt_msg_send));
        // The wait needs both the stored child message and a non-empty attachment list, since the
        // attachment is recorded after the message.
        Ui.waitFor(() -> studentDb().getChildMessages("MSG0002").size() == 1
                && !studentDb().getChildMessages("MSG0002").get(0).getAttachmentList().isEmpty(), 30000);
        Message reply = studentDb().getChildMessages("MSG0002").get(0);
        assertEquals("My answers are attached.", reply.getContent());
        String stored = reply.getAttachmentList().get(0).getServerUrl();
        // The stored URL must sit under the API root's files/attachments/ path, and fetching it
        // must return exactly the bytes written.
        assertTrue(stored, stored.startsWith(PreferenceUtils.getString2("pref_api_root_url", "", app) + "files/attachments/"));
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(notes.toPath()), fetch(stored)));

        // The backend's own list must show the reply as a child of MSG0002 with one attachment.
        JSONObject listed = standInMessage(reply.getMessageId());
        assertEquals("MSG0002", listed.getString("ParentMessageId"));
        assertEquals(1, listed.getJSONArray("AttachmentUrl").length());
        // saved in the background; the reply list reloads from the store afterwards, on the main thread
        Ui.waitFor(() -> Ui.describe(detail.findViewById(R.id.message_reply_list)).contains("answers.pdf"), 30000);
        String replies = Ui.describe(detail.findViewById(R.id.message_reply_list));
        assertTrue(replies, replies.contains("\"My answers are attached.\"") && replies.contains("answers.pdf"));
    }

    /** A reply of only spaces is refused by the reply dialog, and send stays off. */
    @Test
    public void blankReplyIsRefused() throws Exception {
        Activity detail = openMessage("Mr. Kumar");
        Ui.tap(detail.findViewById(R.id.txt_enter_reply));
        Dialog replyDialog = ShadowDialog.getLatestDialog();
        ((EditText) replyDialog.findViewById(R.id.edt_reply_input)).setText("   ");
        Ui.tap(replyDialog.findViewById(R.id.btnOk));
        // The refusal shows this toast, keeps the dialog open and leaves send disabled.
        assertEquals(app.getString(R.string.msg_text_not_empty), latestToast());
        assertTrue(replyDialog.isShowing());
        assertFalse(detail.findViewById(R.id.txt_msg_send).isEnabled());
    }

    /** A six-line reply opened again in the reply dialog keeps its six lines when a seventh is typed. */
    @Test
    public void reopenedSixLineReplyRefusesASeventhLine() throws Exception {
        Activity detail = openMessage("Mr. Kumar");
        // Five newlines make six lines, so the append below tries a seventh.
        String sixLines = "1\n2\n3\n4\n5\n6";
        Ui.tap(detail.findViewById(R.id.txt_enter_reply));
        Dialog replyDialog = ShadowDialog.getLatestDialog();
        ((EditText) replyDialog.findViewById(R.id.edt_reply_input)).setText(sixLines);
        Ui.tap(replyDialog.findViewById(R.id.btnOk));

        Ui.tap(detail.findViewById(R.id.txt_enter_reply));
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.edt_reply_input);
        assertEquals(sixLines, input.getText().toString());
        // getLineCount is only meaningful after layout, hence the wait before moving the cursor to
        // the end.
        Ui.waitFor(() -> input.getLineCount() == 6, 5000);
        input.setSelection(input.length());
        input.getText().append("\n7");
        // The appended newline and 7 are rejected, leaving the six-line text as it was.
        assertEquals(sixLines, input.getText().toString());
    }

    /** The compose screen offers the stand-in's message types; the recipients follow the chosen type; the message reaches the stand-in. */
    @Test
    public void composeToRecipientOfChosenType() throws Exception {
        ComposeMessageActivity compose = openCompose();
        TextView type = compose.findViewById(R.id.txt_messagetype_name);
        // Doubt is the type shown before any choice is made.
        assertEquals("Doubt", type.getText().toString());

        Ui.tap(compose.findViewById(R.id.messagetype_container));
        chooseInDialog("Feedback");
        assertEquals("Feedback", type.getText().toString());

        Ui.tap(compose.findViewById(R.id.recipient_container));
        // Recipients load after the type dialog closes; the Feedback type lists two of them.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.recipient_list) != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recipient_list)).getAdapter().getItemCount() == 2, 10000);
        chooseInDialog("Front Office");
        assertEquals("Front Office", ((TextView) compose.findViewById(R.id.txt_recipient_name)).getText().toString());

        ((EditText) compose.findViewById(R.id.edt_enter_subject)).setText("Fee receipt");
        ((EditText) compose.findViewById(R.id.edt_enter_message)).setText("Please send the fee receipt for June.");
        Ui.tap(compose.findViewById(R.id.tv_attachment_icon));
        pickDocument(compose, writeFile("challan.pdf", 1024));
        Ui.tap(compose.findViewById(R.id.txt_msg_send));
        Ui.waitFor(compose::isFinishing, 20000);

        // The sent message is found by its content; if several matched, the last one would be
        // kept.
        JSONObject sent = null;
        JSONArray all = standInList().getJSONArray("MessageList");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("Content").equals("Please send the fee receipt for June.")) {
                sent = all.getJSONObject(i);
            }
        }
        assertTrue(sent != null);
        assertEquals("Fee receipt", sent.getString("SubTitle"));
        assertEquals("Front Office", sent.getString("RoleName"));
        assertEquals("STU001", sent.getString("UserID"));
        assertEquals(1, sent.getJSONArray("AttachmentUrl").length());
    }

    /** A message type tapped in the type dialog and then cancelled is not applied: the recipients are those of the shown type. */
    @Test
    public void cancelledMessageTypeKeepsRecipientsOfShownType() throws Exception {
        ComposeMessageActivity compose = openCompose();
        Ui.tap(compose.findViewById(R.id.messagetype_container));
        Dialog types = ShadowDialog.getLatestDialog();
        RecyclerView list = types.findViewById(R.id.recipient_list);
        // Rows exist only after the dialog's list has laid out.
        Ui.waitFor(() -> list.getChildCount() > 0, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.recipient_name)).getText().toString().equals("Feedback")) {
                Ui.tap(list.getChildAt(i).findViewById(R.id.recipient_list_container));
            }
        }
        // Cancel must discard the tapped Feedback row, so Doubt stays shown.
        Ui.tap(types.findViewById(R.id.btncancel));
        assertEquals("Doubt", ((TextView) compose.findViewById(R.id.txt_messagetype_name)).getText().toString());

        Ui.tap(compose.findViewById(R.id.recipient_container));
        // Waits for a showing dialog other than the closed type dialog, which is the recipients
        // dialog.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != types && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.recipient_list) != null, 10000);
        RecyclerView recipients = ShadowDialog.getLatestDialog().findViewById(R.id.recipient_list);
        assertEquals(1, recipients.getAdapter().getItemCount());   // Doubt goes to teachers only: Mr. Kumar
    }

    /** Send stays off for a blank message, a message without recipient is refused, and a file over the size limit is not attached. */
    @Test
    public void composeRefusesBlankMessageMissingRecipientAndOversizeFile() throws Exception {
        ComposeMessageActivity compose = openCompose();
        View send = compose.findViewById(R.id.txt_msg_send);
        ((EditText) compose.findViewById(R.id.edt_enter_message)).setText("   ");
        // Text of only spaces keeps send disabled.
        assertFalse(send.isEnabled());

        ((EditText) compose.findViewById(R.id.edt_enter_message)).setText("Hello");
        assertTrue(send.isEnabled());
        Ui.tap(send);
        assertEquals(app.getString(R.string.select_recipient_msg), latestToast());

        Ui.tap(compose.findViewById(R.id.tv_attachment_icon));
        // 6 MB exceeds the 5 MB limit named in the toast, so no attachment view is added.
        pickDocument(compose, writeFile("big.pdf", 6 * 1024 * 1024));
        assertEquals(String.format(app.getString(R.string.msg_comman_file_size_exceed), "5"), latestToast());
        assertEquals(0, ((android.view.ViewGroup) compose.findViewById(R.id.all_attachment_container)).getChildCount());
    }

    // ---------------------------------------------------------------- helpers

    private static RecyclerView messageRows(MessageListActivity activity) {
        // The pager adapter keeps one fragment per month; the current fragment's view holds the
        // message list, and it is null before that view exists.
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.viewpager_message_list);
        MessageListActivity.MonthPagerAdapter adapter = (MessageListActivity.MonthPagerAdapter) pager.getAdapter();
        View page = adapter.getItem(pager.getCurrentItem()).getView();
        return page == null ? null : page.findViewById(R.id.message_recycler_list);
    }

    private Activity openMessage(String title) throws Exception {
        RecyclerView rows = messageRows(inbox);
        // Only rows already laid out are searched, and every row whose title matches is tapped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.msg_title)).getText().toString().equals(title)) {
                Ui.tap(row.findViewById(R.id.message_list_container));
            }
        }
        Intent opened = shadowOf(inbox).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), opened.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(MessageDetailActivity.class, opened).setup().get();
        Ui.waitFor(() -> detail.findViewById(R.id.msg_detail_title) != null, 5000);
        return detail;
    }

    private ComposeMessageActivity openCompose() throws Exception {
        Ui.tap(inbox.findViewById(R.id.compose_message_fab));
        Intent opened = shadowOf(inbox).getNextStartedActivity();
        assertEquals(ComposeMessageActivity.class.getName(), opened.getComponent().getClassName());
        ComposeMessageActivity compose = Robolectric.buildActivity(ComposeMessageActivity.class, opened).setup().get();
        // The message type name filling in shows that compose has finished loading its types.
        Ui.waitFor(() -> ((TextView) compose.findViewById(R.id.txt_messagetype_name)).getText().length() > 0, 10000);
        return compose;
    }

    /** Taps the row named `name` in the open recipient/message-type dialog, then its Select button. */
    private static void chooseInDialog(String name) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recipient_list);
        Ui.waitFor(() -> list.getChildCount() > 0, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.recipient_name)).getText().toString().equals(name)) {
                Ui.tap(row.findViewById(R.id.recipient_list_container));
            }
        }
        // The dialog must close after Select, which shows the choice was accepted.
        Ui.tap(dialog.findViewById(R.id.btnSelect));
        assertFalse(dialog.isShowing());
    }

    /** Clicks the document entry and answers the picker Intent the app sends with the given file. */
    private static void pickDocument(Activity activity, File file) {
        Ui.tap(activity.findViewById(R.id.doc_container));
        // The app wraps its GET_CONTENT request in a chooser, and the result is delivered against
        // the chooser Intent itself.
        Intent chooser = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Idling the main looper runs the result handling before the caller checks the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private File writeFile(String name, int size) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength makes the file the requested size, for example 2048 zero bytes, and the
            // header text then overwrites its start.
            out.setLength(size);
            out.write(("%PDF-1.4 " + name).getBytes(StandardCharsets.US_ASCII));
        }
        return file;
    }

    private CacheStore studentDb() {
        return DatabaseController.getInstance(app).getContent(app.getString(R.string.student_db_name));
    }

    private boolean readFlag(String messageId) {
        Calendar now = Calendar.getInstance();
        for (Message m : studentDb().getMessagesPage("STU001", now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR))) {
            if (m.getMessageId().equals(messageId)) {
                // Only the current month's page of the student database is searched; an unknown id
                // fails the test.
                return m.isRead();
            }
        }
        throw new AssertionError("no message " + messageId);
    }

    private static String latestToast() {
        // Reads the R.id.text view of the toast's custom layout; ShadowToast keeps the most recent
        // toast.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    private byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** This month's message list as the stand-in answers it to the logged-in student. */
    private JSONObject standInList() throws Exception {
        Calendar now = Calendar.getInstance();
        HttpURLConnection c = (HttpURLConnection) new URL(backend.rootUrl + "api/get_message_list?userCode=STU001&courseCode="
                + (now.get(Calendar.MONTH) + 1) + "&productCode=" + now.get(Calendar.YEAR)).openConnection();
        // Calls the backend directly with the login token saved in preferences, sent as the Token
        // header.
        c.setRequestProperty("Token", PreferenceUtils.getString2("pref_key_user_token", "", app));
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private JSONObject standInMessage(String messageId) throws Exception {
        JSONArray all = standInList().getJSONArray("MessageList");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("MessageID").equals(messageId)) {
                return all.getJSONObject(i);
            }
        }
        throw new AssertionError("the stand-in does not list " + messageId + ": " + all);
    }
}
