package com.drateno;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drateno.example.GameActivity;
import com.drateno.standin.OrderServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Boots the example game as a player would, with the stand-in order server up, and waits for
 * work that comes back on the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in server, then creates, starts and resumes the game's activity. */
    public static ActivityController<GameActivity> launchGame() {
        OrderServer.start();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        idle();
        return controller;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until cond holds; fails after timeoutMs of real time. */
    public static void waitFor(String what, BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
