package unnamed;

import android.content.Context;

/** The holder that the platform key store would back; plain here. */
public final class SecureComponentHolder extends ComponentHolder {
    public SecureComponentHolder(Context context) {
        super(context);
    }
}
