/*
 * Tests the keep-screen-on handlers that the activity registers on its binary messenger under the
 * WakelockPlusApi channel names. toggle sets or clears FLAG_KEEP_SCREEN_ON on the window and
 * isEnabled reports it, and each reply is a list that wraps either the result or an error.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;
import com.hoiplayer.app.MainActivity;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class KeepScreenOnPluginTest {
    static final String API = "dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.";
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    final MainActivity activity = controller.get();

    Object send(String method, Object message) {
        // The sentinel survives only if no callback runs; a channel with no handler answers null.
        Object[] reply = {"no reply"};
        activity.messenger.handleMessageFromDart(API + method, message, r -> reply[0] = r);
        return reply[0];
    }

    boolean flagSet() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void toggleSetsAndClearsTheScreenFlag() {
        // A successful toggle answers a one-element list holding null.
        assertEquals(Collections.singletonList(null), send("toggle", Arrays.asList(new ToggleMessage(true))));
        assertTrue(flagSet());
        assertEquals(Arrays.asList(true), send("isEnabled", null));
        assertEquals(Collections.singletonList(null), send("toggle", Arrays.asList(new ToggleMessage(false))));
        assertFalse(flagSet());
        assertEquals(Arrays.asList(false), send("isEnabled", null));
    }

    @Test
    public void withoutActivityTheToggleFailsAndDetachingRemovesTheHandlers() {
        activity.keepScreenOnPlugin.onDetachedFromActivity();
        // After detaching, calls answer a three-element error list: code first, message second.
        // The flag stays clear.
        List<?> error = (List<?>) send("toggle", Arrays.asList(new ToggleMessage(true)));
        assertEquals("NoActivityException", error.get(0));
        assertTrue(((String) error.get(1)).contains("No activity is attached"));
        assertEquals(3, error.size());
        assertEquals("NoActivityException", ((List<?>) send("isEnabled", null)).get(0));
        assertFalse(flagSet());
        // Destroying the activity unregisters both handlers, so a later toggle gets a null reply.
        controller.destroy();
        assertFalse(activity.messenger.handlers.containsKey(API + "toggle"));
        assertFalse(activity.messenger.handlers.containsKey(API + "isEnabled"));
        assertNull(send("toggle", Arrays.asList(new ToggleMessage(true))));
    }
}
