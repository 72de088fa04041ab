// Stand-in for the media engine's track selection override: one track of a group.
package unnamed;

public final class TrackOverride {
    public final TrackSet group;
    public final int track;

    public TrackOverride(TrackSet group, int track) {
        this.group = group;
        this.track = track;
    }
}
