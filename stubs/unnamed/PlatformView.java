// Stand-in for the UI engine's platform view: a native view shown inside the UI.
package unnamed;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
