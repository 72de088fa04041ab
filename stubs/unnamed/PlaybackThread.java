// Stand-in for the media engine's internal playback thread: handles the player's messages on its looper.
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class PlaybackThread implements Handler.Callback {
    public final PlayerImpl player;
    public final MessageHandler handler;

    public PlaybackThread(PlayerImpl player, Looper looper) {
        this.player = player;
        this.handler = new MessageHandler(new Handler(looper, this));
    }

    /** The index in newTimeline of the first period after periodUid in oldTimeline that newTimeline has, or -1. */
    public static int findNextPeriodIndex(WindowInfo window, PeriodInfo period, int repeatMode, boolean shuffle, Object periodUid, MediaTimeline oldTimeline, MediaTimeline newTimeline) {
        int count = oldTimeline.getWindowCount();
        for (int i = oldTimeline.indexOfPeriod(periodUid) + 1; i < count; i++) {
            int index = newTimeline.indexOfPeriod(oldTimeline.items.get(i));
            if (index != -1) {
                return index;
            }
        }
        return -1;
    }

    /** Each message acknowledges one pending operation; 29 prepares. */
    @Override
    public boolean handleMessage(Message message) {
        this.player.pendingAcks--;
        if (message.what == 29) {
            this.player.onPrepared();
        }
        return true;
    }
}
