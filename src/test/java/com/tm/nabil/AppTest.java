package com.tm.nabil;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tm.nabil.application.App;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import example.backend.WebService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the web service stand-in is up, and waitForTasks lets the app's requests
 * finish and deliver.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected WebService service;
    /**
     * One thread, so tasks run one at a time in submit order, across all tests.
     */
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();
    private static final AtomicInteger PENDING = new AtomicInteger();

    @Before
    public void startService() throws Exception {
        service = WebService.start();
        // Emptied so request indexes start at 0 in every test.
        service.kept.clear();
        // AsyncTasks run one after another on a real background thread, as AsyncTask.execute
        // does, counted so that waitForTasks knows when they are done.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // Counted before queueing, so waitForTasks never sees zero between submit and start.
            PENDING.incrementAndGet();
            BACKGROUND.execute(() -> {
                try {
                    task.run();
                } finally {
                    // In finally, so a task that throws is still counted down and does not hold
                    // waitForTasks to its time limit.
                    PENDING.decrementAndGet();
                }
            });
        });
        // The snackbar queue outlives a test; a snackbar left showing would hold back the next ones.
        java.lang.reflect.Field snackbars = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("sSnackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
    }

    /**
     * Runs the main looper until no AsyncTask is queued or running and nothing is left to deliver.
     */
    protected static void waitForTasks() throws InterruptedException {
        // Gives up after 20 seconds without failing; the assertions after it then fail instead.
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        // Needs three quiet rounds in a row, because a task's result may start another task on the
        // main looper. Each round also moves the main clock 20 ms.
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            boolean busy = PENDING.get() > 0;
            quiet = busy ? 0 : quiet + 1;
            if (busy) {
                Thread.sleep(10);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts a screen with the given extras (name, value pairs) and lets its requests finish.
     */
    protected static <T extends Activity> T start(Class<T> screen, Object... extras) throws InterruptedException {
        Intent intent = new Intent(App.getInstance(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            // Only Serializable values are passed, and others are skipped without notice.
            if (extras[i + 1] instanceof java.io.Serializable) {
                intent.putExtra((String) extras[i], (java.io.Serializable) extras[i + 1]);
            }
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitForTasks();
        return activity;
    }

    protected static void signIn(String userJson) {
        App.getInstance().getPreferences().edit().putString("com.tm.nabil.user_info", userJson).commit();
    }

    protected static final String ACTIVE_USER = "{\"user_id\":\"1\",\"user_name\":\"Sami\",\"user_email\":\"sami@nabil.example\","
            + "\"user_mobile\":\"0790000001\",\"user_address\":\"Amman\",\"user_active\":\"1\"}";

    /**
     * The row view at a position of a list, laid out.
     */
    protected static View row(RecyclerView list, int position) {
        // A fixed 1080 x 8000 layout so that rows exist. A position not laid out gives no view
        // holder, and the call then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Whether a visible text on the screen (a snackbar's too) reads so.
     */
    protected static boolean shows(Activity activity, String text) {
        // Allows up to 60 x 100 ms of main looper time for a snackbar or late text to appear.
        for (int wait = 0; wait < 60 && !shows(activity.getWindow().getDecorView(), text); wait++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals(text)) {
            // The whole text must match, and the view must be shown with all its parents.
            return view.isShown();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
