/*
 * Records each handled lifecycle event in arrival order, duplicates included.
 */
package unnamed;

import java.util.ArrayList;

public final class LifecycleStateRegistry {
    public final ArrayList<LifecycleEvent> events = new ArrayList<>();

    public final void handleEvent(LifecycleEvent event) {
        events.add(event);
    }
}
