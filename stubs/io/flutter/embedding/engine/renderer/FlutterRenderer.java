// Stand-in for the UI engine's texture registry: hands out texture entries with ids 0, 1, 2...
package io.flutter.embedding.engine.renderer;

import unnamed.TextureEntry;

public final class FlutterRenderer {
    public long nextId;

    public final TextureEntry createSurfaceTexture() {
        return new TextureEntry(this.nextId++);
    }
}
