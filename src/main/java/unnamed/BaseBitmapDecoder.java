package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import java.io.IOException;
import java.nio.ByteBuffer;

/** Decodes with the platform's ImageDecoder from SDK 28; gives null below it or when the data can't be decoded. */
public class BaseBitmapDecoder {
    public final int kind;
    public final DecoderContext context;

    public BaseBitmapDecoder(int kind, DecoderContext context) {
        this.kind = kind;
        this.context = context;
    }

    public Bitmap decode(ByteBuffer byteBuffer, ImageInfo imageInfo) {
        if (MediaUtil.sdkInt < 28) {
            return null;
        }
        try {
            return ImageDecoder.decodeBitmap(ImageDecoder.createSource(byteBuffer.duplicate()),
                    (decoder, info, source) -> ImageDecoderCompat.configureDecoder(decoder));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
