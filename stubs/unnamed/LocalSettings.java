// Stand-in for the media engine's media item local configuration: its URI.
package unnamed;

import android.net.Uri;

import java.util.List;

public final class LocalSettings {
    public final Uri uri;

    public LocalSettings(Uri uri, String mimeType, Object drm, List streamKeys, List subtitleConfigs, long imageDurationMs) {
        this.uri = uri;
    }
}
