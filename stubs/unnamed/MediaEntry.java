// Stand-in for the media engine's media item: its local configuration.
package unnamed;

public final class MediaEntry {
    public final LocalSettings playbackProperties;

    public MediaEntry(String mediaId, ClipSettings clipping, LocalSettings playbackProperties, LiveSettings live, MetadataInfo metadata, RequestInfo request) {
        this.playbackProperties = playbackProperties;
    }
}
