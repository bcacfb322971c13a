/*
 * Checks three ways InterstitialAd.load can go: delivering an ad to the callback before load
 * returns, handing the load to a background thread when two static flags are both on, and throwing
 * when the ad unit id is null or the call comes from a thread other than the main UI thread.
 */
package ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.google.android.gms.internal.ads.Flag;
import com.google.android.gms.internal.ads.Flags;

import j2.AdRequest;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadsInline() {
        AtomicReference<InterstitialAd> loaded = new AtomicReference<>();
        // The test thread counts as the main UI thread under Robolectric, so the callback has
        // already run when load returns and loaded.get() is not null.
        InterstitialAd.load(context, "unit-1", new AdRequest(), loaded::set);

        assertEquals("unit-1", loaded.get().getResponseInfo().adUnitId);
    }

    @Test
    public void withBothFlagsOnLoadsThroughTheExecutor() throws Exception {
        // Both flags are static, so they stay set until the finally block clears them.
        Flag.BACKGROUND_LOADING.set(true);
        Flags.BACKGROUND_LOADING_ALLOWED.set(true);
        try {
            CountDownLatch done = new CountDownLatch(1);
            AtomicReference<Thread> thread = new AtomicReference<>();
            InterstitialAd.load(context, "unit-2", new AdRequest(), ad -> {
                thread.set(Thread.currentThread());
                done.countDown();
            });
            // The callback comes from another thread, so the test waits for it for up to five
            // seconds and fails if it never arrives.
            assertTrue(done.await(5, TimeUnit.SECONDS));
            assertNotSame(Thread.currentThread(), thread.get());
        } finally {
            // Clearing the flags here, even when an assertion fails, keeps later tests on the
            // inline path.
            Flag.BACKGROUND_LOADING.set(false);
            Flags.BACKGROUND_LOADING_ALLOWED.set(false);
        }
    }

    @Test
    public void rejectsMissingArgumentsAndOtherThreads() throws Exception {
        try {
            InterstitialAd.load(context, null, new AdRequest(), ad -> { });
            fail();
        } catch (NullPointerException expected) {
            // The null check comes before the thread check, so this runs on the UI thread and
            // still fails.
            assertEquals("AdUnitId cannot be null.", expected.getMessage());
        }
        AtomicReference<Throwable> error = new AtomicReference<>();
        // A new plain thread is not the main UI thread, so load throws; the throwable is stored so
        // the test thread can check it.
        Thread other = new Thread(() -> {
            try {
                InterstitialAd.load(context, "unit-3", new AdRequest(), ad -> { });
            } catch (Throwable t) {
                error.set(t);
            }
        });
        other.start();
        // join makes the stored error visible here before it is read.
        other.join();
        assertSame(IllegalStateException.class, error.get().getClass());
        assertEquals("#008 Must be called on the main UI thread.", error.get().getMessage());
    }
}
