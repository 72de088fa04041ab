// Stand-in for the media engine's media metadata.
package unnamed;

public final class MediaMetadataInfo {
    public static final MediaMetadataInfo EMPTY = new MediaMetadataInfo();
}
