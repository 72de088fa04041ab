// Stand-in for the UI engine's platform view registry: view type to factory, and view creation for the Dart side.
package unnamed;

import android.content.Context;

import java.util.HashMap;

public final class PlatformViewRegistry {
    public final HashMap factories = new HashMap();

    public final PlatformView createView(String viewType, Context context, int viewId, Object args) {
        PlatformViewFactory factory = (PlatformViewFactory) this.factories.get(viewType);
        if (factory == null) {
            throw new IllegalStateException("Trying to create a platform view of unregistered type: " + viewType);
        }
        return factory.create(context, viewId, args);
    }
}
