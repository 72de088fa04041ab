/*
 * Runs one of several deferred tasks selected by an integer code, with a payload and an argument
 * whose meaning depends on that code. Codes 0 and 1 hand a loaded Typeface to a text helper or to
 * a request callback. Code 2 is a self-reposting poll that reports video player state and
 * periodically publishes a metrics snapshot. Code 3 drains a bounded task queue in batches, and
 * any other code passes the argument to a consumer. Codes 2 and 3 reuse the instance: code 2
 * reposts itself to a handler, and code 3 swaps in the next queued task before being dispatched
 * again.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class SwitchRunnable implements Runnable {
    public final int type;
    /**
     * Not final because code 3 stores the next task here between batches.
     */
    public Object payload;
    public final Object arg;

    public SwitchRunnable(int type, Object payload, Object arg) {
        this.type = type;
        this.payload = payload;
        this.arg = arg;
    }

    /**
     * Builds a code 3 worker whose first task is the given one; the queue supplies the rest.
     */
    public SwitchRunnable(LimitedTaskQueue queue, Runnable task) {
        this.type = 3;
        this.arg = queue;
        this.payload = task;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                // The weak reference lets the helper be collected before the font arrives, in
                // which case the result is dropped.
                TextTypefaceHelper helper = (TextTypefaceHelper) ((WeakReference) this.payload).get();
                if (helper != null) {
                    Typeface typeface = (Typeface) this.arg;
                    // The typeface is applied only while the helper's pending flag is set.
                    if (helper.typefacePending) {
                        helper.textView.setTypeface(typeface);
                        helper.typeface = typeface;
                    }
                }
                return;
            }
            case 1: {
                TypefaceRequest request = (TypefaceRequest) this.payload;
                Typeface typeface = (Typeface) this.arg;
                ((TypefaceCallback) request.callback).onTypefaceLoaded(typeface);
                return;
            }
            case 2: {
                VideoPlayer videoPlayer = (VideoPlayer) this.payload;
                // The poll ends by not reposting once the player is released, the handler is
                // disposed, or the map holds a different player under this id.
                if (!videoPlayer.released) {
                    NativePlayerHandler nativePlayerHandler = (NativePlayerHandler) this.arg;
                    if (!nativePlayerHandler.disposed && nativePlayerHandler.players.get(videoPlayer.instanceId) == videoPlayer) {
                        videoPlayer.reportState();
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        // metrics are published at most every 5 seconds
                        if (elapsedRealtime - videoPlayer.lastMetricsTime >= 5000L) {
                            // Each read of engine state below is preceded by a verifyThread call.
                            PlayerImpl engine = videoPlayer.player;
                            engine.verifyThread();
                            DecoderStats videoCounters = engine.videoCounters;
                            // wait for pending counter updates to be published
                            if (videoCounters != null) {
                                synchronized (videoCounters) {
                                }
                            }
                            // With no video counters, every metric taken from them reads 0.
                            int rendered = videoCounters != null ? videoCounters.renderedBuffers : 0;
                            engine.verifyThread();
                            DecoderStats audioCounters = engine.audioCounters;
                            if (audioCounters != null) {
                                synchronized (audioCounters) {
                                }
                            }
                            engine.verifyThread();
                            TrackFormat audioFormat = engine.audioFormat;
                            // The window is clamped to at least 1 ms so the rate division below
                            // cannot divide by zero.
                            long elapsed = elapsedRealtime - videoPlayer.lastMetricsTime;
                            if (elapsed < 1L) {
                                elapsed = 1L;
                            }
                            Long instanceId = videoPlayer.instanceId;
                            NamedValue instanceEntry = new NamedValue("", instanceId);
                            Long sourceGeneration = videoPlayer.sourceGeneration;
                            NamedValue generationEntry = new NamedValue("generation", sourceGeneration);
                            String mode = videoPlayer.channel.playbackMode;
                            NamedValue modeEntry = new NamedValue("mode", mode);
                            String videoDecoder = videoPlayer.videoDecoderName;
                            NamedValue codecEntry = new NamedValue("codec", videoDecoder);
                            long position = videoPlayer.player.getCurrentPosition();
                            // Negative positions are reported as 0.
                            Long clampedPosition = position < 0L ? 0L : position;
                            NamedValue positionEntry = new NamedValue("position", clampedPosition);
                            engine.verifyThread();
                            TrackFormat videoFormat = engine.videoFormat;
                            float fps = 0.0f;
                            if (videoFormat != null) {
                                float frameRate = videoFormat.frameRate;
                                Float positiveRate = frameRate;
                                // A frame rate that is zero, negative or NaN fails this test and
                                // is reported as 0.
                                if (!(frameRate > 0.0f)) {
                                    positiveRate = null;
                                }
                                if (positiveRate != null) {
                                    fps = positiveRate;
                                }
                            }
                            Float videoFps = fps;
                            NamedValue videoFpsEntry = new NamedValue("videoFPS", videoFps);
                            int renderedDelta = rendered - videoPlayer.lastRenderedBuffers;
                            // Frames per second over the window; e.g. 300 rendered now, 150 at the
                            // last report and 5000 ms elapsed give 150 * 1000.0 / 5000 = 30.0, and
                            // a counter that went down counts as 0.
                            Double renderedFps = (renderedDelta < 0 ? 0 : renderedDelta) * 1000.0 / elapsed;
                            NamedValue renderedFpsEntry = new NamedValue("renderedFPS", renderedFps);
                            Integer renderedCount = rendered;
                            NamedValue renderedEntry = new NamedValue("rendered", renderedCount);
                            Integer dropped = videoCounters != null ? videoCounters.droppedBuffers : 0;
                            NamedValue droppedEntry = new NamedValue("dropped", dropped);
                            Integer skipped = videoCounters != null ? videoCounters.skippedBuffers : 0;
                            NamedValue skippedEntry = new NamedValue("skipped", skipped);
                            engine.verifyThread();
                            Long buffered = MediaUtil.usToMs(engine.playbackInfo.bufferedDurationUs);
                            NamedValue bufferedEntry = new NamedValue("bufferedDuration", buffered);
                            Integer bufferSeconds = videoPlayer.bufferSeconds;
                            NamedValue bufferProfileEntry = new NamedValue("bufferProfileSeconds", bufferSeconds);
                            Boolean playing = videoPlayer.player.isPlaying();
                            NamedValue playingEntry = new NamedValue("playing", playing);
                            Boolean playWhenReady = videoPlayer.player.getPlayWhenReady();
                            NamedValue playWhenReadyEntry = new NamedValue("playWhenReady", playWhenReady);
                            Integer playbackState = videoPlayer.player.getPlaybackState();
                            NamedValue playbackStateEntry = new NamedValue("playbackState", playbackState);
                            Boolean completed = videoPlayer.player.getPlaybackState() == 4;
                            NamedValue completedEntry = new NamedValue("completed", completed);
                            Boolean buffering = videoPlayer.player.getPlaybackState() == 2;
                            NamedValue bufferingEntry = new NamedValue("buffering", buffering);
                            String audioDecoder = videoPlayer.audioDecoderName;
                            NamedValue audioDecoderEntry = new NamedValue("audioDecoder", audioDecoder);
                            String audioMime;
                            // A missing format or MIME type becomes an empty string rather than
                            // null.
                            if (audioFormat == null || (audioMime = audioFormat.mimeType) == null) {
                                audioMime = "";
                            }
                            NamedValue audioMimeEntry = new NamedValue("audioMime", audioMime);
                            Integer audioSampleRate = audioFormat != null ? audioFormat.sampleRate : 0;
                            NamedValue sampleRateEntry = new NamedValue("audioSampleRate", audioSampleRate);
                            Integer audioChannels = audioFormat != null ? audioFormat.channelCount : 0;
                            NamedValue channelsEntry = new NamedValue("audioChannels", audioChannels);
                            engine.verifyThread();
                            // Volume is scaled to a percentage, e.g. 0.5 becomes 50.0.
                            Double volume = engine.volume * 100.0;
                            NamedValue volumeEntry = new NamedValue("volume", volume);
                            engine.verifyThread();
                            Boolean audioDisabled = engine.trackSelector.getParameters().disabledTrackTypes.contains(1);
                            NamedValue audioDisabledEntry = new NamedValue("audioDisabled", audioDisabled);
                            Integer renderedAudio = audioCounters != null ? audioCounters.renderedBuffers : 0;
                            NamedValue renderedAudioEntry = new NamedValue("renderedAudioBuffers", renderedAudio);
                            NamedValue surfaceModeEntry = new NamedValue("surfaceMode", "surfaceview");
                            Integer surfaceCount = videoPlayer.surfaces.size();
                            NamedValue surfaceCountEntry = new NamedValue("surfaceCount", surfaceCount);
                            NamedValue[] entries = new NamedValue[] {
                                instanceEntry, generationEntry, modeEntry, codecEntry, positionEntry,
                                videoFpsEntry, renderedFpsEntry, renderedEntry, droppedEntry, skippedEntry,
                                bufferedEntry, bufferProfileEntry, playingEntry, playWhenReadyEntry,
                                playbackStateEntry, completedEntry, bufferingEntry, audioDecoderEntry,
                                audioMimeEntry, sampleRateEntry, channelsEntry, volumeEntry,
                                audioDisabledEntry, renderedAudioEntry, surfaceModeEntry, surfaceCountEntry
                            };
                            // A LinkedHashMap keeps the array's insertion order, so the logged
                            // JSON and the sent event list keys in the same order.
                            LinkedHashMap metrics = new LinkedHashMap<>(Lists.capacityFor(26));
                            Lists.putAll(metrics, entries);
                            Log.i("HOI_MEDIA3_STATS", new JSONObject(metrics).toString());
                            NativePlayerHandler.sendEvent(videoPlayer.channel, videoPlayer, "metrics", metrics);
                            // The baselines advance only after a report, so the next rate and the
                            // next 5 second check measure from this moment.
                            videoPlayer.lastRenderedBuffers = rendered;
                            videoPlayer.lastMetricsTime = elapsedRealtime;
                        }
                        ((NativePlayerHandler) this.arg).handler.postDelayed(this, 250L);
                    }
                }
                return;
            }
            case 3: {
                LimitedTaskQueue queue = (LimitedTaskQueue) this.arg;
                TaskDispatcher dispatcher = queue.dispatcher;
                int count = 0;
                // after 16 tasks the worker is handed back when the dispatcher asks for it
                do {
                    // A throwing task is reported and does not stop the tasks after it.
                    try {
                        ((Runnable) this.payload).run();
                    } catch (Throwable e) {
                        ExceptionHandling.handleException(EmptyContext.INSTANCE, e);
                    }
                    // An empty queue ends the worker without dispatching it again.
                    Runnable next = queue.pollTask();
                    if (next == null) {
                        return;
                    }
                    // The next task is kept in payload so that, if the loop exits below, the
                    // dispatched instance resumes with it.
                    this.payload = next;
                } while (++count < 16 || !dispatcher.needsDispatch(queue));
                dispatcher.dispatch(queue, this);
                return;
            }
            default: {
                ((ValueConsumer) this.payload).accept(this.arg);
                return;
            }
        }
    }
}
