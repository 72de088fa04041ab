// Stand-in for the media engine's playlist timeline: the timeline of the player's media sources.
package unnamed;

import java.util.ArrayList;

public final class PlaylistTimeline extends MediaTimeline {
    public PlaylistTimeline(ArrayList holders, ShuffleSequence shuffleOrder) {
        super(new ArrayList(holders));
    }
}
