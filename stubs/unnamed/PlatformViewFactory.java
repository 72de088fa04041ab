// Stand-in for the UI engine's platform view factory: builds the view for one view type.
package unnamed;

import android.content.Context;

public interface PlatformViewFactory {
    PlatformView create(Context context, int viewId, Object args);
}
