// Stand-in for the UI engine's surface texture wrapper: holds the texture entry's real SurfaceTexture.
package unnamed;

import android.graphics.SurfaceTexture;

public final class SurfaceTextureHolder {
    public final SurfaceTexture texture;

    public SurfaceTextureHolder(SurfaceTexture texture) {
        this.texture = texture;
    }

    public final SurfaceTexture surfaceTexture() {
        return this.texture;
    }
}
