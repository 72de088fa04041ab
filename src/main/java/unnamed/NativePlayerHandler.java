/*
 * Serves a method channel and an event channel that let the Dart side create, control and dispose
 * native video players. Each player is bound to a Flutter surface texture and kept in players
 * under an increasing id. Every method call is handled on the main looper, and is reposted there
 * if it arrives on another thread. After each command the keep-screen-on window flag is recomputed
 * from whether any live player is playing. Players push updates through the static sendEvent,
 * which drops them after disposal, for removed or released players, or when no listener is
 * attached.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.media3.decoder.ffmpeg.FfmpegLibrary;

import com.hoiplayer.app.MainActivity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class NativePlayerHandler implements MethodCallHandler, StreamHandler {
    public final Context context;
    public final io.flutter.embedding.engine.renderer.FlutterRenderer textureRegistry;
    public final Window window;
    public final String playbackMode;
    public final Handler handler;
    public final ChannelBridge methodChannel;
    public final EventChannelBridge eventChannel;
    /**
     * Live players keyed by Long id, in creation order; onListen replays them in this order, and
     * sendEvent uses the map to reject events from players that were removed.
     */
    public final LinkedHashMap players;
    /**
     * Next id handed out by create, starting at 1; an id is consumed even when creation then
     * fails, so ids are never reused.
     */
    public long nextPlayerId;
    public long nextGeneration;
    /**
     * Set once by dispose; after that, method calls fail with a disposed error and sendEvent drops
     * everything.
     */
    public boolean disposed;
    /**
     * Null whenever no Dart listener is attached; events are then dropped, not queued.
     */
    public EventSink eventSink;

    public NativePlayerHandler(
            MainActivity context,
            io.flutter.embedding.engine.renderer.FlutterRenderer textureRegistry,
            BinaryMessenger messenger,
            Window window,
            PlatformViewRegistry platformViewRegistry,
            String playbackMode) {
        this.context = context;
        this.textureRegistry = textureRegistry;
        this.window = window;
        this.playbackMode = playbackMode;
        Looper looper = Looper.getMainLooper();
        this.handler = new Handler(looper);
        this.methodChannel = new ChannelBridge(messenger, "com.hoiplayer/native_player");
        this.eventChannel = new EventChannelBridge(messenger, "com.hoiplayer/native_player/events");
        this.players = new LinkedHashMap();
        this.nextPlayerId = 1L;
        this.nextGeneration = 1L;
        // Silence the media library's logging
        synchronized (RuntimeUtil.logLock) {
            RuntimeUtil.logLevel = Integer.MAX_VALUE;
        }
        // Logs as one JSON line whether the FFmpeg extension is loaded, whether it supports the
        // given MPEG audio MIME type, and its version.
        Map stats = Lists.mapOf(
                new NamedValue("ffmpegAvailable", FfmpegLibrary.isAvailable()),
                new NamedValue("mp2Supported", FfmpegLibrary.supportsFormat("audio/mpeg-L2")),
                new NamedValue("ffmpegVersion", FfmpegLibrary.getVersion())
        );
        Log.i("HOI_AUDIO_STATS", new JSONObject(stats).toString());
        this.methodChannel.setMethodCallHandler(this);
        this.eventChannel.setStreamHandler(this);
        SurfaceFactory factory = new SurfaceFactory(this);
        String viewType = "com.hoiplayer/native_player_surface";
        HashMap factories = platformViewRegistry.factories;
        // A factory already registered for this view type is kept and the new one is discarded;
        // the early return skips nothing because registration is the last step.
        if (factories.containsKey(viewType)) {
            return;
        }
        factories.put(viewType, factory);
    }

    public final void dispose() {
        if (!this.disposed) {
            this.disposed = true;
            this.methodChannel.setMethodCallHandler(null);
            this.eventChannel.setStreamHandler(null);
            this.eventSink = null;
            LinkedHashMap players = this.players;
            // The players are released from a copy after the map is cleared, so sendEvent's map
            // lookup no longer matches them: events raised during release are dropped, and release
            // cannot disturb the iteration.
            Iterable snapshot = Lists.copyOf(players.values());
            players.clear();
            Iterator iterator = snapshot.iterator();

            while (iterator.hasNext()) {
                VideoPlayer player = (VideoPlayer) iterator.next();

                try {
                    player.release();
                } catch (Exception e) {
                    // Keep releasing the remaining players
                }
            }

            // No players remain, so the keep-screen-on flag is cleared unconditionally.
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Drops pending work on this main-thread handler, including player progress runnables
            // and calls reposted by onMethodCall.
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onListen(Object arguments, EventSink events) {
        // The sink is stored before the replay so the reportState and reportTracks events below
        // can reach it, letting each existing player announce itself to a new listener.
        this.eventSink = events;
        Iterable values = this.players.values();

        Iterator iterator = values.iterator();

        while (iterator.hasNext()) {
            VideoPlayer player = (VideoPlayer) iterator.next();
            player.reportState();
            player.reportTracks();
        }
    }

    @Override
    public final void onCancel() {
        this.eventSink = null;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodResult result) {
        String method = call.method;

        // Calls that arrive off the main thread are reposted to the main looper, so player state
        // is only touched from one thread.
        if (!Equality.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            this.handler.post(new MainThreadTask(this, call, result, 0));
            return;
        }

        if (this.disposed) {
            result.error("disposed", "Player service is closed", null);
            return;
        }

        try {
            if (method.equals("create")) {
                long instanceId = this.nextPlayerId++;
                TextureEntry textureEntry = this.textureRegistry.createSurfaceTexture();

                // The new texture starts with a 1×1 buffer size.
                textureEntry.surfaceTextureHolder.surfaceTexture().setDefaultBufferSize(1, 1);

                try {
                    Number bufferSecondsArg = (Number) call.argument("bufferSeconds");
                    int bufferSeconds;
                    if (bufferSecondsArg != null) {
                        bufferSeconds = bufferSecondsArg.intValue();
                    } else {
                        bufferSeconds = 5;
                    }

                    // Only 0, 3, 5 or 10 are accepted, and anything else becomes 5; for example 7
                    // gives 5, and 2.9 truncates to 2, which also gives 5.
                    if (!Lists.listOf(new Integer[]{0, 3, 5, 10}).contains(bufferSeconds)) {
                        bufferSeconds = 5;
                    }

                    VideoPlayer created = new VideoPlayer(this, instanceId, textureEntry, bufferSeconds);
                    this.players.put(instanceId, created);
                    this.handler.post(created.progressRunnable);
                    result.success(Lists.mapOf(new NamedValue("id", instanceId), new NamedValue("textureId", textureEntry.id)));
                } catch (Exception e) {
                    // On failure the texture is released so none is left without a player; the id
                    // taken above stays consumed.
                    textureEntry.release();
                    result.error("create_failed", "Native player could not be created", null);
                }

                return;
            }

            Number idArg = (Number) call.argument("id");
            // A missing id argument is treated like an unknown player.
            VideoPlayer player = idArg != null ? (VideoPlayer) this.players.get(idArg.longValue()) : null;

            if (player == null) {
                // Disposing an unknown or already disposed player still succeeds, so repeated
                // disposal is harmless; any other command reports unknown_player.
                if (method.equals("dispose")) {
                    result.success(null);
                } else {
                    result.error("unknown_player", "Player no longer exists", null);
                }

                return;
            }

            PlayerImpl core = player.player;

            int hashCode = method.hashCode();
            // Case labels are the String.hashCode values of the command names. Each case re-checks
            // equals because different strings can share a hash, and a mismatch falls back to
            // notImplemented.
            switch (hashCode) {
                case -1904236847:
                    if (!method.equals("setSubtitleTrack")) {
                        result.notImplemented();
                        return;
                    }

                    String subtitleTrack = (String) call.argument("track");
                    player.selectTrack(subtitleTrack != null ? subtitleTrack : "auto", 3);
                    break;
                case 3417674:
                    if (!method.equals("open")) {
                        result.notImplemented();
                        return;
                    }

                    player.open(call);
                    break;
                case 3443508:
                    if (!method.equals("play")) {
                        result.notImplemented();
                        return;
                    }

                    core.setPlayWhenReady(true);
                    break;
                case 3526264:
                    if (!method.equals("seek")) {
                        result.notImplemented();
                        return;
                    }

                    Number positionArg = (Number) call.argument("position");
                    long position;
                    if (positionArg != null) {
                        position = positionArg.longValue();
                    } else {
                        position = 0L;
                    }

                    // A missing position seeks to 0 and a negative one is clamped to 0, so -500
                    // becomes 0 while 1200 passes through.
                    if (position < 0L) {
                        position = 0L;
                    }

                    core.seekTo(position);
                    break;
                case 3540994:
                    if (!method.equals("stop")) {
                        result.notImplemented();
                        return;
                    }

                    player.reset();
                    break;
                case 106440182:
                    if (!method.equals("pause")) {
                        result.notImplemented();
                        return;
                    }

                    core.setPlayWhenReady(false);
                    break;
                case 670514716:
                    if (!method.equals("setVolume")) {
                        result.notImplemented();
                        return;
                    }

                    Number volumeArg = (Number) call.argument("volume");
                    // The argument is on a 0 to 100 scale: 50 becomes 0.5, 150 clamps to 1.0, and
                    // a missing value gives full volume, 1.0.
                    float requestedVolume = MediaUtil.constrainValue(
                            (volumeArg != null ? volumeArg.floatValue() : 100.0f) / 100.0f, 0.0f, 1.0f);
                    core.verifyThread();
                    float volume = MediaUtil.constrainValue(requestedVolume, 0.0f, 1.0f);
                    // An unchanged volume sends nothing; otherwise the stored value is updated,
                    // sent to the renderers scaled by the audio focus multiplier, and announced to
                    // listeners.
                    if (core.volume == volume) {
                        break;
                    }

                    core.volume = volume;
                    core.sendRendererMessages(1, 2, core.audioFocus.volumeMultiplier * volume);
                    core.listeners.sendEvent(22, new VolumeChangeEvent(volume));
                    break;
                case 1671767583:
                    if (!method.equals("dispose")) {
                        result.notImplemented();
                        return;
                    }

                    // The player leaves the map before release so sendEvent ignores any events it
                    // raises while shutting down.
                    this.players.remove(Long.valueOf(player.instanceId));
                    player.release();
                    break;
                case 1984920674:
                    if (!method.equals("setRate")) {
                        result.notImplemented();
                        return;
                    }

                    Number rateArg = (Number) call.argument("rate");
                    PlaybackParameters parameters = new PlaybackParameters(
                            MediaUtil.constrainValue(rateArg != null ? rateArg.floatValue() : 1.0f, 0.25f, 4.0f));
                    core.verifyThread();
                    // Equal parameters short-circuit, so repeating the current rate posts nothing
                    // to the playback thread.
                    if (core.playbackInfo.parameters.equals(parameters)) {
                        break;
                    }

                    PlaybackSnapshot playbackInfo = core.playbackInfo.copyWithPlaybackParameters(parameters);
                    // pendingAcks is increased along with the message posted to the playback
                    // thread, and the local snapshot is updated at once instead of waiting for
                    // that thread.
                    core.pendingAcks++;
                    // Hand the new parameters to the playback thread
                    core.internalPlayer.handler.obtainMessage(4, parameters).sendToTarget();
                    core.updatePlaybackInfo(playbackInfo, 0, false, 5, MediaUtil.TIME_UNSET, -1);

                    break;
                case 2015518999:
                    if (!method.equals("setAudioTrack")) {
                        result.notImplemented();
                        return;
                    }

                    String audioTrack = (String) call.argument("track");
                    player.selectTrack(audioTrack != null ? audioTrack : "auto", 1);
                    break;
                default:
                    result.notImplemented();
                    return;
            }

            // A disposed player is already released and out of the map, so it gets no state
            // report.
            if (!method.equals("dispose")) {
                player.reportState();
            }

            // Every successful command, including play, pause and dispose, recomputes the
            // keep-screen-on flag.
            this.updateKeepScreenOn();
            result.success(null);
        } catch (Exception e) {
            // Any failure inside a command comes back as one generic error; steps applied before
            // the throw are not undone.
            result.error("native_player", "Native playback command failed", null);
        }

    }

    public final void updateKeepScreenOn() {
        Collection values = this.players.values();

        boolean any = false;
        if (!values.isEmpty()) {
            Iterator iterator = values.iterator();

            while (iterator.hasNext()) {
                VideoPlayer player = (VideoPlayer) iterator.next();
                // The flag stays on while at least one unreleased player is playing; an empty map,
                // or players that are all stopped, clears it.
                if (!player.released && player.player.isPlaying()) {
                    any = true;
                    break;
                }
            }
        }

        if (any) {
            this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    public static final void sendEvent(NativePlayerHandler owner, VideoPlayer player, String type, Map extra) {
        long id = player.instanceId;
        // An event goes out only while the handler is live, the id still maps to this same player
        // object, and that player is not released; removed or replaced players are skipped.
        if (!owner.disposed && owner.players.get(id) == player && !player.released) {
            EventSink sink = owner.eventSink;
            if (sink != null) {
                Map base = Lists.mapOf(
                        new NamedValue("id", id),
                        new NamedValue("generation", player.sourceGeneration),
                        new NamedValue("type", type)
                );
                LinkedHashMap event = new LinkedHashMap<>(base);
                // Entries in extra are added after the base fields, so a key in extra such as type
                // overrides the base value.
                event.putAll(extra);
                sink.success(event);
            }

        }
    }

}
