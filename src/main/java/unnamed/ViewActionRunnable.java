/*
 * Runs one of three view-related actions chosen by an integer code: performing a deferred action,
 * posting a callback on a view after a 128 ms delay, or detaching a draw listener from its view's
 * tree observer.
 */
package unnamed;

import android.view.View;

public final class ViewActionRunnable implements Runnable {
    public final int type;
    public final Object target;

    public ViewActionRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                ((DeferredViewAction) this.target).perform();
                return;
            }
            case 1: {
                final DelayedPost delayedPost = (DelayedPost) this.target;
                ((View) delayedPost.view).postDelayed((Runnable) delayedPost.callback, 128L);
                return;
            }
            default: {
                final FirstDrawListener listener = (FirstDrawListener) this.target;
                // Any code other than 0 and 1 lands here; once removed, the listener receives no
                // further draw callbacks from this observer.
                listener.view.getViewTreeObserver().removeOnDrawListener(listener);
                return;
            }
        }
    }
}
