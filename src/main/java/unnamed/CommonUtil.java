/*
 * Small helpers that turn field numbers into keys, build index messages and apply a matrix
 * adjustment to a bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class CommonUtil {
    private CommonUtil() {
    }

    public static String[] fieldKeys(int... fields) {
        String[] keys = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            keys[i] = MediaUtil.intToStringMaxRadix(fields[i]);
        }
        return keys;
    }

    public static String formatIndexMessage(int index, int size, String prefix, String infix) {
        // For example, (5, 3, "Index ", ", size ") gives "Index 5, size 3".
        return prefix + index + infix + size;
    }

    /** A Matrix adjustment is applied to the pixels; no adjustment keeps the bitmap. */
    public static Bitmap adjustBitmap(Bitmap bitmap, Object adjustment) {
        if (bitmap == null || !(adjustment instanceof Matrix)) {
            return bitmap;
        }
        // Uses the whole bitmap with filtering on, so scaled or rotated pixels are smoothed.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), (Matrix) adjustment, true);
    }
}
