/*
 * Decodes image bytes to a Bitmap, with behaviour chosen by mode. In mode 0 it first tries the
 * base decoder and returns that result unchanged when it is not null. Only when the base decoder
 * gives null does it fall back to BitmapFactory on a copy of the remaining bytes, rotating by
 * rotationDegrees before applying the adjustment. Every other mode passes the base result straight
 * to adjustBitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class OrientedBitmapDecoder extends BaseBitmapDecoder {
    public final int mode;

    public OrientedBitmapDecoder(DecoderContext context, int mode) {
        super(0, context);
        this.mode = mode;
    }

    @Override
    public final Bitmap decode(ByteBuffer byteBuffer, ImageInfo imageInfo) {
        switch (this.mode) {
            case 0: {
                Bitmap bitmap = super.decode(byteBuffer, imageInfo);
                if (bitmap == null) {
                    int remaining = byteBuffer.remaining();
                    byte[] bytes = new byte[remaining];
                    byteBuffer.get(bytes);
                    ((Buffer) byteBuffer).rewind();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, remaining, options);
                    if (decoded != null && imageInfo.rotationDegrees != 0) {
                        Matrix matrix = new Matrix();
                        // For example, rotationDegrees 90 on a 640×480 image gives a 480×640
                        // bitmap before adjustment, and the unrotated source is then recycled.
                        matrix.postRotate(imageInfo.rotationDegrees);
                        Bitmap rotated = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
                        decoded.recycle();
                        return CommonUtil.adjustBitmap(rotated, imageInfo.adjustment);
                    }
                    return CommonUtil.adjustBitmap(decoded, imageInfo.adjustment);
                }
                return bitmap;
            }
            default: {
                return CommonUtil.adjustBitmap(super.decode(byteBuffer, imageInfo), imageInfo.adjustment);
            }
        }
    }
}
