/*
 * Drives MainActivity under Robolectric from a line script on standard input. It acts as the Dart
 * side and also as fake media and engine hosts. The single test builds the activity, subscribes to
 * the events channel, then reads commands in a loop. Some commands fill static media tables or
 * give a view a fake surface. Some push reports into a live player's engine. The rest go to the
 * messenger as channel messages, and the main looper is idled until the reply callback runs, so
 * replies and the events they cause print in order.
 */
package com.hoiplayer.app;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import unnamed.DartMessenger;
import unnamed.DecoderStats;
import unnamed.MediaTimeline;
import unnamed.MethodCall;
import unnamed.PlaybackError;
import unnamed.PlayerImpl;
import unnamed.ProgressiveSourceFactory;
import unnamed.SubtitleCue;
import unnamed.ToggleMessage;
import unnamed.TrackEntry;
import unnamed.TrackFormat;
import unnamed.TrackSet;
import unnamed.VideoPlayer;
import unnamed.VideoSize;

/**
 * Plays the Dart side: sends each stdin line `CHANNEL METHOD JSON-ARGS` and prints replies and player events. On a
 * dev.flutter.pigeon channel the message is [ToggleMessage] when the arguments hold "enable" (METHOD is not used);
 * `platform_views create {"viewType": ..., "id": N, "params": {...}}` creates a platform view and gives it a surface.
 * The hosts' other parts: `wait MS` moves the main looper's clock on; `media URL {"durationMs": ..., "tracks": [...]}`
 * declares what media carry; `engine ID cues|size|decoder|error JSON` makes the media engine of player ID report.
 */
@RunWith(RobolectricTestRunner.class)
public class DartSideExample {
    /**
     * The same channel name is used twice: the listener is registered under it, and the "listen"
     * call on it makes the app start sending events.
     */
    static final String EVENTS = "com.hoiplayer/native_player/events";

    /**
     * Runs this class's test through JUnitCore so the script can be used as a standalone program,
     * printing each failure's trace and exiting with 1 on any failure, 0 otherwise.
     */
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(DartSideExample.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Recursively turns org.json values into plain Java collections: objects become LinkedHashMaps
     * that keep the keys() iteration order, arrays become ArrayLists, and JSONObject.NULL becomes
     * null; other scalars pass through unchanged. For example {"a":[1,null]} becomes {a=[1,
     * null]}.
     */
    static Object plain(Object json) {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) json).opt(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(plain(((JSONArray) json).opt(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    /** A format from its fields' values. */
    static TrackFormat format(Map<String, Object> values) throws Exception {
        TrackFormat format = new TrackFormat();
        for (Map.Entry<String, Object> value : values.entrySet()) {
            // getField only finds public fields, so a key that is not a public TrackFormat field
            // throws NoSuchFieldException and aborts the run.
            Field field = TrackFormat.class.getField(value.getKey());
            Object plain = value.getValue();
            // JSON numbers arrive as Integer, Long or Double, so int and float fields are narrowed
            // from Number: "frameRate": 25 arrives as Integer 25 and is stored as 25f. Any other
            // field type gets the value as-is, and a mismatch makes Field.set throw.
            field.set(format, field.getType() == int.class ? ((Number) plain).intValue() : field.getType() == float.class ? ((Number) plain).floatValue() : plain);
        }
        return format;
    }

    /** Declares the duration and the track groups (type, formats, support) of the media at url. */
    static void media(String url, Map<String, Object> media) throws Exception {
        // The duration is stored exactly as parsed (Integer, Long or null when the key is absent).
        MediaTimeline.mediaDurations.put(url, media.get("durationMs"));
        List<TrackEntry> entries = new ArrayList<>();
        // Without a "tracks" key the URL gets an empty track list, which still replaces any
        // earlier entry for it.
        for (Map<String, Object> group : (List<Map<String, Object>>) media.getOrDefault("tracks", List.of())) {
            List<Map<String, Object>> formats = (List<Map<String, Object>>) group.get("formats");
            TrackFormat[] trackFormats = new TrackFormat[formats.size()];
            int[] support = new int[formats.size()];
            for (int i = 0; i < formats.size(); i++) {
                trackFormats[i] = format(formats.get(i));
                // The "support" list is read by the same index as "formats", so it needs at least
                // as many items; a shorter list throws IndexOutOfBoundsException.
                support[i] = (Integer) ((List<Object>) group.get("support")).get(i);
            }
            // Every format starts unselected, since a new boolean array holds only false.
            entries.add(new TrackEntry(new TrackSet((Integer) group.get("type"), trackFormats), support, new boolean[formats.size()]));
        }
        ProgressiveSourceFactory.mediaTracks.put(url, entries);
    }

    /** The media engine's report: cues, a video size, an enabled decoder or an error. */
    static void engine(PlayerImpl engine, String report, Object value) throws Exception {
        // Only map-shaped reports use this; for "cues" and "error" the raw value is read instead,
        // and a missing key in the size report fails when unboxed.
        Map<String, Object> values = value instanceof Map ? (Map<String, Object>) value : Map.of();
        switch (report) {
            case "cues":
                List<SubtitleCue> cues = new ArrayList<>();
                // "cues" expects a JSON array of strings, one cue per string.
                for (Object text : (List<Object>) value) {
                    cues.add(new SubtitleCue((String) text));
                }
                engine.reportCues(cues);
                break;
            case "size":
                engine.reportVideoSize(new VideoSize(((Number) values.get("ratio")).floatValue(), (Integer) values.get("width"), (Integer) values.get("height")));
                break;
            case "decoder":
                DecoderStats counters = new DecoderStats();
                // Counters left out of the report default to 0.
                counters.renderedBuffers = (Integer) values.getOrDefault("rendered", 0);
                counters.droppedBuffers = (Integer) values.getOrDefault("dropped", 0);
                counters.skippedBuffers = (Integer) values.getOrDefault("skipped", 0);
                // Without a "format" object the decoder gets a TrackFormat whose fields all keep
                // their defaults.
                engine.enableDecoder((Integer) values.get("type"), (String) values.get("name"), format((Map<String, Object>) values.getOrDefault("format", Map.of())), counters);
                break;
            case "error":
                // For "error" the value is the bare integer code, not an object.
                engine.stopInternal(new PlaybackError((Integer) value));
                break;
            default:
                System.out.println("error unknown engine report " + report);
        }
    }

    @Test
    public void run() throws Exception {
        // Sends Android log output to stdout, so the stats lines the player logs appear among the
        // replies and events.
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartMessenger messenger = activity.messenger;
        messenger.setDartListener(EVENTS, event -> System.out.println("event " + event));
        // Subscribes before any script line runs, so events caused by the first command are
        // already delivered.
        messenger.handleMessageFromDart(EVENTS, new MethodCall("listen", null), reply -> { });
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // Splitting into at most three parts keeps the JSON argument whole even when it
            // contains spaces; lines with fewer than two tokens, including blank lines, are
            // skipped.
            String[] parts = line.trim().split("\\s+", 3);
            if (parts.length < 2) {
                continue;
            }
            if (parts[0].equals("wait")) {
                // Moves the main looper's clock forward by MS milliseconds and runs everything
                // that became due, which is how timed work such as periodic metrics is triggered.
                ShadowLooper.idleMainLooper(Long.parseLong(parts[1]), TimeUnit.MILLISECONDS);
                continue;
            }
            if (parts[0].equals("engine")) {
                // The rest of the line is split again into the report name and its JSON; an engine
                // line with no report text throws ArrayIndexOutOfBoundsException.
                String[] report = parts[2].split("\\s+", 2);
                // Player IDs are looked up as Long keys, matching the Long IDs that "create"
                // replies carry; an unknown ID fails with a NullPointerException.
                PlayerImpl engine = ((VideoPlayer) activity.playerHandler.players.get(Long.valueOf(parts[1]))).player;
                engine(engine, report[0], plain(new JSONTokener(report[1]).nextValue()));
                // Runs whatever the report posted to the main looper, so its events are printed
                // before the next line is read.
                ShadowLooper.idleMainLooper();
                continue;
            }
            // Lines with only a channel and a method send null arguments.
            Object arguments = parts.length > 2 ? plain(new JSONTokener(parts[2]).nextValue()) : null;
            String channel = parts[0];
            String method = parts[1];
            if (channel.equals("media")) {
                // For "media" the second token is the URL, not a method name.
                media(method, (Map<String, Object>) arguments);
                continue;
            }
            if (channel.equals("platform_views")) {
                Map<String, Object> view = (Map<String, Object>) arguments;
                Object created = activity.platformViewRegistry.createView((String) view.get("viewType"), activity, (Integer) view.get("id"), view.get("params")).getView();
                Surface surface = new Surface(new SurfaceTexture(1));
                // A fake holder whose getSurface returns a real Surface, so the view's callbacks
                // receive a usable surface.
                SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
                    @Override
                    public Surface getSurface() {
                        return surface;
                    }
                };
                for (SurfaceHolder.Callback callback : ((ShadowSurfaceView) Shadow.extract(created)).getFakeSurfaceHolder().getCallbacks()) {
                    callback.surfaceCreated(holder);
                }
                // Flushes work the surface callbacks posted, such as attaching the surface to a
                // player.
                ShadowLooper.idleMainLooper();
                continue;
            }
            Object message = new MethodCall(method, arguments);
            if (channel.startsWith("dev.flutter.pigeon.")) {
                // Pigeon channels take a one-element list holding the ToggleMessage instead of a
                // MethodCall; a missing "enable" key gives ToggleMessage(null), and non-map
                // arguments send null.
                message = arguments instanceof Map ? List.of(new ToggleMessage((Boolean) ((Map) arguments).get("enable"))) : null;
            }
            // A one-element array gives the reply lambda something it can set, since lambdas can
            // only capture effectively final locals.
            boolean[] answered = new boolean[1];
            messenger.handleMessageFromDart(channel, message, reply -> {
                answered[0] = true;
                String text = String.valueOf(reply);
                // Replies whose text already starts with "error " are printed unchanged; all
                // others get the channel and method as a prefix.
                System.out.println(text.startsWith("error ") ? text : "reply " + channel + " " + method + ": " + text);
            });
            // Updates answer from their worker thread through the main looper.
            for (int wait = 0; wait < 600 && !answered[0]; wait++) {
                ShadowLooper.idleMainLooper();
                if (!answered[0]) {
                    Thread.sleep(50);
                }
            }
            // One more idle delivers events posted while the reply was handled.
            ShadowLooper.idleMainLooper();
        }
    }
}
