// Stand-in for the media engine's analytics listener: every callback defaults to nothing.
package unnamed;

public interface PlaybackAnalyticsListener {
    default void onDecoderStats(DecoderStats stats) {
    }

    default void onPlaybackFailure(PlaybackFailure failure) {
    }

    default void onMediaLoad(MediaLoadDetails details) {
    }

    /** Track type 1 is audio, 2 video. */
    default void onDecoderInitialized(int trackType, String decoderName) {
    }

    default void onEvents(PlayerImpl player, PlayerEvents events) {
    }
}
