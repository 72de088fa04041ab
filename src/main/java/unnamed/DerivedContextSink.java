/*
 * A ContextSink subtype that adds nothing and only passes its arguments up.
 */
package unnamed;

import android.content.Context;

public final class DerivedContextSink extends ContextSink {
    public DerivedContextSink(Context context, ComponentHolder holder) {
        super(context, holder);
    }
}
