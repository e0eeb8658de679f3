package com.prilato;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Runs a job as the app runs it: in Robolectric, against the stub API server in stubs/server.
 * Retrofit answers on its own threads and hands the callback to the main looper, so a test waits
 * (bounded) and idles the looper until the screen or state it expects shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    protected static final ApiServer SERVER = ApiServer.start();

    @Before
    public void resetServer() {
        SERVER.reset();
    }

    /** Stores a session as a sign-in does (the seed users' tokens and ids are in stubs/data/shop.json). */
    protected static void signInAs(final String token, final String userId) {
        final SharedPrefs prefs = SharedPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setUserAuthenticationToken(token);
        prefs.setUserID(userId);
    }

    protected static void await(final String what, final BooleanSupplier condition) {
        final long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits while the looper clock moves on, as it does for a user: Picasso hands decoded images over
     * in timed batches (200 ms).
     */
    protected static void awaitInTime(final String what, final BooleanSupplier condition) {
        await(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    /** The activity that {@code from} started last, built and shown the way the system would. */
    protected static <T extends Activity> T next(final Activity from, final Class<T> type) {
        final Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started by " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
