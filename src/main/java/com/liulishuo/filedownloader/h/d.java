/*
 * Sends library log calls to android.util.Log under a tag built from the caller's class, with one
 * public method per level. Warnings and errors are always written; info, debug and verbose are
 * written only when the static flag a is true.
 */
package com.liulishuo.filedownloader.h;

import android.util.Log;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

public class d {
    public static boolean a = false;
    public static void a(Object o, Throwable ex, String message, Object... args) {
        a(Log.ERROR, o, ex, message, args);
    }

    public static void a(Object obj, String message, Object... args) {
        a(Log.ERROR, obj, message, args);
    }

    public static void b(Object obj, String message, Object... args) {
        a(Log.INFO, obj, message, args);
    }

    public static void c(Object obj, String message, Object... args) {
        a(Log.DEBUG, obj, message, args);
    }

    public static void d(Object obj, String message, Object... args) {
        a(Log.WARN, obj, message, args);
    }

    public static void e(Object obj, String message, Object... args) {
        a(Log.VERBOSE, obj, message, args);
    }

    private static void a(int level, Object obj, String message, Object... args) {
        a(level, obj, null, message, args);
    }

    /**
     * Log.WARN is 5 and Log.ERROR is 6, so only those two levels pass without the flag. A
     * throwable's stack trace goes through printStackTrace, not Log, and is dropped along with its
     * message when the level is filtered out.
     */
    private static void a(int type,
                          Object obj,
                          Throwable ex,
                          String message,
                          Object... args) {
        if (type >= Log.WARN || a) {
            Log.println(type, a(obj), FileDownloadUtils.formatString(message, args));
            if (ex != null) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * A Class argument gives its own simple name and any other object gives its runtime class, so
     * String.class and a String both yield FileDownloader.String; a null obj throws.
     */
    private static String a(Object obj) {
        String className = obj instanceof Class ? ((Class) obj).getSimpleName() :
                obj.getClass().getSimpleName();
        return "FileDownloader." + className;
    }
}
