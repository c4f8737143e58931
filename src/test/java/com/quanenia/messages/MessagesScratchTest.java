package com.quanenia.messages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;

import lorritra.lorritra.PreferenceUtils;
import support.Backend;
import support.Ui;

@RunWith(RobolectricTestRunner.class)
public class MessagesScratchTest {
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        backend.pointAppAt(app);
        HttpURLConnection c = (HttpURLConnection) new URL(backend.rootUrl + "api/user_authentication_by_username_password").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("anita:anita@123".getBytes()));
        c.setDoOutput(true);
        c.getOutputStream().write("{}".getBytes());
        c.getInputStream().close();
        PreferenceUtils.putString2("pref_key_user_token", c.getHeaderField("Token"), app);
        PreferenceUtils.putString2("pref_uservo_usercode", "STU001", app);
    }

    @After
    public void stop() { backend.stop(); }

    @Test
    public void inbox() throws Exception {
        MessageListActivity a = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        try {
            Ui.waitFor(() -> false, 5000);
        } catch (AssertionError e) { }
        System.out.println(Ui.describe(a.getWindow().getDecorView()));
    }
}
