// Stand-in for the media engine's analytics event time: when the event happened.
package unnamed;

import android.os.SystemClock;

public final class AnalyticsEventTime {
    public final long realtimeMs = SystemClock.elapsedRealtime();
}
