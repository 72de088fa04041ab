// Stand-in for the media engine's renderers factory: its settings; nothing here renders.
package unnamed;

import android.content.Context;

public final class RendererFactory {
    public int extensionMode;
    public DecoderSelector codecSelector;
    public boolean decoderFallback;

    public RendererFactory(Context context, int flags) {
    }
}
