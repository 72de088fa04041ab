package unnamed;

/**
 * Records the decoder names the player reports; the metrics send them as "codec" and "audioDecoder".
 */
public final class AnalyticsEventListener implements PlaybackAnalyticsListener {
    public final VideoPlayer player;
    public final NativePlayerHandler channel;

    public AnalyticsEventListener(VideoPlayer player, NativePlayerHandler channel) {
        this.player = player;
        this.channel = channel;
    }

    @Override
    public final void onDecoderInitialized(int trackType, String decoderName) {
        if (trackType == 2) {
            this.player.videoDecoderName = decoderName;
        } else if (trackType == 1) {
            this.player.audioDecoderName = decoderName;
        }
    }
}
