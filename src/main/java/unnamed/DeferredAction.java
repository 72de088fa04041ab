/*
 * Runnable that applies a decoder-counter change to the player reached through the dispatcher's
 * listener and then reports it to that player's analytics hub.
 */
package unnamed;

/**
 * Forwards decoder counters to the player: opcode 0 records them, any other opcode clears them.
 */
public final class DeferredAction implements Runnable {
  public final DecoderEventDispatcher owner;
  public final DecoderStats payload;
  public final int opcode;

  public DeferredAction(DecoderEventDispatcher owner, DecoderStats payload, int opcode) {
    this.opcode = opcode;
    this.owner = owner;
    this.payload = payload;
  }

  @Override
  public final void run() {
    switch (this.opcode) {
      case 0: {
        DecoderEventDispatcher dispatcher = this.owner;
        DecoderStats counters = this.payload;
        DecoderEventListener listener = dispatcher.listener;
        // The listener must be a PlayerComponentListener; any other type fails here with
        // ClassCastException.
        PlayerImpl player = ((PlayerComponentListener) listener).player;
        player.audioCounters = counters;
        AnalyticsHub analytics = player.analytics;
        // Counters are stored before event 1007 is sent, stamped with the reading event time.
        analytics.sendEvent(analytics.readingEventTime(), 1007, new EventAction(2));
        break;
      }
      default: {
        DecoderEventDispatcher dispatcher = this.owner;
        // The empty block only waits until no other thread holds the payload's lock before the
        // reset proceeds.
        synchronized (this.payload) {
        }
        DecoderEventListener listener = dispatcher.listener;
        PlayerImpl player = ((PlayerComponentListener) listener).player;
        AnalyticsHub analytics = player.analytics;
        // This event is stamped with the time of the playing period, and the format is cleared
        // along with the counters.
        analytics.sendEvent(analytics.eventTimeFor((MediaPeriodKey) analytics.periodTracker.playingPeriod), 1013, new ListenerAction(13));
        player.audioFormat = null;
        player.audioCounters = null;
        break;
      }
    }
  }
}
