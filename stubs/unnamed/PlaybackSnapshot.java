// Stand-in for the media engine's playback info: one immutable-by-convention snapshot of the player's state.
package unnamed;

public final class PlaybackSnapshot implements Cloneable {
    public MediaTimeline timeline = MediaTimeline.EMPTY;
    public PeriodId periodId = PeriodId.NONE;
    public int state = 1;
    public boolean playWhenReady;
    public long positionUs;
    public long bufferedDurationUs;
    public PlaybackParameters parameters = new PlaybackParameters(1.0f);
    public TrackResult trackResult = TrackResult.EMPTY;
    public PlaybackError error;

    public PlaybackSnapshot copy() {
        try {
            return (PlaybackSnapshot) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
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
