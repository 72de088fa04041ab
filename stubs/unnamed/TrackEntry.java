// Stand-in for the media engine's tracks group: a track group with each track's support level (4 = fully supported) and selection.
package unnamed;

public final class TrackEntry {
    public final TrackSet group;
    public final int[] support;
    public final boolean[] selected;
    public final int length;

    public TrackEntry(TrackSet group, int[] support, boolean[] selected) {
        this.group = group;
        this.support = support;
        this.selected = selected;
        this.length = group.length;
    }
}
