/*
 * Keeps a context and a component that can be set later.
 */
package unnamed;

import android.content.Context;

public class ComponentHolder {
    public final Context context;
    public Object component;

    public ComponentHolder(Context context) {
        this.context = context;
    }
}
