/*
 * Registers two wakelock_plus Pigeon message channels, toggle and isEnabled, on a binary
 * messenger. Both channels use the codec from one shared LazyValue. A non-null api gets a
 * WakelockHandler on each channel, and a null api sets null handlers on both.
 */
package unnamed;

import java.util.Objects;

public final class WakelockPlusPigeonSetup {
    public static final WakelockPlusPigeonSetup INSTANCE = new WakelockPlusPigeonSetup();

    public static final LazyValue codec;

    static {
        final var codecFactory = new CodecFactory();
        // Both channels obtain their codec from this LazyValue through getValue.
        codec = new LazyValue(codecFactory);
    }

    public static void setUp(WakelockPlusPigeonSetup instance, BinaryMessenger binaryMessenger, WakelockPlusApi api) {
        // A null messenger fails here, before any channel is created.
        Objects.requireNonNull(binaryMessenger);
        final var separatedMessageChannelSuffix = "";
        final var separatedMessageChannelSuffixFinal = separatedMessageChannelSuffix.isEmpty() ? "" : "." + separatedMessageChannelSuffix;
        {
            final var toggleChannel = new PigeonChannel(binaryMessenger, "dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.toggle" + separatedMessageChannelSuffixFinal, (MessageCodec) codec.getValue());
            if (api != null) {
                // The handler gets index 0 here and 1 for isEnabled, each time with the same api.
                toggleChannel.setMessageHandler(new WakelockHandler(api, 0));
            } else {
                toggleChannel.setMessageHandler(null);
            }
        }
        {
            final var isEnabledChannel = new PigeonChannel(binaryMessenger, "dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.isEnabled" + separatedMessageChannelSuffixFinal, (MessageCodec) codec.getValue());
            if (api != null) {
                isEnabledChannel.setMessageHandler(new WakelockHandler(api, 1));
            } else {
                isEnabledChannel.setMessageHandler(null);
            }
        }
    }
}
