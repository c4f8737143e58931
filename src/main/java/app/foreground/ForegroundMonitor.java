package app.foreground;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Polls the foreground app every interval and tells the listener when its package changes.
 * From Lollipop on it reads the usage events (usage access must be granted); before that, the
 * running process marked as foreground.
 */
public class ForegroundMonitor {

    public interface ForegroundListener {
        void onForegroundChanged(String packageName);
    }

    private static ForegroundMonitor instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ForegroundListener listener;
    private long intervalMillis = 1000;
    private Context context;
    private String lastPackage;
    private boolean running;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            String packageName = getForegroundPackage();
            if (packageName != null && !packageName.equals(lastPackage)) {
                lastPackage = packageName;
                if (listener != null) {
                    listener.onForegroundChanged(packageName);
                }
            }
            handler.postDelayed(this, intervalMillis);
        }
    };

    public static synchronized ForegroundMonitor getInstance() {
        if (instance == null) {
            instance = new ForegroundMonitor();
        }
        return instance;
    }

    public void setListener(ForegroundListener listener) {
        this.listener = listener;
    }

    public void setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public void start(Context context) {
        this.context = context.getApplicationContext();
        lastPackage = this.context.getPackageName();
        handler.removeCallbacks(poll);
        running = true;
        handler.postDelayed(poll, intervalMillis);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(poll);
        listener = null;
    }

    private String getForegroundPackage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usm == null) {
                return null;
            }
            long now = System.currentTimeMillis();
            UsageEvents events = usm.queryEvents(now - Math.max(intervalMillis, 1000) * 10, now);
            String foreground = null;
            UsageEvents.Event event = new UsageEvents.Event();
            while (events != null && events.hasNextEvent()) {
                events.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    foreground = event.getPackageName();
                }
            }
            return foreground;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.pkgList != null && process.pkgList.length > 0) {
                    return process.pkgList[0];
                }
            }
        }
        return null;
    }
}
