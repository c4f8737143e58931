package com.quanenia.robomateplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nononsenseapps.filepicker.FilePickerActivity;
import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
 * J8: a student whose course is sold on an SD card (seed: chitra, offline product P10SCI) is asked where the card is;
 * the location picked in FilePickerActivity is kept, and the next login copies the course database from the card.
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
        assertTrue(folder.mkdirs());
        try (InputStream in = new URL(backend.rootUrl + "files/coursedb/P10SCI.zip").openStream(); ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (entry.getName().endsWith("P10SCI.db")) {
                    Files.copy(zip, new File(folder, "P10SCI.db").toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    @Test
    public void courseDatabaseIsCopiedFromThePickedSdCard() throws Exception {
        RoboLauncherActivity launcher = Session.launch(backend);
        Session.submit(launcher, "chitra", "chitra@123");
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnoffline) != null, 30000);
        Dialog sdCardDialog = ShadowDialog.getLatestDialog();
        Ui.tap(sdCardDialog.findViewById(R.id.btnoffline));
        Intent picker = shadowOf(launcher).getNextStartedActivity();
        assertEquals(FilePickerActivity.class.getName(), picker.getComponent().getClassName());

        // The person picks the card's Robomate folder in the picker (a device screen; the stand-in shows none).
        File robomate = new File(app.getExternalFilesDir(null), "extSdCard" + File.separator + "Robomate");
        writeCard(robomate);
        shadowOf(launcher).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(robomate)));
        assertEquals(robomate.getPath(), PreferenceUtils.getString2("pref_key_sdcard_location", "", app));
        assertTrue(!sdCardDialog.isShowing());

        Session.submit(launcher, "chitra", "chitra@123");
        assertEquals(LandingPage.class, Session.next(launcher, 60000).getClass());
        assertTrue(PreferenceUtils.getBoolean2("P10SCI_database_copy", false, app));
        assertTrue(DatabaseController.getInstance(app).getDatabase(AppUtils.getProductDbName(app), false).hasProductContent("P10SCI"));
    }
}
