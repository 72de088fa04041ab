// Stand-in for the media engine's timeline: one window and one period per media source, the source being the period uid; durations are those their media declare, else unknown.
package unnamed;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaTimeline {
    public static final MediaTimeline EMPTY = new MediaTimeline(new ArrayList());
    /** Test hook: URI string to the duration in milliseconds that media declares; unknown for any other URI. */
    public static final HashMap mediaDurations = new HashMap();
    public final List items;

    public MediaTimeline(List items) {
        this.items = items;
    }

    public boolean isEmpty() {
        return this.items.isEmpty();
    }

    public int getWindowCount() {
        return this.items.size();
    }

    public int indexOfPeriod(Object periodUid) {
        return this.items.indexOf(periodUid);
    }

    public WindowInfo getWindow(int index, WindowInfo window, long defaultPositionProjectionUs) {
        Number durationMs = (Number) mediaDurations.get(((MediaSourceBase) this.items.get(index)).entry.playbackProperties.uri.toString());
        window.durationUs = durationMs != null ? MediaUtil.msToUs(durationMs.longValue()) : -9223372036854775807L;
        window.defaultPositionUs = 0L;
        return window;
    }

    public PeriodInfo getPeriodByUid(Object periodUid, PeriodInfo period) {
        return period;
    }

    public Pair getPeriodPosition(WindowInfo window, PeriodInfo period, int windowIndex, long positionUs) {
        return Pair.create(this.items.get(windowIndex), positionUs);
    }
}
