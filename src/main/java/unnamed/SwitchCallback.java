/*
 * Takes the registry's decoder list for a MIME type and its secure and tunneling modes, then drops
 * the decoders the player excludes by name. The remaining decoders keep the registry's order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Codec selector (kind 4): the platform's decoders without those in the player's excludedDecoders set.
 */
public final class SwitchCallback implements DecoderSelector {
    public final int kind;
    public final NativePlayerHandler channel;
    public final VideoPlayer player;

    public SwitchCallback(int kind, NativePlayerHandler channel, VideoPlayer player) {
        this.kind = kind;
        this.channel = channel;
        this.player = player;
    }

    @Override
    public final List getDecoderInfos(String mimeType, boolean secure, boolean tunneling) throws CodecQueryException {
        ArrayList result = new ArrayList();
        for (Object info : CodecRegistry.getDecoderInfos(mimeType, secure, tunneling)) {
            // Matches the decoder name exactly against the player's exclusion set.
            if (!this.player.excludedDecoders.contains(((CodecInfo) info).name)) {
                result.add(info);
            }
        }
        return result;
    }
}
