/*
 * Lazily creates one shared instance that loads drawables through the DrawableLoader singleton
 * after installing DrawableHooks on it. ensureInstance must run before instance is read. applyTint
 * needs no instance and turns a TintState into a color filter for the given drawable state.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;

public final class ResourceManagerInternal {
	public static ResourceManagerInternal instance;
	public static final PorterDuff.Mode DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN;
	public DrawableLoader resourceCache;

	public final synchronized Drawable getDrawable(Context context, int resourceId) {
		return resourceCache.getDrawable(context, resourceId);
	}

	/**
	 * Static synchronization makes concurrent first calls create and configure only one instance.
	 */
	public static synchronized void ensureInstance() {
		if (instance == null) {
			instance = new ResourceManagerInternal();
			instance.resourceCache = DrawableLoader.getInstance();
			DrawableLoader cache = instance.resourceCache;
			DrawableHooks hooks = new DrawableHooks();
			// The hooks are assigned under the loader's own lock, which is the lock the loader's
			// synchronized methods use.
			synchronized (cache) {
				cache.hooks = hooks;
			}
		}
	}

	public static void applyTint(Drawable drawable, TintState tintInfo, int[] state) {
		// If mutate returns a different object, a tint would land on a copy the caller does not
		// hold, so the method logs and stops.
		if (DrawableUtil.canSafelyMutate(drawable) && drawable.mutate() != drawable) {
			Log.d("ResourceManagerInternal", "Mutated drawable is not the same instance as the input.");
			return;
		}
		if (!tintInfo.hasTintList && !tintInfo.hasTintMode) {
			drawable.clearColorFilter();
		} else {
			ColorStateList tintList = tintInfo.hasTintList ? tintInfo.tintList : null;
			// A missing mode falls back to the loader's default; with no tint list the filter is
			// null, which removes any tint.
			PorterDuff.Mode tintMode = tintInfo.hasTintMode ? tintInfo.tintMode : DrawableLoader.DEFAULT_MODE;
			drawable.setColorFilter(tintList != null && tintMode != null
					? DrawableLoader.createTintFilter(tintList.getColorForState(state, 0), tintMode)
					: null);
		}
	}
}
