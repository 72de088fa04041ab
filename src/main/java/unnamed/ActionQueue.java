/*
 * Holds a list of pending actions alongside one blocker object.
 */
package unnamed;

import java.util.ArrayList;

public final class ActionQueue {
    public final ArrayList pendingActions = new ArrayList();
    public Object blocker;
}
