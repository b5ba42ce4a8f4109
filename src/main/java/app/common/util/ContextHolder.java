/*
 * Keeps one application Context in a static field: init stores it and getContext returns it, null
 * until init runs.
 */
package app.common.util;

import android.content.Context;

/**
 * Holds the application Context; the app calls init once at start.
 */
public class ContextHolder {
    private static Context context;

    public static void init(Context context) {
        ContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
