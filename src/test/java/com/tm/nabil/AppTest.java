package com.tm.nabil;

import android.os.AsyncTask;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ThreadPoolExecutor;

import example.backend.WebService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the web service stand-in is up, and waitForTasks lets the app's requests
 * finish and deliver.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected WebService service;

    @Before
    public void startService() throws Exception {
        service = WebService.start();
        service.kept.clear();
    }

    /**
     * Runs the main looper until no AsyncTask is queued or running and nothing is left to deliver.
     */
    protected static void waitForTasks() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(busy ? 20 : 5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
