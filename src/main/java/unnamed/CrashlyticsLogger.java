/*
 * Logs to Android's Log under the tag "FirebaseCrashlytics" through one shared instance, with one
 * method pair per level; each single-argument form passes a null throwable. A message is written
 * when its priority is at or above level, or when Log.isLoggable allows it for the tag.
 */
package unnamed;

import android.util.Log;

public class CrashlyticsLogger {
    public static final CrashlyticsLogger instance = new CrashlyticsLogger("FirebaseCrashlytics");
    public final String tag;
    public int level;

    public CrashlyticsLogger(String tag) {
        this.tag = tag;
        // 4 is Log.INFO, so info, warn and error pass by default while debug and verbose depend on
        // Log.isLoggable.
        this.level = 4;
    }

    public static CrashlyticsLogger getInstance() {
        return instance;
    }

    public final boolean isLoggable(int priority) {
        // Example: debug has priority 3 and 4 <= 3 fails, so the result comes from
        // Log.isLoggable(tag, 3).
        return this.level <= priority || Log.isLoggable(this.tag, priority);
    }

    public void debug(String message) {
        debug(message, null);
    }

    public void error(String message) {
        error(message, null);
    }

    public void info(String message) {
        info(message, null);
    }

    public void verbose(String message) {
        verbose(message, null);
    }

    public void warn(String message) {
        warn(message, null);
    }

    public void debug(String message, Throwable throwable) {
        if (isLoggable(3)) {
            Log.d(this.tag, message, throwable);
        }
    }

    public void error(String message, Throwable throwable) {
        if (isLoggable(6)) {
            Log.e(this.tag, message, throwable);
        }
    }

    public void info(String message, Throwable throwable) {
        if (isLoggable(4)) {
            Log.i(this.tag, message, throwable);
        }
    }

    public void verbose(String message, Throwable throwable) {
        if (isLoggable(2)) {
            Log.v(this.tag, message, throwable);
        }
    }

    public void warn(String message, Throwable throwable) {
        if (isLoggable(5)) {
            Log.w(this.tag, message, throwable);
        }
    }
}
