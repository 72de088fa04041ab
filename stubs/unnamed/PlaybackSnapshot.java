// Stand-in for the media engine's playback info: one immutable-by-convention snapshot of the player's state.
package unnamed;

import android.os.SystemClock;

public final class PlaybackSnapshot implements Cloneable {
    public MediaTimeline timeline = MediaTimeline.EMPTY;
    public PeriodId periodId = PeriodId.NONE;
    public int state = 1;
    public boolean playWhenReady;
    public long positionUs;
    /** When positionUs was taken; a playing player's position moves on from it with the clock. */
    public long positionUpdateTimeMs = SystemClock.elapsedRealtime();
    public long bufferedDurationUs;
    public PlaybackParameters parameters = new PlaybackParameters(1.0f);
    public TrackResult trackResult = TrackResult.EMPTY;
    public PlaybackError error;

    /** A copy taken now, at the position the player has reached. */
    public PlaybackSnapshot copy() {
        try {
            PlaybackSnapshot copy = (PlaybackSnapshot) clone();
            copy.positionUs = estimatedPositionUs();
            copy.positionUpdateTimeMs = SystemClock.elapsedRealtime();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** The current window's duration, or -9223372036854775807 when it is unknown. */
    public long durationUs() {
        int index = this.timeline.indexOfPeriod(this.periodId.periodUid);
        return index < 0 ? -9223372036854775807L : this.timeline.getWindow(index, new WindowInfo(), 0L).durationUs;
    }

    /** While playing, positionUs moved on by the time since it was taken at the set speed, up to a known duration. */
    public long estimatedPositionUs() {
        if (this.state != 3 || !this.playWhenReady) {
            return this.positionUs;
        }
        long positionUs = this.positionUs + (long) ((SystemClock.elapsedRealtime() - this.positionUpdateTimeMs) * 1000L * this.parameters.speed);
        long durationUs = durationUs();
        return durationUs == -9223372036854775807L ? positionUs : Math.min(positionUs, durationUs);
    }

    public PlaybackSnapshot withState(int state) {
        PlaybackSnapshot copy = copy();
        copy.state = state;
        return copy;
    }

    public PlaybackSnapshot withError(PlaybackError error) {
        PlaybackSnapshot copy = copy();
        copy.error = error;
        return copy;
    }

    public PlaybackSnapshot copyWithPlaybackParameters(PlaybackParameters parameters) {
        PlaybackSnapshot copy = copy();
        copy.parameters = parameters;
        return copy;
    }
}
