/*
 * Reports whether a given view counts as focused.
 */
package unnamed;

import android.view.View;

public interface ViewCondition {
    boolean isFocused(View view);
}
