package cn.brinevo.gov.android.log.utils;

import android.util.Log;

/**
 * Writes the log module's own messages to logcat.
 */
public class LogUtils {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
