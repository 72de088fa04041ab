/*
 * A process-wide drawable loader: one lazily created instance, resource lookups through the given
 * context, and a helper that builds tint filters, with SRC_IN as the default mode.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public final class DrawableLoader {
    public static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;
    private static DrawableLoader instance;
    public DrawableHooks hooks;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized DrawableLoader getInstance() {
        if (instance == null) {
            instance = new DrawableLoader();
        }
        return instance;
    }

    public final synchronized Drawable getDrawable(Context context, int resourceId) {
        // Context.getDrawable resolves the resource against that context's theme.
        return context.getDrawable(resourceId);
    }

    public static PorterDuffColorFilter createTintFilter(int color, PorterDuff.Mode mode) {
        return new PorterDuffColorFilter(color, mode);
    }
}
