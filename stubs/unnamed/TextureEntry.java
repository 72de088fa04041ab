// Stand-in for the UI engine's texture entry: an id and a SurfaceTexture, released once.
package unnamed;

import android.graphics.SurfaceTexture;

public final class TextureEntry {
    public final long id;
    public final SurfaceTextureHolder surfaceTextureHolder;
    public boolean released;

    public TextureEntry(long id) {
        this.id = id;
        this.surfaceTextureHolder = new SurfaceTextureHolder(new SurfaceTexture((int) id));
    }

    public final void release() {
        if (!this.released) {
            this.released = true;
            this.surfaceTextureHolder.surfaceTexture().release();
        }
    }
}
