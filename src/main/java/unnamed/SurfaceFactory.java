/*
 * Creates a platform view backed by a SurfaceView for a player looked up in the handler's players
 * map. The view listens to its surface holder and keeps the player's surfaces in step with the
 * surface's life. Creation registers the surface and updates the player, destruction removes it,
 * and dispose detaches the listener.
 */
package unnamed;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.Map;

/**
 * Builds the surface view of a player, args {"id": playerId}. The view's surface is added to the
 * player's surfaces under the view id while it exists.
 */
public final class SurfaceFactory implements PlatformViewFactory {
    public final NativePlayerHandler handler;

    public SurfaceFactory(NativePlayerHandler handler) {
        this.handler = handler;
    }

    @Override
    public final PlatformView create(Context context, int viewId, Object args) {
        // args must be a Map holding a numeric "id"; if the id is missing, longValue throws a
        // NullPointerException.
        Number id = (Number) ((Map) args).get("id");
        // An unknown id gives a null player, and the view's surface callbacks then skip all player
        // work.
        return new SurfacePlatformView(new SurfaceView(context), (VideoPlayer) this.handler.players.get(id.longValue()), viewId);
    }

    public static final class SurfacePlatformView implements PlatformView, SurfaceHolder.Callback {
        public final SurfaceView view;
        public final VideoPlayer player;
        /**
         * The platform view id, used as the key in the player's surfaces map.
         */
        public final long handle;

        public SurfacePlatformView(SurfaceView view, VideoPlayer player, long handle) {
            this.view = view;
            this.player = player;
            this.handle = handle;
            // Registering in the constructor makes surface events reach this view from creation
            // on.
            view.getHolder().addCallback(this);
        }

        @Override
        public final View getView() {
            return this.view;
        }

        @Override
        public final void dispose() {
            // After dispose, no more surface events reach the player through this view.
            this.view.getHolder().removeCallback(this);
        }

        @Override
        public final void surfaceCreated(SurfaceHolder holder) {
            // A released player is skipped, so no surface is added to it.
            if (this.player != null && !this.player.released) {
                this.player.surfaces.put(this.handle, holder.getSurface());
                // Called after the put so the player sees the new entry.
                this.player.updateSurface();
            }
        }

        @Override
        public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public final void surfaceDestroyed(SurfaceHolder holder) {
            if (this.player != null) {
                // Hands the key and the surface being destroyed to the player's removeSurface.
                this.player.removeSurface(this.handle, holder.getSurface());
            }
        }
    }
}
