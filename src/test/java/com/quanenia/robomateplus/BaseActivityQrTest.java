/*
 * Drives the home page's QR scan path against a local backend. Each test signs in, taps the
 * scanner button and builds the scanner activity from the captured request, with the code text in
 * its "data" extra. It then feeds the scanner's result back to the home page. The scan helper
 * waits until the page either starts another activity or shows a toast, and returns the started
 * intent or null. JSON codes, two link forms and an AES-encrypted, Base64 content code are checked
 * for the screen and extras each opens.
 */
package com.quanenia.robomateplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.quanenia.robomateplus.learning.CourseFixture;
import com.quanenia.robomateplus.qrcode.barcodereader.BarcodeCaptureActivity;
import com.quanenia.robomateplus.qrcode.barcodereader.YoutubeFullScreenActivity;
import com.robomateplus.arullearning.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lorritra.lorritra.AesCipher;
import lorritra.lorritra.Base64Codec;
import lorritra.videoview.VideoViewActivity;
import support.Backend;
import support.Requests;
import support.Singletons;
import support.Ui;

/** A QR code scanned from the home page's scanner button opens its player (BaseActivity.onActivityResult); the scanner stand-in returns the text it is given. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityQrTest {

    private Backend backend;
    private Application app;
    private LandingPage home;

    @Before
    public void setUp() throws Exception {
        // Reset before the backend starts and the student signs in, so this test begins from the
        // same shared state as the others.
        Singletons.reset();
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // Signs the seed student in against this backend and returns the home page that holds the
        // scanner button.
        home = CourseFixture.loggedIn(backend);
    }

    @After
    public void tearDown() {
        Requests.noProxy();
        backend.stop();
    }

    /** The scanner button, the scanner stand-in given the text, and its result back to the home page; returns what that opens (a declared activity). */
    private Intent scan(String text) throws InterruptedException {
        Ui.tap(home.findViewById(R.id.fab_qr_scanner));
        // The intent the button would start is taken from the shadow, so it can be replayed into a
        // real scanner activity and answered.
        Intent request = shadowOf(home).getNextStartedActivity();
        assertEquals(BarcodeCaptureActivity.class.getName(), request.getComponent().getClassName());
        // A copy of the request with the code text added is run through setup, so the scanner's
        // result code and result intent are already set when this returns.
        Activity scanner = Robolectric.buildActivity(BarcodeCaptureActivity.class, new Intent(request).putExtra("data", text)).setup().get();
        // Toast count before the result is delivered, so the wait below can tell a new toast,
        // meaning refusal, from older ones.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(home).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // Handling the result may finish later, so this polls for up to 10000 ms for either
        // outcome: a started activity or one more toast than counted.
        CourseFixture.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts, 10000);
        // Null when only a toast appeared, which is what the refusal test expects.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertTrue(opened == null || app.getPackageManager().resolveActivity(opened, 0) != null); // a declared screen, as a device requires
        return opened;
    }

    /**
     * Builds an encrypted code from a content code: its UTF-8 bytes go through AesCipher with the
     * qr_scanner_temp_key resource passed as both key arguments, then become Base64 text.
     */
    private static String encrypted(String productContentCode, Activity activity) throws Exception {
        String key = activity.getString(R.string.qr_scanner_temp_key);
        return Base64Codec.encode(AesCipher.encrypt(productContentCode.getBytes("UTF-8"), key, key));
    }

    @Test
    public void eachKindOfScannedCodeOpensItsPlayer() throws Exception {
        String mp4 = backend.rootUrl + "files/content/indicators.mp4";
        // A JSON code of type mp4 opens the video player with the url, unchanged, as the "path"
        // extra.
        Intent direct = scan("{\"type\":\"mp4\",\"url\":\"" + mp4 + "\"}");
        assertEquals(VideoViewActivity.class.getName(), direct.getComponent().getClassName());
        assertEquals(mp4, direct.getStringExtra("path"));

        // For type youtube the url field is passed through as the video id; the two link forms
        // below are reduced to the id alone, the short link by its path and the watch link by its
        // v parameter with the trailing &t dropped.
        Intent youtube = scan("{\"type\":\"youtube\",\"url\":\"kJQP7kiw5Fk\"}");
        assertEquals(YoutubeFullScreenActivity.class.getName(), youtube.getComponent().getClassName());
        assertEquals("kJQP7kiw5Fk", youtube.getStringExtra("videoid"));
        assertEquals("dQw4w9WgXcQ", scan("https://youtu.be/dQw4w9WgXcQ").getCharSequenceExtra("videoid").toString());
        assertEquals("M7lc1UVf-VE", scan("https://www.youtube.com/watch?v=M7lc1UVf-VE&t=10").getStringExtra("videoid"));

        // The encrypted content code opens the player with a path under the app's API root rather
        // than a URL given in the code, plus the code itself as an extra.
        Intent lecture = scan(encrypted("PC10CHE1V1", home));
        assertEquals(VideoViewActivity.class.getName(), lecture.getComponent().getClassName());
        assertEquals(CourseFixture.apiRoot(app) + "files/content/indicators.mp4", lecture.getStringExtra("path"));
        assertEquals("PC10CHE1V1", lecture.getStringExtra("productContentCode"));

        // Each opened intent is also launched, so the target screens must start without throwing
        // on the extras they were given.
        Robolectric.buildActivity(YoutubeFullScreenActivity.class, youtube).setup();
        Robolectric.buildActivity(VideoViewActivity.class, lecture).setup();
    }

    @Test
    public void codeThatIsNeitherALinkNorAValidKeyIsRefused() throws Exception {
        // Plain text is neither JSON, a link, nor a decryptable code, so nothing starts and scan
        // returns null.
        assertEquals(null, scan("not a lecture code"));
        // The refusal toast uses a custom layout, so its message is read from that layout's text
        // view.
        assertEquals("Not valid code.", ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
    }
}
