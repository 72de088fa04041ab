// Stand-in for the media engine's track selection parameters: overrides by track group and disabled track types.
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class TrackParameters {
    public final Map overrides;
    public final Set disabledTrackTypes;

    public TrackParameters(TrackParametersBuilder builder) {
        this.overrides = Collections.unmodifiableMap(new HashMap(builder.overrides));
        this.disabledTrackTypes = Collections.unmodifiableSet(new HashSet(builder.disabledTrackTypes));
    }
}
