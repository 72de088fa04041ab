// Stand-in for the media engine's player builder: the settings the player is built from.
package unnamed;

import android.content.Context;
import android.os.Looper;

import java.util.function.Supplier;

public final class PlayerBuilder {
    public final Context context;
    public Looper looper = Looper.myLooper();
    public Supplier loadControlSupplier;
    public boolean buildCalled;

    public PlayerBuilder(Context context, RendererFactory renderersFactory) {
        this.context = context;
    }
}
