package lorritra;

import android.app.Application;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import app.main.StringResources;

/**
 * The app's Application: the Google Analytics tracker, the players' data sources and the
 * authority of the book content provider.
 */
public class RoboApplication extends Application {

    /** Authority of MTEBookProvider (ScheduleContract.AUTHORITY), as declared in the manifest. */
    public static final String contentAuthority = "com.robomateplus.arullearning.bookshelf";

    private Tracker mTracker;
    private String userAgent;

    @Override
    public void onCreate() {
        super.onCreate();
        userAgent = Util.getUserAgent(this, "RoboMatePlus");
    }

    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(StringResources.robomate_analytics_tracking_id));
        }
        return mTracker;
    }

    /** HTTP and local data sources for the players; the meter is told of transfers when useBandwidthMeter. */
    public DataSource.Factory createDataSourceFactory(boolean useBandwidthMeter, DefaultBandwidthMeter bandwidthMeter) {
        DefaultBandwidthMeter meter = useBandwidthMeter ? bandwidthMeter : null;
        return new DefaultDataSourceFactory(this, meter, new DefaultHttpDataSourceFactory(userAgent, meter));
    }

    public boolean isExtensionEnabled() {
        return false;
    }
}
