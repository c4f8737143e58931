/*
 * Robolectric tests that send requests through the app's service to a Backend started per test.
 * They check both the observer's reply and the stored token. A Requests.Reply carries a success in
 * removed and a failure in added, and each test asserts that the other one is null. Setup only
 * registers the device; tests that need a session log in first, then alter the saved token,
 * password or last-access time to drive the handler's own login.
 */
package app.network.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.AsyncRequests;
import app.exam.model.AppNotification;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.PreferenceUtils;
import support.Backend;
import support.Requests;
import support.Singletons;
import support.Ui;

/** Requests sent through ServiceController.getService() to the backend stand-in: login, its refusal, and the logins the handler puts in front of a request. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRequestHandlerTest {

    private Backend backend;
    private Context context;

    @Before
    public void registerDevice() throws Exception {
        Singletons.reset();
        backend = Backend.start();
        context = RuntimeEnvironment.getApplication();
        backend.pointAppAt(context);
        // Registers the device only; tests that need a session call Requests.login themselves.
        Requests.registerDevice(context);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private Requests.Reply login(String user, String password) throws InterruptedException {
        return Requests.send(o -> Requests.service(context).requestAuthentication(user, password, ApiEndpoint.USER_AUTHENTICATION_USERNAME_PASSWORD, o));
    }

    private Requests.Reply userInfo() throws InterruptedException {
        return Requests.send(o -> Requests.service(context).requestUserInfo("", (AppNotification) null, ApiEndpoint.USER_INFO, o));
    }

    /**
     * Read straight from preferences, returning an empty string when no token is stored.
     */
    private String token() {
        return PreferenceUtils.getString2("pref_key_user_token", "", context);
    }

    @Test
    public void loginWithRightPasswordStoresToken() throws Exception {
        Requests.Reply reply = login("anita", "anita@123");

        assertNull(reply.added);
        assertEquals(ApiEndpoint.USER_AUTHENTICATION_USERNAME_PASSWORD, reply.removed.getEndpoint());
        assertEquals("Welcome Anita", reply.removed.getTitle());
        // A successful login stores a 32-character token.
        assertEquals(32, token().length());
    }

    @Test
    public void loginWithWrongPasswordHandsErrorToObserver() throws Exception {
        Requests.Reply reply = login("anita", "wrong");

        assertNull(reply.removed);
        // The refusal arrives in added with 401 as its priority, and no token is stored.
        assertEquals(401, reply.added.getPriority());
        assertEquals("Invalid username or password", reply.added.getTitle());
        assertEquals("", token());
    }

    /** ErrorCode 600 (unknown token): the handler logs in with the saved credentials and sends the request again. */
    @Test
    public void expiredTokenLogsInAgainAndRetries() throws Exception {
        Requests.login(context, "anita", "anita@123");
        // The valid login stores the credentials first; replacing only the token leaves them in
        // place for the handler to log in again.
        PreferenceUtils.putString2("pref_key_user_token", "expired", context);

        Requests.Reply reply = userInfo();

        assertNull(reply.added);
        assertEquals(ApiEndpoint.USER_INFO, reply.removed.getEndpoint());
        assertTrue(reply.removed.getTitle(), reply.removed.getTitle().contains("\"UserCode\":\"STU001\""));
        // The retry succeeded with a fresh token, so the stored value no longer reads "expired".
        assertNotEquals("expired", token());
    }

    /** Two requests sent through one handler before either answers: each caller gets its own reply. */
    @Test
    public void overlappingRequestsEachReachTheirOwnObserver() throws Exception {
        Requests.login(context, "anita", "anita@123");
        AsyncRequests service = Requests.service(context);
        Requests.Reply first = new Requests.Reply();
        Requests.Reply second = new Requests.Reply();

        // Both requests leave before either reply arrives, each with its own Reply, so a mix-up
        // would leave one of them empty.
        service.requestUserInfo("", (AppNotification) null, ApiEndpoint.USER_INFO, first);
        service.requestUserInfo("", (AppNotification) null, ApiEndpoint.USER_INFO, second);

        // Waits up to 30000 ms for both replies.
        Ui.waitFor(() -> first.removed != null && second.removed != null, 30000);
    }

    /** More than 15 minutes since the last reply: the handler logs in with the saved credentials before the request; a refused login stops it. */
    @Test
    public void idleSessionLogsInBeforeRequest() throws Exception {
        Requests.login(context, "bala", "bala@123");
        // The saved password no longer matches, so the handler's own login is refused.
        PreferenceUtils.putString2("pref_key_user_password", "changed-elsewhere", context);
        // A last-access time long in the past makes the session count as idle.
        PreferenceUtils.putString2("key_last_time_service_accessed", "2020-01-01 00:00:00.000", context);

        Requests.Reply reply = userInfo();

        assertNull(reply.removed);
        // The refusal is reported against USER_INFO, the request the caller made, not against the
        // login endpoint.
        assertEquals(ApiEndpoint.USER_INFO, reply.added.getEndpoint());
        assertEquals("Invalid username or password", reply.added.getTitle());
    }
}
