// Stand-in for the media engine's tracks: the groups of the current media.
package unnamed;

public final class TrackInfo {
    public static final TrackInfo EMPTY = new TrackInfo(FixedList.of());
    public final FixedList groups;

    public TrackInfo(FixedList groups) {
        this.groups = groups;
    }
}
