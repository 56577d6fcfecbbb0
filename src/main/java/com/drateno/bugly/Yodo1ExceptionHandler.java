/*
 * Works as a singleton crash hook. initSdk installs it as the default uncaught-exception handler
 * and remembers the handler it replaced, and the setters fill in values that each crash report
 * includes. On a crash it writes one text file with the thread name, user id, channel, super
 * properties and stack trace, then passes the exception on to the replaced handler.
 */
package com.drateno.bugly;

import android.app.Application;
import android.content.Context;

import com.drateno.sdk.kit.YLog;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The crash handler: an uncaught exception is written with the user id, the channel and the super
 * properties to a report in the app's files folder, then handed on to the handler that was there
 * before.
 */
public class Yodo1ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static Yodo1ExceptionHandler instance;
    private Thread.UncaughtExceptionHandler previous;
    private Context context;
    private String userId;
    private String channel;
    private final Map<String, String> superProperties = new LinkedHashMap<>();

    private Yodo1ExceptionHandler() {
    }

    public static synchronized Yodo1ExceptionHandler getInstance() {
        if (instance == null) {
            instance = new Yodo1ExceptionHandler();
        }
        return instance;
    }

    public void initSdk(Application application) {
        context = application.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // The check stops a repeated initSdk from storing this handler as its own predecessor,
        // which would make a crash call itself again and again.
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    /**
     * Until this is called, reports show userId: null; the same holds for channel.
     */
    public void setUserId(Context context, String userId) {
        this.userId = userId;
    }

    public void setChannel(Context context, String channel) {
        this.channel = channel;
    }

    /**
     * This method and the report's loop lock the same object, so a property added from another
     * thread cannot change the map while a crash is being written. A repeated key replaces its
     * value but keeps its first position.
     */
    public synchronized void addSuperProperties(Context context, String key, String value) {
        superProperties.put(key, value);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // context is set only by initSdk, which is also the only place that installs this handler,
        // so it is present whenever a crash reaches here.
        File dir = new File(context.getFilesDir(), "drateno_crash");
        dir.mkdirs();
        // The file name carries the crash time in milliseconds, so each crash gets its own report.
        // Try-with-resources closes the writer even when writing fails.
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash_" + System.currentTimeMillis() + ".txt")))) {
            out.println("thread: " + thread.getName());
            out.println("userId: " + userId);
            out.println("channel: " + channel);
            synchronized (this) {
                for (Map.Entry<String, String> entry : superProperties.entrySet()) {
                    out.println(entry.getKey() + ": " + entry.getValue());
                }
            }
            ex.printStackTrace(out);
        } catch (Exception e) {
            YLog.e("Yodo1ExceptionHandler, crash report not written: " + e.getMessage());
        }
        // The previous handler runs even when the report could not be written, so whatever was
        // installed before still sees the exception.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
