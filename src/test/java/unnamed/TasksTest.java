/*
 * Drives DispatchRunnable and SwitchRunnable, which choose their action by a kind number, and
 * checks that each kind reaches its target. The targets include font prefetch, callbacks, usage
 * and pending counters, a serial runner, an action queue, lifecycle pause and stop, typeface
 * delivery and a limited task queue. Results are read from the targets' fields or from counters
 * captured by lambdas.
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.Typeface;
import android.widget.TextView;
import java.lang.ref.WeakReference;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    @Test
    public void eachKindReachesItsTarget() {
        FontPrefetchTask font = new FontPrefetchTask(new EngineLoader());
        new DispatchRunnable(6, font).run();
        // Kind 6 must reach the loader's JNI stub, whose prefetch counter goes up once.
        assertEquals(1, font.loader.flutterJNI.fontPrefetches);
        int[] calls = new int[2];
        new DispatchRunnable(8, (PendingUpdate) () -> calls[0]++).run();
        new DispatchRunnable(9, (ViewController) () -> calls[1]++).run();
        assertArrayEquals(new int[] {1, 1}, calls);
        io.flutter.plugin.platform.c view = new io.flutter.plugin.platform.c();
        new DispatchRunnable(10, view).run();
        // Kind 10 is expected to call the controller's d with false.
        assertEquals(Arrays.asList(false), view.calls);
        UsageCounter usage = new UsageCounter();
        usage.activeCount = 2;
        new DispatchRunnable(11, usage).run();
        // Kind 11 lowers the active count by one, from 2 to 1.
        assertEquals(1, usage.activeCount);
        Typeface[] loaded = new Typeface[1];
        // Switch kind 1 hands the given typeface to the request's callback.
        new SwitchRunnable(1, new TypefaceRequest((TypefaceCallback) t -> loaded[0] = t), Typeface.MONOSPACE).run();
        assertSame(Typeface.MONOSPACE, loaded[0]);
    }

    @Test
    public void pendingCounterCompletesAtZeroAndFailsBelow() {
        // Starting at 2, two kind-0 runs reach zero and mark completion. A third run must record
        // an IllegalStateException, and after four runs the count stands at -1.
        PendingCounter counter = new PendingCounter(2);
        new DispatchRunnable(0, counter).run();
        assertFalse(counter.completed);
        new DispatchRunnable(0, counter).run();
        assertTrue(counter.completed);
        new DispatchRunnable(0, counter).run();
        assertTrue(counter.error instanceof IllegalStateException);
        counter.cancelled = true;
        new DispatchRunnable(0, counter).run();
        assertEquals(-1, counter.remaining);
    }

    @Test
    public void serialRunnerRunsOneTaskAndReschedulesTheRest() {
        List<Runnable> scheduled = new ArrayList<>();
        SerialTaskRunner runner = new SerialTaskRunner(scheduled::add);
        List<String> ran = new ArrayList<>();
        runner.queue.add((Runnable) () -> ran.add("a"));
        runner.queue.add((Runnable) () -> ran.add("b"));
        // Kind 1 runs only the head task and then gives one runnable to the scheduler. Running
        // that runnable runs b, and the scheduled list must not grow.
        new DispatchRunnable(1, runner).run();
        assertEquals(Arrays.asList("a"), ran);
        assertEquals(1, scheduled.size());
        scheduled.get(0).run();
        assertEquals(Arrays.asList("a", "b"), ran);
        assertEquals(1, scheduled.size());
        runner.queue.add((Runnable) () -> ran.add("c"));
        // With running already set, a dispatch must do nothing, so c stays queued.
        runner.running.set(true);
        new DispatchRunnable(1, runner).run();
        assertEquals(2, ran.size());
    }

    @Test
    public void actionQueueStopsOnceBlocked() {
        ActionQueue queue = new ActionQueue();
        List<String> ran = new ArrayList<>();
        queue.pendingActions.add(new PendingAction(() -> ran.add("a")));
        // The second action sets a blocker, and kind 2 must stop before running the third.
        queue.pendingActions.add(new PendingAction(() -> { ran.add("b"); queue.blocker = "b"; }));
        queue.pendingActions.add(new PendingAction(() -> ran.add("c")));
        new DispatchRunnable(2, queue).run();
        assertEquals(Arrays.asList("a", "b"), ran);
    }

    @Test
    public void pauseStopAndTypefaceOnlyWhenDue() {
        ProcessLifecycleTracker p = new ProcessLifecycleTracker();
        // With one started activity left, kind 12 should send only ON_PAUSE. At zero, the second
        // run must bring the list to at least three events, with ON_STOP third, and mark stopSent.
        p.startedCount = 1;
        p.pauseSent = false;
        p.stopSent = false;
        new DispatchRunnable(12, p).run();
        assertEquals(Arrays.asList(LifecycleEvent.ON_PAUSE), p.registry.events);
        p.startedCount = 0;
        new DispatchRunnable(12, p).run();
        assertEquals(LifecycleEvent.ON_STOP, p.registry.events.get(2));
        assertTrue(p.stopSent);
        TextTypefaceHelper helper = new TextTypefaceHelper(new TextView(RuntimeEnvironment.getApplication()));
        // Switch kind 0 sets no typeface while typefacePending is false. Once it is true, the
        // typeface goes to the TextView.
        new SwitchRunnable(0, new WeakReference<>(helper), Typeface.SERIF).run();
        assertNull(helper.typeface);
        helper.typefacePending = true;
        new SwitchRunnable(0, new WeakReference<>(helper), Typeface.SERIF).run();
        assertSame(Typeface.SERIF, helper.textView.getTypeface());
    }

    @Test
    public void limitedQueueRunsSixteenThenHandsTheWorkerBack() {
        List<Runnable> handedBack = new ArrayList<>();
        boolean[] busy = {true};
        // busy[0] drives needsDispatch. While it is true, the worker is expected to hand itself to
        // dispatch instead of continuing.
        TaskDispatcher dispatcher = new TaskDispatcher() {
            public boolean needsDispatch(Object context) { return busy[0]; }
            public void dispatch(Object context, Runnable block) { handedBack.add(block); }
        };
        LimitedTaskQueue queue = new LimitedTaskQueue(dispatcher);
        int[] ran = new int[1];
        for (int i = 0; i < 19; i++) queue.tasks.add(() -> ran[0]++);
        SwitchRunnable worker = new SwitchRunnable(queue, () -> ran[0]++);
        // There are 19 queued tasks plus the worker's own, 20 in all. The first run does 16 and
        // hands back. With busy false, the second run does the other 4 (20 total) without handing
        // back again.
        worker.run();
        assertEquals(16, ran[0]);
        assertEquals(Arrays.asList(worker), handedBack);
        busy[0] = false;
        worker.run();
        assertEquals(20, ran[0]);
        assertEquals(1, handedBack.size());

        List<Throwable> caught = new ArrayList<>();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler old = thread.getUncaughtExceptionHandler();
        // The failing task's exception must reach the current thread's uncaught handler, and the
        // task queued behind it must still run (21). The old handler is restored in finally.
        thread.setUncaughtExceptionHandler((t, e) -> caught.add(e));
        try {
            RuntimeException failure = new RuntimeException("task");
            queue.tasks.add(() -> ran[0]++);
            new SwitchRunnable(queue, () -> { throw failure; }).run();
            assertEquals(Arrays.asList(failure), caught);
            assertEquals(21, ran[0]);
        } finally {
            thread.setUncaughtExceptionHandler(old);
        }
    }
}
