package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.InsetDrawable;

public final class DrawableUtil {
    /** A container is safe to mutate only when all its children are; an inset drawable when its child is. */
    public static boolean canSafelyMutate(Drawable drawable) {
        if (drawable instanceof DrawableContainer) {
            Drawable.ConstantState state = drawable.getConstantState();
            if (state instanceof DrawableContainer.DrawableContainerState) {
                for (Drawable child : ((DrawableContainer.DrawableContainerState) state).getChildren()) {
                    if (child != null && !canSafelyMutate(child)) {
                        return false;
                    }
                }
            }
            return true;
        }
        if (drawable instanceof InsetDrawable) {
            return canSafelyMutate(((InsetDrawable) drawable).getDrawable());
        }
        return true;
    }
}
