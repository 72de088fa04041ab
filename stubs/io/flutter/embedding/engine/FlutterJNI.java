// Stand-in for the UI engine's JNI bridge: records the calls instead of crossing into native code.
package io.flutter.embedding.engine;

import java.util.ArrayList;

public class FlutterJNI {
    public static final ArrayList<long[]> imageHeaders = new ArrayList<>();
    public int fontPrefetches;

    /** The native image generator's header callback: generator pointer, width, height. */
    public static void nativeImageHeaderCallback(long pointer, int width, int height) {
        imageHeaders.add(new long[] {pointer, width, height});
    }

    public void prefetchDefaultFontManager() {
        fontPrefetches++;
    }
}
