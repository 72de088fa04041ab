/*
 * Gives the platform's named sRGB color space.
 */
package unnamed;

import android.graphics.ColorSpace;

public final class GraphicsCompat {
    public static ColorSpace targetColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }
}
