/*
 * Follows a login whose course must come from an SD card. The login shows a location dialog. The
 * test builds a card folder under the app's external files directory, then picks a file on it in
 * the folder picker that the dialog starts. The card's Robomate folder is stored in preferences as
 * the location. A second login copies the course database from it, which is checked through a
 * per-product flag and the database content.
 */
package com.quanenia.robomateplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nononsenseapps.filepicker.FilePickerActivity;
import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.controller.DatabaseController;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import support.Backend;
import support.Requests;
import support.Session;
import support.Ui;

/**
 * A student whose course is sold on an SD card (seed: chitra, offline product P10SCI) is asked where the card is;
 * the location picked in the folder picker (a file on the card) is kept, and the next login copies the course database from the card.
 */
@RunWith(RobolectricTestRunner.class)
public class SdCardLocationTest {

    private Backend backend;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        Requests.noProxy();
        backend.stop();
    }

    /** The card as sold: <card>/Robomate/<product>/<course name>/<product>.db, the database taken from the stand-in's archive. */
    private void writeCard(File robomate) throws Exception {
        File folder = new File(robomate, "P10SCI" + File.separator + "Class 10 Science");
        // mkdirs returns false when the folder already exists, so a folder left over from an
        // earlier run fails this assertion.
        assertTrue(folder.mkdirs());
        // The archive is read straight from the backend's files URL. Only an entry whose name ends
        // in P10SCI.db is written, flattened into the course folder; Files.copy reads the
        // ZipInputStream only to the end of the current entry.
        try (InputStream in = new URL(backend.rootUrl + "files/coursedb/P10SCI.zip").openStream(); ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (entry.getName().endsWith("P10SCI.db")) {
                    Files.copy(zip, new File(folder, "P10SCI.db").toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Waits for the picker's list to show a row named name, and returns that row. */
    private static View row(RecyclerView list, String name) throws InterruptedException {
        // A one-element array lets the lambda hand the found row back, since captured locals must
        // be effectively final.
        View[] found = new View[1];
        Ui.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Rows without an android.R.id.text1 view are skipped, and the whole text must
                // equal the name.
                TextView text = list.getChildAt(i).findViewById(android.R.id.text1);
                if (text != null && name.equals(text.getText().toString())) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        }, 10000);
        return found[0];
    }

    @Test
    public void courseDatabaseIsCopiedFromThePickedSdCard() throws Exception {
        RoboLauncherActivity launcher = Session.launch(backend);
        Session.submit(launcher, "chitra", "chitra@123");
        // The SD-card dialog is recognised by its btnoffline button and must be showing. The card
        // is written only after it appears.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnoffline) != null, 30000);
        Dialog sdCardDialog = ShadowDialog.getLatestDialog();
        // The card is the folder extSdCard under the app's external files directory.
        File card = new File(app.getExternalFilesDir(null), "extSdCard");
        writeCard(new File(card, "Robomate"));
        // card.txt gives the picker a file to check on the card, yet the stored location is
        // expected to be the card's Robomate folder, not the file.
        assertTrue(new File(card, "card.txt").createNewFile());
        Ui.tap(sdCardDialog.findViewById(R.id.btnoffline));
        // The picker's start is only recorded; its intent is used below to build
        // FilePickerActivity.
        Intent request = shadowOf(launcher).getNextStartedActivity();

        // The person opens the card's folder in the picker, checks a file on it and confirms (storage access granted).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity picker = Robolectric.buildActivity(FilePickerActivity.class, request).setup().get();
        RecyclerView list = picker.findViewById(android.R.id.list);
        // The card folder's row is opened first, then the file in it is checked, and OK sets the
        // picker's result.
        Ui.tap(row(list, "extSdCard"));
        Ui.tap(row(list, "card.txt"));
        Ui.tap(picker.findViewById(R.id.nnf_button_ok));
        // The picker's result code and intent are handed back to the launcher by hand, since the
        // two activities were built separately.
        shadowOf(launcher).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(new File(card, "Robomate").getPath(), PreferenceUtils.getString2("pref_key_sdcard_location", "", app));
        // Receiving the result must also close the SD-card dialog.
        assertTrue(!sdCardDialog.isShowing());

        // A second login, with the location now stored, must reach LandingPage within 60000, which
        // allows time for the copy.
        Session.submit(launcher, "chitra", "chitra@123");
        assertEquals(LandingPage.class, Session.next(launcher, 60000).getClass());
        assertTrue(PreferenceUtils.getBoolean2("P10SCI_database_copy", false, app));
        assertTrue(DatabaseController.getInstance(app).getDatabase(AppUtils.getProductDbName(app), false).hasProductContent("P10SCI"));
    }
}
