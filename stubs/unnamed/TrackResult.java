// Stand-in for the media engine's track selector result: the tracks with their selection.
package unnamed;

public final class TrackResult {
    public static final TrackResult EMPTY = new TrackResult(TrackInfo.EMPTY);
    public final TrackInfo tracks;

    public TrackResult(TrackInfo tracks) {
        this.tracks = tracks;
    }
}
