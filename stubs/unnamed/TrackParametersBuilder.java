// Stand-in for the media engine's track selection parameters builder.
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Holds only overrides and disabled types; the real builder also keeps language and size
 * preferences.
 */
public final class TrackParametersBuilder {
    public final HashMap overrides = new HashMap();
    public final HashSet disabledTrackTypes = new HashSet();

    public TrackParametersBuilder() {
    }

    public TrackParametersBuilder(TrackParameters parameters) {
        this.overrides.putAll(parameters.overrides);
        this.disabledTrackTypes.addAll(parameters.disabledTrackTypes);
    }

    public void clearOverrides(int type) {
        this.overrides.keySet().removeIf(group -> ((TrackSet) group).type == type);
    }

    public void setTypeDisabled(int type, boolean disabled) {
        if (disabled) {
            this.disabledTrackTypes.add(type);
        } else {
            this.disabledTrackTypes.remove(type);
        }
    }
}
