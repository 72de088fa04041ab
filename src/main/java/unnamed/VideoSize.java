/*
 * Immutable width, height and pixel aspect ratio, compared by value; DEFAULT is 0×0 with a ratio
 * of 1.
 */
package unnamed;

public final class VideoSize {
    public static final VideoSize DEFAULT = new VideoSize(1.0f, 0, 0);
    public final int width;
    public final int height;
    public final float pixelAspectRatio;

    static {
        MediaUtil.intToStringMaxRadix(0);
        MediaUtil.intToStringMaxRadix(1);
        MediaUtil.intToStringMaxRadix(3);
    }

    /**
     * Arguments come as pixel ratio, then width, then height, which differs from the field order.
     */
    public VideoSize(float pixelAspectRatio, int width, int height) {
        this.width = width;
        this.height = height;
        this.pixelAspectRatio = pixelAspectRatio;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof VideoSize) {
            VideoSize videoSize = (VideoSize) obj;
            return this.width == videoSize.width && this.height == videoSize.height && this.pixelAspectRatio == videoSize.pixelAspectRatio;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Example for DEFAULT: (217·31 + 0)·31 = 208537, plus the raw bits of 1.0f (1065353216),
        // gives 1065561753.
        return Float.floatToRawIntBits(this.pixelAspectRatio) + ((((this.width + 217) * 31) + this.height) * 31);
    }
}
