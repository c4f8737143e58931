package support;

import android.content.Context;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.robolectric.util.ReflectionHelpers;

import lorritra.lorritra.PreferenceUtils;

/** Runs the backend stand-in (stubs/backend/server.py) on a free port of this machine and points the app at it. */
public final class Backend {

    public final String rootUrl;
    private final Process process;

    private Backend(String rootUrl, Process process) {
        this.rootUrl = rootUrl;
        this.process = process;
    }

    public static Backend start() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File data = Files.createTempDirectory("backend").toFile();
        ProcessBuilder builder = new ProcessBuilder("python3", "stubs/backend/server.py", "--quiet",
                "--port", String.valueOf(port), "--data", data.getPath());
        builder.environment().put("TZ", java.util.TimeZone.getDefault().getID()); // the stand-in's "today" is the app's
        Process process = builder.redirectErrorStream(true).redirectOutput(new File(data, "server.log")).start();
        for (int i = 0; i < 200; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                Runtime.getRuntime().addShutdownHook(new Thread(process::destroy)); // the app's CrashHandler may end the JVM
                return new Backend("http://127.0.0.1:" + port + "/", process);
            } catch (java.io.IOException notYet) {
                Thread.sleep(50);
            }
        }
        process.destroy();
        throw new IllegalStateException("backend stand-in did not start: " + new String(Files.readAllBytes(new File(data, "server.log").toPath())));
    }

    /** The app's root URL setting, read by every request. */
    public void pointAppAt(Context context) {
        PreferenceUtils.putString2("pref_api_root_url", rootUrl, context);
    }

    /** Stops the stand-in. Requests still on their way are cancelled, so no late reply is delivered into the next test of this JVM. */
    public void stop() {
        app.storage.RequestManager requests = ReflectionHelpers.getStaticField(app.storage.RequestManager.class, "instance");
        if (requests != null) {
            requests.getRequestQueue().cancelAll(request -> true);
        }
        process.destroy();
    }
}
