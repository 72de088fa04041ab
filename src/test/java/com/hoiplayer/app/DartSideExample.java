package com.hoiplayer.app;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import unnamed.DartMessenger;
import unnamed.MethodCall;

/** Plays the Dart side: sends each stdin line `CHANNEL METHOD JSON-ARGS` and prints replies and player events. */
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
        DartMessenger messenger = Robolectric.buildActivity(MainActivity.class).setup().get().messenger;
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
            messenger.handleMessageFromDart(channel, new MethodCall(method, arguments), reply -> {
                String text = String.valueOf(reply);
                System.out.println(text.startsWith("error ") ? text : "reply " + channel + " " + method + ": " + text);
            });
            ShadowLooper.idleMainLooper();
        }
    }
}
