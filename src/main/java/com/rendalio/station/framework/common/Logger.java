/*
 * Logs error messages tagged with the calling file and prefixed by the calling method and line,
 * all taken from a fresh stack trace. isEnabled returns false, so error logs nothing.
 */
package com.rendalio.station.framework.common;

import android.util.Log;

public class Logger {
    private static int lineNumber;
    private static String fileName;
    private static String methodName;

    private static String buildMessage(String msg) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(methodName);
        buffer.append("(").append(fileName).append(":").append(lineNumber).append(")");
        buffer.append(msg);
        return buffer.toString();
    }

    private static void saveCallerInfo(StackTraceElement[] traceElement) {
        // Element 0 is error itself, so element 1 is its caller.
        fileName = traceElement[1].getFileName();
        methodName = traceElement[1].getMethodName();
        lineNumber = traceElement[1].getLineNumber();
    }

    public static void error(String msg) {
        if (isEnabled()) {
            saveCallerInfo(new Throwable().getStackTrace());
            Log.e(fileName, buildMessage(msg));
        }
    }

    public static boolean isEnabled() {
        return false;
    }
}
