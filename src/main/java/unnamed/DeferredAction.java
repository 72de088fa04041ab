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
        DecoderEventDispatcher projector = this.owner;
        DecoderStats dimensions = this.payload;
        DecoderEventListener host = projector.listener;
        PlayerImpl player = ((PlayerComponentListener) host).player;
        player.audioCounters = dimensions;
        AnalyticsHub analytics = player.analytics;
        analytics.sendEvent(analytics.readingEventTime(), 1007, new EventAction(2));
        break;
      }
      default: {
        DecoderEventDispatcher projector2 = this.owner;
        synchronized (this.payload) {
        }
        DecoderEventListener host2 = projector2.listener;
        PlayerImpl player = ((PlayerComponentListener) host2).player;
        AnalyticsHub analytics = player.analytics;
        analytics.sendEvent(analytics.eventTimeFor((MediaPeriodKey) analytics.periodTracker.playingPeriod), 1013, new ListenerAction(13));
        player.audioFormat = null;
        player.audioCounters = null;
        break;
      }
    }
  }
}
