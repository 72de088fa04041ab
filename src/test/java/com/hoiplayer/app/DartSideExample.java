package com.hoiplayer.app;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import unnamed.DartMessenger;
import unnamed.MethodCall;
import unnamed.ToggleMessage;

/**
 * Plays the Dart side: sends each stdin line `CHANNEL METHOD JSON-ARGS` and prints replies and player events. On a
 * dev.flutter.pigeon channel the message is [ToggleMessage] when the arguments hold "enable" (METHOD is not used);
 * `platform_views create {"viewType": ..., "id": N, "params": {...}}` creates a platform view and gives it a surface.
 */
@RunWith(RobolectricTestRunner.class)
public class DartSideExample {
    static final String EVENTS = "com.hoiplayer/native_player/events";

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(DartSideExample.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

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

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartMessenger messenger = activity.messenger;
        messenger.setDartListener(EVENTS, event -> System.out.println("event " + event));
        messenger.handleMessageFromDart(EVENTS, new MethodCall("listen", null), reply -> { });
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] parts = line.trim().split("\\s+", 3);
            if (parts.length < 2) {
                continue;
            }
            Object arguments = parts.length > 2 ? plain(new JSONTokener(parts[2]).nextValue()) : null;
            String channel = parts[0];
            String method = parts[1];
            if (channel.equals("platform_views")) {
                Map<String, Object> view = (Map<String, Object>) arguments;
                Object created = activity.platformViewRegistry.createView((String) view.get("viewType"), activity, (Integer) view.get("id"), view.get("params")).getView();
                Surface surface = new Surface(new SurfaceTexture(1));
                SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
                    @Override
                    public Surface getSurface() {
                        return surface;
                    }
                };
                for (SurfaceHolder.Callback callback : ((ShadowSurfaceView) Shadow.extract(created)).getFakeSurfaceHolder().getCallbacks()) {
                    callback.surfaceCreated(holder);
                }
                ShadowLooper.idleMainLooper();
                continue;
            }
            Object message = new MethodCall(method, arguments);
            if (channel.startsWith("dev.flutter.pigeon.")) {
                message = arguments instanceof Map ? List.of(new ToggleMessage((Boolean) ((Map) arguments).get("enable"))) : null;
            }
            boolean[] answered = new boolean[1];
            messenger.handleMessageFromDart(channel, message, reply -> {
                answered[0] = true;
                String text = String.valueOf(reply);
                System.out.println(text.startsWith("error ") ? text : "reply " + channel + " " + method + ": " + text);
            });
            // Updates answer from their worker thread through the main looper.
            for (int wait = 0; wait < 600 && !answered[0]; wait++) {
                ShadowLooper.idleMainLooper();
                if (!answered[0]) {
                    Thread.sleep(50);
                }
            }
            ShadowLooper.idleMainLooper();
        }
    }
}
