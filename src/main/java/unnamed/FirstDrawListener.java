package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/** Removes itself after the first draw; removal is posted since a listener can't be removed while drawing. */
public final class FirstDrawListener implements ViewTreeObserver.OnDrawListener {
    public final View view;

    public FirstDrawListener(View view) {
        this.view = view;
    }

    @Override
    public final void onDraw() {
        view.post(new ViewActionRunnable(2, this));
    }
}
