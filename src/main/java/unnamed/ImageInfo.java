/*
 * Holds a rotation in degrees and an adjustment object; CommonUtil.adjustBitmap applies an
 * adjustment only when it is a Matrix.
 */
package unnamed;

public final class ImageInfo {
    public final int rotationDegrees;
    public final Object adjustment;

    public ImageInfo(int rotationDegrees, Object adjustment) {
        this.rotationDegrees = rotationDegrees;
        this.adjustment = adjustment;
    }
}
