/*
 * Writes a debug-level log message tagged with the calling context's package name.
 */
package net.dorronor.icons.util;

import android.content.Context;
import android.util.Log;

public class DebugLog {
    public static void logDebug(Context context, String message) {
        Log.d(context.getPackageName(), message);
    }
}
