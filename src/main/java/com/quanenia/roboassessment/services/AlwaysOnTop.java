/*
 * Background service that polls the foreground app every second through ForegroundMonitor.
 * Whenever any other package comes to the front, it asks the system to kill that package's
 * background processes and brings DynamicTestDisplayActivity back to the front. The static start
 * and stop helpers control it. onCreate registers a receiver for a private stop broadcast and
 * starts monitoring, and onDestroy stops monitoring and unregisters that receiver.
 */
package com.quanenia.roboassessment.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.quanenia.roboassessment.test.DynamicTestDisplayActivity;

import app.resource.BoolRes;
import app.resource.StringResources;
import app.foreground.ForegroundMonitor;

public class AlwaysOnTop extends Service {

    /**
     * The action string is built from the Package object's string form, so any sender of the stop
     * broadcast must build it the same way.
     */
    private static final String STOP_SERVICE = AlwaysOnTop.class.getPackage() + ".stop";
    private BroadcastReceiver stopServiceReceiver;

    public static void start(Context context) {
        // A null context is ignored instead of throwing.
        if (context == null) {
            return;
        }
        context.startService(new Intent(context, AlwaysOnTop.class));
    }

    // Kills the other app's background processes and brings the test screen back to the front.
    private void killAppAndShowDisplay(String packageName) {
        // The kill only reaches background processes and needs the matching permission; any
        // exception is caught so the test screen is still brought forward.
        try {
            ActivityManager am = (ActivityManager) getBaseContext().getSystemService(getBaseContext().ACTIVITY_SERVICE);
            am.killBackgroundProcesses(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getResources().getBoolean(BoolRes.is_debug_enabled)) {
            Log.d("SAN", getString(StringResources.app_name) + " blocked : " + packageName);
        }

        Intent displayIntent = new Intent(getApplicationContext(), DynamicTestDisplayActivity.class);
        // NEW_TASK is required to start an activity from a Service context, and REORDER_TO_FRONT
        // raises an existing instance instead of creating another.
        displayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        displayIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(displayIntent);
        if (getResources().getBoolean(BoolRes.is_debug_enabled)) {
            Log.d("SAN", "DynamicTestDisplayActivity Activity called from AlwayonTop");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerStopReceiver();
        startAppMonitoring();
    }

    private void registerStopReceiver() {
        stopServiceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stopSelf();
            }
        };

        // The flag overload exists from API 33; RECEIVER_NOT_EXPORTED keeps other apps from
        // sending the stop broadcast.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(stopServiceReceiver, new IntentFilter(STOP_SERVICE), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(stopServiceReceiver, new IntentFilter(STOP_SERVICE));
        }
    }

    private void startAppMonitoring() {
        ForegroundMonitor monitor = ForegroundMonitor.getInstance();
        monitor.setListener(new ForegroundMonitor.ForegroundListener() {
            @Override
            public void onForegroundChanged(String packageName) {
                // The app's own package is skipped so its test screen does not trigger itself; the
                // comparison ignores case.
                if (!packageName.equalsIgnoreCase(getPackageName())) {
                    killAppAndShowDisplay(packageName);
                }
            }
        });
        // Polls once every 1000 ms, so another app can stay in front for up to about a second
        // before it is caught.
        monitor.setIntervalMillis(1000);
        monitor.start(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Monitoring stops first so no callback starts the display activity while the service
        // shuts down.
        stopAppMonitoring();
        unregisterStopReceiver();
        stopSelf();
    }

    private void stopAppMonitoring() {
        // Guards against getInstance returning null before calling stop.
        if (ForegroundMonitor.getInstance() != null) {
            ForegroundMonitor.getInstance().stop();
        }
    }

    private void unregisterStopReceiver() {
        // The receiver is registered once in onCreate, so this single unregister matches it.
        unregisterReceiver(stopServiceReceiver);
    }

    public static void stop(Context context) {
        if (context == null) {
            return;
        }
        // Stopping the service runs onDestroy, which ends monitoring and removes the receiver.
        context.stopService(new Intent(context, AlwaysOnTop.class));
    }
}
