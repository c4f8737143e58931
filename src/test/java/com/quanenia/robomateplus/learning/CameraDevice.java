/*
 * Stands in for the device camera and its media store in Robolectric tests. install registers
 * MediaStoreProvider under the MediaStore authority, so an app insert there gets a numbered row
 * URI that maps to a JPEG path in the cache folder. takePhoto takes the activity's next
 * started-for-result intent and requires it to be an image capture. It writes a drawn page to the
 * file behind that intent's output URI, then delivers RESULT_OK. install must run before the app
 * inserts, and takePhoto only after the app has started the capture.
 */
package com.quanenia.robomateplus.learning;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/** The device's camera and media store: a capture request is answered by writing a photo where the app asked. */
final class CameraDevice {

    /**
     * Static helpers only, so it is never instantiated.
     */
    private CameraDevice() {
    }

    /** The media store of the device: rows of image files under the app's cache folder. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Row URI string to the file that row stands for; insert fills it, query reads it and
         * delete drops it.
         */
        private final Map<String, File> files = new HashMap<>();
        private int next;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // For example, a first insert into the images URI returns that URI with "/1" appended,
            // and maps it to DCIM_1.jpg.
            Uri row = Uri.withAppendedPath(uri, String.valueOf(++next));
            // Only the path is recorded; the file itself is written later by takePhoto.
            files.put(row.toString(), new File(getContext().getCacheDir(), "DCIM_" + next + ".jpg"));
            return row;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // One DATA column; a URI never inserted gives an empty cursor.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            File file = files.get(uri.toString());
            if (file != null) {
                cursor.addRow(new Object[]{file.getPath()});
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Reports one row deleted only when the URI was mapped.
            return files.remove(uri.toString()) == null ? 0 : 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // No row changes on update; the count is zero.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            // Any URI is reported as a JPEG.
            return "image/jpeg";
        }
    }

    static void install() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Answers the pending ACTION_IMAGE_CAPTURE of the activity with a photo of a written page. */
    static void takePhoto(Activity activity, String pageText) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        // An AssertionError here fails the test when the app started no capture, or started
        // something else.
        if (capture == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.intent.getAction())) {
            throw new AssertionError("no camera request: " + (capture == null ? null : capture.intent));
        }
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI must be one this provider handed out, or the cursor has no row to read
        // the path from.
        try (Cursor row = activity.getContentResolver().query(output, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            Files.write(new File(row.getString(0)).toPath(), page(pageText));
        }
        // The file is written before the result, so the app finds the photo at its own output URI;
        // the data intent is null.
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
    }

    private static byte[] page(String text) throws Exception {
        // 300 by 400 pixels of RGB with no alpha channel, which the JPEG writer can encode.
        BufferedImage image = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 300, 400);
        g.setColor(Color.BLUE);
        // Text baseline at x 20, y 40, on a white background.
        g.drawString(text, 20, 40);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", bytes);
        return bytes.toByteArray();
    }
}
