/*
 * Exercises the native player channel end to end under Robolectric, with a fake surface and with
 * static media tables standing in for what a URL contains. Each test builds MainActivity, records
 * every map sent on the events channel, and calls methods whose replies come back synchronously.
 * Tests then read the newest event of a type, poke the player's engine directly, and check the
 * resulting events, log lines, window flags and engine fields.
 * ProgressiveSourceFactory.mediaTracks is static, so it is cleared before and after every test to
 * keep one test's tracks out of the next.
 */
package com.hoiplayer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import unnamed.DecoderStats;
import unnamed.MethodCall;
import unnamed.MethodResult;
import unnamed.MediaSourceBase;
import unnamed.PlaybackAnalyticsListener;
import unnamed.PlaybackError;
import unnamed.PlayerEvents;
import unnamed.PlayerImpl;
import unnamed.ProgressiveSourceFactory;
import unnamed.SubtitleCue;
import unnamed.TrackEntry;
import unnamed.TrackFormat;
import unnamed.TrackSet;
import unnamed.VideoPlayer;
import unnamed.VideoSize;

@RunWith(RobolectricTestRunner.class)
public class PlayerChannelTest {
    static final String URL = "http://localhost/movie.mkv";
    ActivityController<MainActivity> controller;
    MainActivity activity;
    final List<Map<String, Object>> events = new ArrayList<>();
    final Surface surface = new Surface(new SurfaceTexture(1));
    /**
     * A fake holder that hands out the fixed Surface above, so surface callbacks give the player a
     * real surface object.
     */
    final SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
        @Override
        public Surface getSurface() {
            return surface;
        }
    };
    /**
     * Set by openWithSurface so a test can later tell the same callbacks that the surface was
     * destroyed.
     */
    Set<SurfaceHolder.Callback> callbacks;

    @Before
    public void setUp() {
        ProgressiveSourceFactory.mediaTracks.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Subscribing and sending "listen" before any test step means every event from the first
        // call on is captured.
        activity.messenger.setDartListener("com.hoiplayer/native_player/events", e -> events.add((Map<String, Object>) e));
        activity.messenger.handleMessageFromDart("com.hoiplayer/native_player/events", new MethodCall("listen", null), r -> { });
    }

    @After
    public void tearDown() {
        ProgressiveSourceFactory.mediaTracks.clear();
    }

    /**
     * Arguments are alternating key and value pairs; an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    MethodResult call(String method, Object... keyValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        MethodResult[] reply = new MethodResult[1];
        // The looper is not idled, so the reply is only seen if it is given before
        // handleMessageFromDart returns; otherwise null comes back.
        activity.messenger.handleMessageFromDart("com.hoiplayer/native_player", new MethodCall(method, args), r -> reply[0] = (MethodResult) r);
        return reply[0];
    }

    /**
     * Scans from the end so the newest event of that type wins; null if none was seen.
     */
    Map<String, Object> last(String type) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (type.equals(events.get(i).get("type"))) {
                return events.get(i);
            }
        }
        return null;
    }

    long create() {
        return (Long) ((Map) call("create").result).get("id");
    }

    /** Creates a player, gives it a surface and opens URL on it; the engine gets ready. */
    VideoPlayer openWithSurface(boolean play) {
        long id = create();
        // The platform view ID 7 is arbitrary; the "id" parameter links the view to the player
        // just created.
        SurfaceView view = (SurfaceView) activity.platformViewRegistry.createView("com.hoiplayer/native_player_surface", activity, 7, Map.of("id", id)).getView();
        callbacks = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder().getCallbacks();
        for (SurfaceHolder.Callback callback : callbacks) {
            callback.surfaceCreated(holder);
        }
        // The URL is padded with spaces and one header value is not a string;
        // openedPlayerPlaysOnASurface shows the URL trimmed and that header dropped.
        assertNull(call("open", "id", id, "url", " " + URL + " ", "headers", Map.of("X-Token", "t", "Bad", 5), "play", play).code);
        // Runs posted work so the engine reaches its ready state before the test goes on.
        ShadowLooper.idleMainLooper();
        return (VideoPlayer) activity.playerHandler.players.get(id);
    }

    static TrackFormat format(String label, String language) {
        TrackFormat format = new TrackFormat();
        format.label = label;
        format.language = language;
        format.mimeType = "audio/mp4a-latm";
        format.sampleRate = 48000;
        format.channelCount = 2;
        return format;
    }

    boolean keepsScreenOn() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void openedPlayerPlaysOnASurface() {
        VideoPlayer player = openWithSurface(false);
        assertNull(call("play", "id", player.instanceId).code);
        assertEquals(true, last("state").get("playing"));
        assertEquals(1L, last("state").get("generation"));
        MediaSourceBase source = (MediaSourceBase) player.player.mediaSourceHolders.get(0);
        assertEquals(URL, source.entry.playbackProperties.uri.toString());
        // With no User-Agent header the data source gets the app's default agent; a User-Agent
        // header replaces it, as the next test shows.
        assertEquals("HoiPlayer/0.5.20-Android-Phone", source.dataSourceFactory.httpFactory.userAgent);
        assertEquals(Map.of("X-Token", "t"), source.dataSourceFactory.httpFactory.requestProperties.entries);
    }

    @Test
    public void commandsChangeStateAndErrorsAreNamed() {
        VideoPlayer player = openWithSurface(true);
        long id = player.instanceId;
        call("setVolume", "id", id, "volume", 50);
        call("setRate", "id", id, "rate", 2);
        call("seek", "id", id, "position", -5);
        Map<String, Object> state = last("state");
        // Integer volume and rate come back as doubles in state events, and a seek to -5 is
        // clamped to position 0.
        assertEquals(50.0, state.get("volume"));
        assertEquals(2.0, state.get("rate"));
        assertEquals(0L, state.get("position"));
        call("pause", "id", id);
        assertEquals(false, last("state").get("playing"));
        call("open", "id", id, "url", URL, "headers", Map.of("User-Agent", "Mine/1"));
        assertEquals("Mine/1", ((MediaSourceBase) player.player.mediaSourceHolders.get(0)).dataSourceFactory.httpFactory.userAgent);
        long other = (Long) ((Map) call("create", "bufferSeconds", 7).result).get("id");
        VideoPlayer second = (VideoPlayer) activity.playerHandler.players.get(other);
        // A requested buffer of 7 seconds is stored as 5.
        assertEquals(5, second.bufferSeconds);
        call("open", "id", other, "url", URL);
        ShadowLooper.idleMainLooper();
        // The second player never got a surface, and its engine stays in playback state 1 after
        // opening.
        assertEquals(1, second.player.getPlaybackState());
        for (SurfaceHolder.Callback callback : callbacks) {
            callback.surfaceDestroyed(holder);
        }
        // Destroying the surface removes it from the player and clears the engine's video surface.
        assertTrue(player.surfaces.isEmpty());
        assertNull(player.player.videoSurface);

        assertEquals("unknown_player", call("play", "id", 99).code);
        // Disposing an unknown ID is not an error, while playing one answers unknown_player.
        assertNull(call("dispose", "id", 99).code);
        assertEquals("native_player", call("open", "id", id, "url", "ftp://localhost/a").code);
        assertEquals("native_player", call("open", "id", id, "url", "").code);
        assertNull(call("dispose", "id", id).code);
        assertEquals("unknown_player", call("play", "id", id).code);
        // Two IDs were handed out before and the disposed ID is not reused, so the next create
        // gets 3.
        assertEquals(3L, create());

        controller.destroy();
        MethodResult result = new MethodResult(null);
        // After the activity is destroyed, a direct create call answers the "disposed" error code.
        activity.playerHandler.onMethodCall(new MethodCall("create", new HashMap<>()), result);
        assertEquals("disposed", result.code);
    }

    @Test
    public void audioTrackIsSelectedById() {
        TrackFormat english = format("English", "en");
        // Entry 0 is audio with two supported formats, entry 1 holds subtitles, and entry 2 is
        // audio whose only format has support 3.
        ProgressiveSourceFactory.mediaTracks.put(URL, List.of(
                new TrackEntry(new TrackSet(1, english, format("Deutsch", "de")), new int[] {4, 4}, new boolean[2]),
                new TrackEntry(new TrackSet(3, format("Subs", "en")), new int[] {4}, new boolean[1]),
                new TrackEntry(new TrackSet(1, format("Raw", "fr")), new int[] {3}, new boolean[1])));
        VideoPlayer player = openWithSurface(true);
        // Track IDs read "entry index:format index", so "0:1" picks Deutsch in the first audio
        // entry.
        assertNull(call("setAudioTrack", "id", player.instanceId, "track", "0:1").code);
        List<Map<String, Object>> audio = (List<Map<String, Object>>) last("tracks").get("audio");
        // Only entry 0's two formats are listed; entry 2, with support 3, is left out.
        assertEquals(2, audio.size());
        assertEquals(List.of("0:0", false), List.of(audio.get(0).get("id"), audio.get(0).get("selected")));
        // Each audio track map holds exactly id, label, language and selected, in that order.
        assertEquals(List.of("0:1", "Deutsch", "de", true), new ArrayList<>(audio.get(1).values()));
        // The subtitle keeps its position among all entries, so its ID is "1:0", not "0:0".
        assertEquals("1:0", ((List<Map<String, Object>>) last("tracks").get("subtitle")).get(0).get("id"));
    }

    @Test
    public void badTrackIdsFailAndNoDisablesTheType() throws Exception {
        ProgressiveSourceFactory.mediaTracks.put(URL, List.of(
                new TrackEntry(new TrackSet(1, format("English", "en"), format("Deutsch", "de")), new int[] {4, 4}, new boolean[2]),
                new TrackEntry(new TrackSet(3, format("Subs", "en")), new int[] {4}, new boolean[1]),
                new TrackEntry(new TrackSet(1, format("Raw", "fr")), new int[] {3}, new boolean[1])));
        long id = openWithSurface(true).instanceId;
        // Rejected in turn: too many parts, a non-numeric entry, a format index past the end, a
        // missing entry, a subtitle entry, and the entry with support 3.
        for (String bad : new String[] {"1:2:3", "a:0", "0:2", "5:0", "1:0", "2:0"}) {
            assertEquals(bad, "native_player", call("setAudioTrack", "id", id, "track", bad).code);
        }
        // An audio entry cannot be chosen as a subtitle track.
        assertEquals("native_player", call("setSubtitleTrack", "id", id, "track", "0:0").code);

        // "no" disables audio, which shows up only in the newest HOI_AUDIO_STATS log line.
        call("setAudioTrack", "id", id, "track", "no");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("HOI_AUDIO_STATS");
        JSONObject stats = new JSONObject(logs.get(logs.size() - 1).msg);
        assertTrue(stats.getBoolean("disabled"));
        assertFalse(stats.getJSONArray("tracks").getJSONObject(0).getBoolean("selected"));
        // "auto" brings the selection back to the first audio track.
        call("setAudioTrack", "id", id, "track", "auto");
        Map<String, Object> first = ((List<Map<String, Object>>) last("tracks").get("audio")).get(0);
        assertEquals(true, first.get("selected"));
    }

    @Test
    public void engineCuesArriveAsSubtitleLines() {
        VideoPlayer player = openWithSurface(true);
        // An opened player already emits an empty subtitle list.
        assertEquals(List.of(), last("subtitle").get("lines"));
        player.player.reportCues(List.of(new SubtitleCue("Hello"), new SubtitleCue(" \n")));
        // Blank cues such as " \n" are dropped from the lines.
        assertEquals(List.of("Hello"), last("subtitle").get("lines"));
    }

    @Test
    public void eventRulesErrorsSizeMetricsAndScreenFlag() throws Exception {
        VideoPlayer player = openWithSurface(true);
        PlayerImpl engine = player.player;
        assertTrue(keepsScreenOn());

        player.player.reportCues(List.of(new SubtitleCue("Hello")));
        call("stop", "id", player.instanceId);
        // Stopping clears the shown subtitle lines and the keep-screen-on flag; reopening sets the
        // flag again.
        assertEquals(List.of(), last("subtitle").get("lines"));
        assertFalse(keepsScreenOn());
        call("open", "id", player.instanceId, "url", URL);
        ShadowLooper.idleMainLooper();
        assertTrue(keepsScreenOn());

        engine.reportVideoSize(new VideoSize(2.0f, 101, 50));
        // Width is the height-based width times the pixel ratio: 101 × 2.0 gives 202, and height
        // stays 50.
        assertEquals(List.of(202, 50), List.of(last("state").get("width"), last("state").get("height")));
        // A NaN ratio throws and leaves the last reported width unchanged.
        assertThrows(IllegalArgumentException.class, () -> engine.reportVideoSize(new VideoSize(Float.NaN, 10, 10)));
        assertEquals(202, last("state").get("width"));

        DecoderStats video = new DecoderStats();
        video.renderedBuffers = 100;
        TrackFormat videoFormat = new TrackFormat();
        videoFormat.frameRate = 25f;
        // Decoder type 2 is video and 1 is audio, as the engine fields checked in the last test
        // show.
        engine.enableDecoder(2, "c2.video", videoFormat, video);
        engine.enableDecoder(1, "c2.audio", format("English", "en"), new DecoderStats());
        long opened = player.lastMetricsTime;
        // Advancing 5250 ms makes the periodic metrics run at least once, emitting a metrics event
        // and a HOI_MEDIA3_STATS log line.
        ShadowLooper.idleMainLooper(5250, java.util.concurrent.TimeUnit.MILLISECONDS);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("HOI_MEDIA3_STATS");
        JSONObject metrics = new JSONObject(logs.get(logs.size() - 1).msg);
        assertEquals(26, metrics.length());
        assertEquals(player.instanceId, last("metrics").get("id"));
        assertEquals("mpv-fast", metrics.getString("mode"));
        // renderedFPS is rendered buffers per elapsed second since opening: 100 buffers × 1000 ms
        // over the elapsed milliseconds gives 100000.0 / elapsed.
        assertEquals(100000.0 / (player.lastMetricsTime - opened), metrics.getDouble("renderedFPS"), 0.001);
        assertEquals(25.0, metrics.getDouble("videoFPS"), 0.001);
        // The video decoder name is reported as the codec, and the 48000 Hz sample rate comes from
        // the audio format.
        assertEquals(List.of("c2.video", "c2.audio", 48000), List.of(metrics.get("codec"), metrics.get("audioDecoder"), metrics.get("audioSampleRate")));
        assertEquals("mpv-fast", last("metrics").get("mode"));

        engine.stopInternal(new PlaybackError(2001));
        // Known error codes are reported by name, and an error also clears the keep-screen-on
        // flag.
        assertEquals("ERROR_CODE_IO_NETWORK_CONNECTION_FAILED", last("error").get("message"));
        assertFalse(keepsScreenOn());
        engine.stopInternal(new PlaybackError(1000001));
        // 1000001 is reported as a custom code and 999 as an invalid one.
        assertEquals("custom error code", last("error").get("message"));
        engine.stopInternal(new PlaybackError(999));
        assertEquals("invalid error code", last("error").get("message"));

        call("play", "id", player.instanceId);
        // The flag is set by hand so that the destroy below is what must clear it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        controller.destroy();
        assertFalse(keepsScreenOn());
    }

    @Test
    public void decoderCountersAndReleaseReachAnalyticsListeners() {
        VideoPlayer player = openWithSurface(true);
        PlayerImpl engine = player.player;
        List<Integer> flags = new ArrayList<>();
        DecoderStats[] reported = new DecoderStats[1];
        engine.analytics.listeners.add(new PlaybackAnalyticsListener() {
            @Override
            public void onDecoderStats(DecoderStats stats) {
                reported[0] = stats;
            }

            @Override
            public void onEvents(PlayerImpl p, PlayerEvents events) {
                flags.add(events.flag);
            }
        });
        DecoderStats audio = new DecoderStats();
        DecoderStats video = new DecoderStats();
        TrackFormat audioFormat = new TrackFormat();
        TrackFormat videoFormat = new TrackFormat();
        engine.enableDecoder(1, "a", audioFormat, audio);
        engine.enableDecoder(2, "v", videoFormat, video);
        // Type 1 fills the audio counters and format and type 2 the video ones, each stored as the
        // same object passed in.
        assertEquals(List.of(audio, audioFormat, video, videoFormat), List.of(engine.audioCounters, engine.audioFormat, engine.videoCounters, engine.videoFormat));

        call("stop", "id", player.instanceId);
        // Stopping passes decoder counters to the listener, with the video counters last, and then
        // clears all four engine fields.
        assertSame(video, reported[0]);
        assertEquals(Arrays.asList(null, null, null, null), Arrays.asList(engine.audioCounters, engine.audioFormat, engine.videoCounters, engine.videoFormat));
        call("dispose", "id", player.instanceId);
        // Over open, stop and dispose the listener sees exactly these seven event flags, in this
        // order, and dispose then removes every listener.
        assertEquals(List.of(1007, 1008, 1015, 1021, 1013, 1020, 1028), flags);
        assertTrue(engine.analytics.listeners.listeners.isEmpty());
    }
}
