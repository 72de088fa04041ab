// Stand-in for the UI engine's activity binding: holds the attached activity.
package unnamed;

import android.app.Activity;

public final class AttachedActivityBinding implements ActivityBinding {
    public final Activity activity;

    public AttachedActivityBinding(Activity activity) {
        this.activity = activity;
    }
}
