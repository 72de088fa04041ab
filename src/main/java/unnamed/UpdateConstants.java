package unnamed;

import java.util.List;
import java.util.regex.Pattern;

public final class UpdateConstants {
    // Names of downloads in progress: "partial-" + a random UUID + ".tmp".
    public static final Pattern PARTIAL_FILE_PATTERN =
            Pattern.compile("partial-[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}\\.tmp");
    // The ABIs the app ships native libraries for; a manifest lists them the same way.
    public static final List<String> NATIVE_ABIS = Lists.listOf("arm64-v8a", "armeabi-v7a");

    public static boolean isSha256Hex(String value) {
        return value != null && value.matches("[a-f0-9]{64}");
    }
}
