/*
 * Polls a condition on the test thread while advancing the Robolectric main looper, so results
 * that background work posts to the main thread get delivered.
 */
package com.selrezo.rmclub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits for the app's background requests while running the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        // A 20-second wall-clock deadline; the looper's virtual clock moves independently of it.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // also lets the clock move on, for delayed messages such as Picasso's batches
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // A real sleep gives background threads time to finish their work.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // Restores the interrupt flag and returns without checking the condition again.
                return;
            }
        }
        // A final idle runs whatever the last step posted for the present time.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
