/*
 * Checks that a "create" call sent to the native player channel answers a map with the new
 * player's ID and texture ID.
 */
package com.hoiplayer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import unnamed.MethodCall;
import unnamed.MethodResult;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void createThroughTheMessengerAnswersIdAndTexture() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Object> replies = new ArrayList<>();
        activity.messenger.handleMessageFromDart("com.hoiplayer/native_player", new MethodCall("create", new HashMap<>()), replies::add);
        // The reply is only read after the main looper has run, so a reply posted to it is
        // delivered first.
        ShadowLooper.idleMainLooper();
        Map<?, ?> answer = (Map<?, ?>) ((MethodResult) replies.get(0)).result;
        // On a fresh activity the first player gets ID 1, as a Long.
        assertEquals(1L, answer.get("id"));
        assertNotNull(answer.get("textureId"));
    }
}
