// Stand-in for the media engine's listener set: each event goes to every listener, then onEvents with its flag.
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry {
    public final PlayerImpl player;
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    public boolean released;

    public ListenerRegistry(PlayerImpl player) {
        this.player = player;
    }

    public void add(Object listener) {
        if (!this.released) {
            this.listeners.addIfAbsent(listener);
        }
    }

    public void remove(Object listener) {
        this.listeners.remove(listener);
    }

    public void release() {
        this.listeners.clear();
        this.released = true;
    }

    /** A null event only reports the flag through onEvents. */
    public void sendEvent(int flag, ListenerEvent event) {
        PlayerEvents events = new PlayerEvents(flag);
        for (Object listener : this.listeners) {
            if (event != null) {
                event.onResult(listener);
            }
            if (listener instanceof PlayerListener) {
                ((PlayerListener) listener).onEvents(this.player, events);
            } else if (listener instanceof PlaybackAnalyticsListener) {
                ((PlaybackAnalyticsListener) listener).onEvents(this.player, events);
            }
        }
    }
}
