// Stand-in for the media engine's FFmpeg extension library: its native library can't load here, which a real load attempt finds.
package androidx.media3.decoder.ffmpeg;

public final class FfmpegLibrary {
    private static final boolean LOADED = load();

    private FfmpegLibrary() {
    }

    private static boolean load() {
        try {
            System.loadLibrary("ffmpegJNI");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isAvailable() {
        return LOADED;
    }

    /** Without the native library there is no version. */
    public static String getVersion() {
        return null;
    }

    /** Without the native library no format is supported. */
    public static boolean supportsFormat(String mimeType) {
        return false;
    }
}
