package unnamed;

import android.graphics.ImageDecoder;

public final class ImageDecoderCompat {
    /** Software pixels, so the engine can read them back. */
    public static void configureDecoder(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
}
