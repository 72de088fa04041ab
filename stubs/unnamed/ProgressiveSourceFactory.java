// Stand-in for the media engine's progressive media source factory: keeps the request; tracks come from mediaTracks.
package unnamed;

import java.util.HashMap;
import java.util.List;

public final class ProgressiveSourceFactory {
    /** Test hook: URI string to the TrackEntry list that media declares; none for any other URI. */
    public static final HashMap mediaTracks = new HashMap();
    public final DataSourceFactory dataSourceFactory;

    public ProgressiveSourceFactory(DataSourceFactory dataSourceFactory, DefaultExtractorsFactory extractorsFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }

    public MediaSourceBase createSource(MediaEntry entry) {
        List tracks = (List) mediaTracks.get(entry.playbackProperties.uri.toString());
        return new MediaSourceBase(entry, this.dataSourceFactory, tracks != null ? tracks : FixedList.of());
    }
}
