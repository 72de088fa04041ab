/*
 * Sets up an Android ImageDecoder once the image header is decoded, then reports the image size to
 * Flutter's native side. The color space and shared decoder settings are applied first, and only
 * then is the owner's generator read.
 */
package unnamed;

import android.graphics.ImageDecoder;

import io.flutter.embedding.engine.FlutterJNI;

public final class ImageHeaderListener implements ImageDecoder.OnHeaderDecodedListener {

    public ImageHeaderListener(ImageDecoderWrapper owner) {
        this.owner = owner;
    }

    public final ImageDecoderWrapper owner;

    @Override
    public final void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        decoder.setTargetColorSpace(GraphicsCompat.targetColorSpace());

        ImageDecoderCompat.configureDecoder(decoder);

        final var generator = (NativeImageGenerator) owner.generator;
        // With no generator on the owner, the size is not reported, but the decoder settings above
        // still apply.
        if (generator != null) {
            final var size = info.getSize();
            FlutterJNI.nativeImageHeaderCallback(generator.pointer, size.getWidth(), size.getHeight());
        }
    }
}
