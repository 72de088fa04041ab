/*
 * Checks the app's device channel under Robolectric: device queries, form-factor detection, which
 * activation links may be opened, and the hashed device alias built from the Android ID. Each test
 * starts MainActivity with an optional playback-mode extra and then sends method calls through the
 * messenger. A helper polls the main looper until a reply arrives and reduces it to a
 * notImplemented marker, an error code or the result. Package features and screen qualifiers are
 * changed between starts to steer form-factor detection.
 */
package com.hoiplayer.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.*;
import android.provider.Settings;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class DeviceChannelTest {
    static final String HEX = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";

    /**
     * A null mode leaves the extra unset in effect; the first test shows the channel then reports
     * "mpv-fast".
     */
    static MainActivity start(String mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("playbackMode", mode);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static Object call(MainActivity activity, String channel, String method, Object arguments) {
        List<Object> replies = new ArrayList<>();
        activity.messenger.handleMessageFromDart(channel, new MethodCall(method, arguments), replies::add);
        // Polls up to 1000 times at 10 ms, about 10 seconds; with no reply by then, replies.get(0)
        // throws IndexOutOfBoundsException and fails the test.
        for (int i = 0; replies.isEmpty() && i < 1000; i++) {
            LockSupport.parkNanos(10000000);
            ShadowLooper.idleMainLooper();
        }
        MethodResult result = (MethodResult) replies.get(0);
        // A reply is reduced to the string "notImplemented", or else its error code, or else its
        // result, so the assertions can compare one value.
        return result.notImplemented ? "notImplemented" : result.code != null ? result.code : result.result;
    }

    static Object device(MainActivity activity, String method) {
        return call(activity, "com.hoiplayer/device", method, null);
    }

    static Object open(MainActivity activity, String url) {
        return call(activity, "com.hoiplayer/device", "openActivationUrl", Collections.singletonMap("url", url));
    }

    static String sha256(byte[] bytes) throws Exception {
        // Signum 1 makes the digest a positive BigInteger, and %064x pads leading zero nibbles
        // back to 64 lowercase hex digits.
        return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(bytes)));
    }

    @Test
    public void answersDeviceCallsFromTheStart() throws Exception {
        MainActivity activity = start(null);
        assertEquals(false, device(activity, "isTelevision"));
        assertEquals("mpv-fast", device(activity, "playbackMode"));
        assertEquals(false, device(activity, "preferDirectVideoDecoding"));
        assertEquals("unknown", device(activity, "getFormFactor"));
        String link = "https://mediaapp.example/activation#handoff=" + HEX;
        assertEquals(true, open(activity, link));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE));
        Settings.Secure.putString(activity.getContentResolver(), "android_id", "ABC");
        // The expected alias hashes a fixed prefix plus the Android ID lowercased and left-padded
        // with zeros to 16 hex digits, so "ABC" becomes 0000000000000abc.
        String expected = sha256(("mediaapp:android-id:v1\0" + "0000000000000abc").getBytes());
        assertEquals(expected, device(activity, "getStableDeviceAlias"));
        assertEquals("notImplemented", device(activity, "vibrate"));
    }

    @Test
    public void decodingAndFormFactorFollowModeFeaturesAndWidth() {
        // Only the "exo" playback mode turns direct video decoding on here; the default activity
        // answered false above.
        assertEquals(true, device(start("exo"), "preferDirectVideoDecoding"));
        // Features set on the shared package manager stay set for every later start() in this
        // test.
        ShadowPackageManager features = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        features.setSystemFeature("android.hardware.touchscreen", true);
        MainActivity activity = start(null);
        assertEquals("unknown", device(activity, "getFormFactor"));
        features.setSystemFeature("android.hardware.telephony", true);
        // The activity was started before telephony was declared and now reports "phone", so the
        // form factor is worked out on each call, not cached when the activity starts.
        assertEquals("phone", device(activity, "getFormFactor"));
        RuntimeEnvironment.setQualifiers("sw599dp");
        // Smallest widths below 600dp still count as phone, while sw600dp falls back to "unknown".
        assertEquals("phone", device(start(null), "getFormFactor"));
        RuntimeEnvironment.setQualifiers("sw600dp");
        activity = start(null);
        assertEquals("unknown", device(activity, "getFormFactor"));
        // Mode type 4 is the platform's television UI mode type; changing it on a live activity
        // alone makes the answer "tv".
        shadowOf(activity.getSystemService(UiModeManager.class)).setCurrentModeType(4);
        assertEquals("tv", device(activity, "getFormFactor"));
        features.setSystemFeature("android.software.leanback", true);
        activity = start(null);
        assertEquals(true, device(activity, "isTelevision"));
        assertEquals("tv", device(activity, "getFormFactor"));
    }

    @Test
    public void activationLinksOpenOnlyTheAllowedForms() {
        MainActivity activity = start(null);
        String link = "https://mediaapp.example/activation#handoff=" + HEX;
        String mac = "https://mediaapp.example/activation?mac=PL:0A:1B:2C:3D:4E";
        // Accepted forms: the upload path with a recovery fragment, an explicit :443 port with the
        // /de/upload path, and a mac query.
        for (String url : new String[]{link.replace("activation#handoff", "upload#recovery"), link.replace("e/activation", "e:443/de/upload"), mac}) {
            assertEquals(url, true, open(activity, url));
        }
        // Each rejected link changes one thing: plain http, another host, a non-default port, user
        // info, an added query, upper-case hex, an extra hex digit, the wrong fragment key,
        // another path, a repeated or fragmented mac query, lower-case mac digits, or a null URL.
        for (String url : new String[]{link.replace("https", "http"), link.replace("mediaapp", "other"), link.replace("e/", "e:8443/"),
                link.replace("//", "//me@"), link.replace("activation#handoff", "upload?a=1#recovery"), link.replace("abc", "ABC"), link + "0",
                link.replace("handoff", "recovery"), link.replace("activation", "other"), mac + "&mac=PL:0A:1B:2C:3D:4E", mac + "#x",
                mac.replace("0A", "0a"), null}) {
            assertEquals(url, false, open(activity, url));
        }
        // With activity checking on, nothing resolves the view intent, so even an allowed link
        // answers false.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(false, open(activity, link));
    }

    @Test
    public void aliasNeedsAUsableAndroidId() {
        MainActivity activity = start(null);
        ContentResolver resolver = activity.getContentResolver();
        // Surrounding whitespace and a leading zero give the same alias, so the ID is trimmed and
        // compared after zero padding.
        Settings.Secure.putString(resolver, "android_id", " ABC\n");
        Object alias = device(activity, "getStableDeviceAlias");
        Settings.Secure.putString(resolver, "android_id", "0abc");
        assertEquals(alias, device(activity, "getStableDeviceAlias"));
        // Null, an all-zero ID, the listed fixed ID, non-hex text and a 17-character ID all answer
        // the ANDROID_ID_UNAVAILABLE code.
        for (String id : new String[]{null, "0000", "9774D56D682E549C", "xyz", "12345678901234567"}) {
            Settings.Secure.putString(resolver, "android_id", id);
            assertEquals(id, "ANDROID_ID_UNAVAILABLE", device(activity, "getStableDeviceAlias"));
        }
    }
}
