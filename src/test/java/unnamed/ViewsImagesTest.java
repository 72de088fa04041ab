/*
 * Exercises view and image helpers under Robolectric: view-action and delayed-post runnables, a
 * first-draw listener, the resource manager singleton and its tinting, and a decoder that applies
 * orientation and scale. It also covers a header listener that reports sizes to the JNI stub, plus
 * several callbacks and the kind-switched SwitchDispatcher. Timing comes from idling the main
 * looper, and static state is set in place by the tests.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;
import io.flutter.embedding.engine.FlutterJNI;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.concurrent.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ViewsImagesTest {
    /**
     * The Robolectric application context, used for every view and resource here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void viewActionsPerformPostAndRemoveTheDrawListener() {
        int[] performed = new int[1];
        new ViewActionRunnable(0, (DeferredViewAction) () -> performed[0]++).run();
        assertEquals(1, performed[0]);
        View view = new View(context);
        // Attaching the view to a set-up activity gives it a window, so its delayed post runs on
        // the main looper.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        int[] runs = new int[1];
        new ViewActionRunnable(1, new DelayedPost(view, (Runnable) () -> runs[0]++)).run();
        // The post is due at 128 ms: idling 127 ms leaves it pending, and one more millisecond
        // runs it.
        ShadowLooper.idleMainLooper(127, TimeUnit.MILLISECONDS);
        assertEquals(0, runs[0]);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(1, runs[0]);
        // After the first draw and an idle, a second draw must queue nothing, so the listener acts
        // only once.
        FirstDrawListener listener = new FirstDrawListener(view);
        view.getViewTreeObserver().addOnDrawListener(listener);
        view.getViewTreeObserver().dispatchOnDraw();
        ShadowLooper.idleMainLooper();
        view.getViewTreeObserver().dispatchOnDraw();
        assertTrue(ShadowLooper.shadowMainLooper().isIdle());
    }

    @Test
    public void resourceManagerLoadsOnceAndTints() {
        // A second ensureInstance call must keep the first instance.
        ResourceManagerInternal.ensureInstance();
        ResourceManagerInternal first = ResourceManagerInternal.instance;
        ResourceManagerInternal.ensureInstance();
        assertSame(first, ResourceManagerInternal.instance);
        assertNotNull(first.getDrawable(context, android.R.drawable.ic_delete));

        ColorDrawable drawable = new ColorDrawable(Color.WHITE);
        TintState tint = new TintState();
        // A tint list alone is expected to give SRC_IN, and a set mode replaces it. With neither
        // set, the filter is cleared.
        tint.hasTintList = true;
        tint.tintList = ColorStateList.valueOf(Color.RED);
        ResourceManagerInternal.applyTint(drawable, tint, new int[0]);
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), drawable.getColorFilter());
        tint.hasTintMode = true;
        tint.tintMode = PorterDuff.Mode.MULTIPLY;
        ResourceManagerInternal.applyTint(drawable, tint, new int[0]);
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY), drawable.getColorFilter());
        tint.hasTintList = tint.hasTintMode = false;
        ResourceManagerInternal.applyTint(drawable, tint, new int[0]);
        assertNull(drawable.getColorFilter());
    }

    /**
     * A blank 4x2 PNG in a fresh buffer at position 0.
     */
    private static ByteBuffer png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return ByteBuffer.wrap(out.toByteArray());
    }

    private static List<Integer> size(Bitmap b) {
        return Arrays.asList(b.getWidth(), b.getHeight());
    }

    @Test
    public void decoderFallsBackAndRotatesOnlyInModeZero() {
        Matrix twice = new Matrix();
        twice.setScale(2, 2);
        // In mode 0 at the default SDK, neither the 90° rotation nor the 2x scale is applied
        // (4x2). Mode 1 applies the scale only (8x4).
        Bitmap base = new OrientedBitmapDecoder(new DecoderContext(), 0).decode(png(), new ImageInfo(90, twice));
        assertEquals(Arrays.asList(4, 2), size(base));
        Bitmap adjusted = new OrientedBitmapDecoder(new DecoderContext(), 1).decode(png(), new ImageInfo(90, twice));
        assertEquals(Arrays.asList(8, 4), size(adjusted));
        int sdk = MediaUtil.sdkInt;
        // At SDK 27, mode 0 rotates and doubles 4x2 into 4x8, and the buffer position must still
        // be 0 afterward.
        MediaUtil.sdkInt = 27;
        try {
            ByteBuffer data = png();
            Bitmap rotated = new OrientedBitmapDecoder(new DecoderContext(), 0).decode(data, new ImageInfo(90, twice));
            assertEquals(Arrays.asList(4, 8), size(rotated));
            assertEquals(0, data.position());
            // With invalid data disallowed, three junk bytes must make decode return null.
            ShadowBitmapFactory.setAllowInvalidImageData(false);
            assertNull(new OrientedBitmapDecoder(new DecoderContext(), 0).decode(ByteBuffer.wrap(new byte[] {1, 2, 3}), new ImageInfo(90, twice)));
        } finally {
            MediaUtil.sdkInt = sdk;
        }
    }

    @Test
    public void headerSizeGoesToTheGeneratorOnlyWhileAttached() throws Exception {
        ImageDecoderWrapper wrapper = new ImageDecoderWrapper();
        // The header list is static, so it is cleared before checking.
        FlutterJNI.imageHeaders.clear();
        // Without a generator nothing is reported. With generator 7, the listener must report
        // pointer 7 and the 4x2 size.
        ImageDecoder.decodeBitmap(ImageDecoder.createSource(png()), new ImageHeaderListener(wrapper));
        assertTrue(FlutterJNI.imageHeaders.isEmpty());
        wrapper.generator = new NativeImageGenerator(7L);
        ImageDecoder.decodeBitmap(ImageDecoder.createSource(png()), new ImageHeaderListener(wrapper));
        assertArrayEquals(new long[] {7, 4, 2}, FlutterJNI.imageHeaders.get(0));
    }

    @Test
    public void callbacksFiltersAndSessionState() throws Exception {
        SessionToken session = new SessionToken();
        new SessionStateUpdater(new SessionOwner(session)).onSessionEvent(session, new SessionEvent());
        // The session event is expected to set mode 2 and code 22.
        assertEquals(Arrays.asList(2, 22), Arrays.asList(session.state.mode, session.state.code));

        // Kind 0 with a class array matches views by those classes: a TextView matches and a plain
        // View does not.
        TaggedCallback filter = new TaggedCallback(0, new Class[] {TextView.class});
        assertTrue(filter.matchesView(new TextView(context)));
        assertFalse(filter.matchesView(new View(context)));

        Boolean[] handled = new Boolean[1];
        // A reply with handled true gives true, while a missing key or a null reply gives false.
        TaggedCallback reply = new TaggedCallback(0, new TaggedCallback(0, (KeyEventResponse) h -> handled[0] = h));
        reply.onReply(new JSONObject().put("handled", true));
        assertTrue(handled[0]);
        reply.onReply(new JSONObject());
        assertFalse(handled[0]);
        handled[0] = true;
        reply.onReply(null);
        assertFalse(handled[0]);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Kind 4 shuts the executor down, and kind 0 on an item with null content throws
        // NullPointerException.
        new SwitchDispatcher(4).accept(executor);
        assertTrue(executor.isShutdown());
        assertThrows(NullPointerException.class, () -> new SwitchDispatcher(0).accept(new PendingItem(null)));
        EntryPair pair = new EntryPair("k", "v");
        // Kinds 9 and 10 pick the key and the value, and kind 11 maps the records to their
        // strings.
        assertEquals(Arrays.asList("k", "v"), Arrays.asList(new SwitchDispatcher(9).apply(pair), new SwitchDispatcher(10).apply(pair)));
        ReadOnlyList records = ReadOnlyList.copyOf(Arrays.asList(new ValueRecord("x"), new ValueRecord("y")));
        assertEquals(Arrays.asList("x", "y"), new SwitchDispatcher(11).apply((ItemSource) () -> records));
        assertFalse(new SwitchDispatcher(0).isFocused(new View(context)));
        // createSource gives a plain ComponentHolder at kind 0 and a secure one at kind 1.
        // createSink gives a plain ContextSink at 22 and a derived one at 0.
        assertEquals(ComponentHolder.class, new SwitchDispatcher(0).createSource(context).getClass());
        assertTrue(new SwitchDispatcher(1).createSource(context) instanceof SecureComponentHolder);
        ComponentHolder holder = new ComponentHolder(context);
        assertEquals(ContextSink.class, new SwitchDispatcher(22).createSink(context, holder).getClass());
        assertTrue(new SwitchDispatcher(0).createSink(context, holder) instanceof DerivedContextSink);
        // The message joins the prefix and the index: "p" and 1 give "p1".
        assertEquals("p1", assertThrows(IllegalArgumentException.class, () -> SwitchDispatcher.throwIllegalArgumentOf(1, "p")).getMessage());
    }
}
