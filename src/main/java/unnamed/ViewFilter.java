/*
 * Tests whether a given view matches.
 */
package unnamed;

import android.view.View;

public interface ViewFilter {
    boolean matchesView(View view);
}
