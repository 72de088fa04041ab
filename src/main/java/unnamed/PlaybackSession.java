/*
 * Pairs a flushable stats sink with a mutable elapsed time in milliseconds.
 */
package unnamed;

public final class PlaybackSession {
    public final Stats stats;
    public long elapsedMs;

    public PlaybackSession(Stats stats) {
        this.stats = stats;
    }

    public interface Stats {
        void flush();
    }
}
