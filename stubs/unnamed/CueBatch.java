// Stand-in for the media engine's cue group: the cues shown at one time.
package unnamed;

import java.util.List;

public final class CueBatch {
    public final List cues;

    public CueBatch(List cues) {
        this.cues = cues;
    }
}
