// Stand-in for the media engine's track group: formats of one track type (1 audio, 2 video, 3 text).
package unnamed;

public final class TrackSet {
    public final int type;
    public final TrackFormat[] formats;
    public final int length;

    public TrackSet(int type, TrackFormat... formats) {
        this.type = type;
        this.formats = formats;
        this.length = formats.length;
    }
}
