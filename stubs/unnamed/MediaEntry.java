// Stand-in for the media engine's media item: its local configuration.
package unnamed;

import android.net.Uri;

public final class MediaEntry {
    public static final int typeCode = 0;
    public final LocalSettings playbackProperties;

    public MediaEntry(String mediaId, ClipSettings clipping, LocalSettings playbackProperties, LiveSettings live, MetadataInfo metadata, RequestInfo request) {
        this.playbackProperties = playbackProperties;
    }

    public static MediaEntry fromUri(String uri) {
        return new MediaEntry("", null, new LocalSettings(Uri.parse(uri), null, null, null, null, -9223372036854775807L), null, null, null);
    }
}
