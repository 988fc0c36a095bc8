// Stand-in for androidx.window.java.layout.WindowInfoTrackerCallbackAdapter (window-java is not served
// here). It collects the served WindowInfoTracker's layout Flow for each listener and hands every
// WindowLayoutInfo on through the listener's executor.
package androidx.window.java.layout;

import android.app.Activity;

import androidx.core.util.Consumer;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;

public class WindowInfoTrackerCallbackAdapter {

    private final WindowInfoTracker tracker;
    private final Map<Consumer<WindowLayoutInfo>, Job> jobs = new HashMap<>();

    public WindowInfoTrackerCallbackAdapter(WindowInfoTracker tracker) {
        this.tracker = tracker;
    }

    // A listener already registered is not registered twice.
    public void addWindowLayoutInfoListener(Activity activity, Executor executor, Consumer<WindowLayoutInfo> consumer) {
        synchronized (jobs) {
            if (jobs.containsKey(consumer)) {
                return;
            }
            Flow<WindowLayoutInfo> flow = tracker.windowLayoutInfo(activity);
            Job job = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(ExecutorsKt.from(executor)),
                    EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> flow.collect((info, c) -> {
                        consumer.accept(info);
                        return Unit.INSTANCE;
                    }, continuation));
            jobs.put(consumer, job);
        }
    }

    public void removeWindowLayoutInfoListener(Consumer<WindowLayoutInfo> consumer) {
        synchronized (jobs) {
            Job job = jobs.remove(consumer);
            if (job != null) {
                job.cancel(null);
            }
        }
    }
}
