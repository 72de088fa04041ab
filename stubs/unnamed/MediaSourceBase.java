// Stand-in for the media engine's media source: the media item, the data source factory and the tracks the media declares.
package unnamed;

import java.util.List;

public final class MediaSourceBase {
    public final MediaEntry entry;
    public final DataSourceFactory dataSourceFactory;
    public final List tracks;

    public MediaSourceBase(MediaEntry entry, DataSourceFactory dataSourceFactory, List tracks) {
        this.entry = entry;
        this.dataSourceFactory = dataSourceFactory;
        this.tracks = tracks;
    }
}
