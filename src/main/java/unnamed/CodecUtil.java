/*
 * Maps some formats to a base mime type by plain string tests.
 */
package unnamed;

public final class CodecUtil {
    private CodecUtil() {}

    /** The base mime type a decoder of which can also play the format, or null. */
    public static String alternativeMimeType(TrackFormat format) {
        if ("audio/eac3-joc".equals(format.mimeType)) {
            return "audio/eac3";
        }
        // Only the codecs prefix decides: "dvhe…" or "dvh1…" gives video/hevc, "dvav…" or "dva1…"
        // gives video/avc, and "dav1…" gives video/av01; null codecs or any other prefix gives
        // null.
        if ("video/dolby-vision".equals(format.mimeType) && format.codecs != null) {
            String codecs = format.codecs;
            if (codecs.startsWith("dvhe") || codecs.startsWith("dvh1")) {
                return "video/hevc";
            }
            if (codecs.startsWith("dvav") || codecs.startsWith("dva1")) {
                return "video/avc";
            }
            if (codecs.startsWith("dav1")) {
                return "video/av01";
            }
        }
        return null;
    }
}
