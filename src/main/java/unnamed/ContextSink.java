/*
 * Base holder of a context and a ComponentHolder, both fixed at construction.
 */
package unnamed;

import android.content.Context;

public class ContextSink {
    public final Context context;
    public final ComponentHolder holder;

    public ContextSink(Context context, ComponentHolder holder) {
        this.context = context;
        this.holder = holder;
    }
}
