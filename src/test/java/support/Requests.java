package support;

import android.content.Context;

import java.util.function.Consumer;

import app.api.AsyncRequests;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.ServiceController;
import app.exam.model.DeviceInfo;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

/** Sends requests through ServiceController.getInstance(ctx).getService() and waits on the main looper for the reply, as the app's observers get it. */
public final class Requests {

    private Requests() {
    }

    /** The first event a request hands its observer: removed on success, added with the error (getPriority() = code, getTitle() = text). */
    public static final class Reply implements RequestObserver {
        public RequestItem added;
        public RequestItem removed;

        @Override
        public void onRequestFailed(RequestItem item) {
            if (added == null && removed == null) {
                added = item;
            }
        }

        @Override
        public void onRequestSucceeded(RequestItem item) {
            if (added == null && removed == null) {
                removed = item;
            }
        }
    }

    public static Reply send(Consumer<RequestObserver> call) throws InterruptedException {
        Reply reply = new Reply();
        call.accept(reply);
        Ui.waitFor(() -> reply.added != null || reply.removed != null, 30000);
        return reply;
    }

    /** The reply of a request that must succeed. */
    public static RequestItem ok(Consumer<RequestObserver> call) throws InterruptedException {
        Reply reply = send(call);
        if (reply.added != null) {
            throw new AssertionError("refused: " + reply.added.getPriority() + " " + reply.added.getTitle());
        }
        return reply.removed;
    }

    /**
     * ConfigurationRequest always asks the built-in service_url_root (the reply names the API root the rest use), where no
     * stand-in runs under test. Sending this JVM's HTTP through the stand-in as a proxy answers it there; undo with noProxy().
     */
    public static void proxyThrough(Backend backend) {
        java.net.URI root = java.net.URI.create(backend.rootUrl);
        System.setProperty("http.proxyHost", root.getHost());
        System.setProperty("http.proxyPort", String.valueOf(root.getPort()));
        System.setProperty("http.nonProxyHosts", "");
    }

    public static void noProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
    }

    public static AsyncRequests service(Context context) {
        return ServiceController.getInstance(context).getService();
    }

    /** USER_DEVICE_REGISTRATION as the launcher sends it; the device code is kept where the launcher keeps it. */
    public static void registerDevice(Context context) throws InterruptedException {
        DeviceInfo device = new DeviceInfo();
        device.setDeviceID(AppUtils.getAndroidId(context));
        device.setModel("robolectric");
        RequestItem reply = ok(o -> service(context).registerDevice("", "", device, ApiEndpoint.USER_DEVICE_REGISTRATION, o));
        PreferenceUtils.putString2("pref_key_device_code", reply.getTitle(), context);
    }

    /** USER_AUTHENTICATION_USERNAME_PASSWORD; on success the credentials are kept as the launcher keeps them (the token is stored by the request). */
    public static void login(Context context, String user, String password) throws InterruptedException {
        ok(o -> service(context).requestAuthentication(user, password, ApiEndpoint.USER_AUTHENTICATION_USERNAME_PASSWORD, o));
        PreferenceUtils.putString2("pref_key_user_name", user, context);
        PreferenceUtils.putString2("pref_key_user_password", password, context);
    }
}
