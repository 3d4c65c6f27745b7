/*
 * Builds a log line's text by taking the third frame of a fresh stack trace, which is the code
 * that called a class's log method. It puts that frame's simple class name, method and line in
 * front of the message.
 */
package com.vellatia.apphoarder;

/**
 * Text of a "Hoarder" log line. Every class logs under that one tag through its own one-line log
 * method, so the line starts with the place the message came from: the caller of that log method,
 * as "Class.method:line message".
 */
final class LogFormatter {

    static String format(String message) {
        // 0 is this method, 1 the class's log method, 2 the code that logged.
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String className = caller.getClassName();
        // Drops the package, so only the simple class name comes before the method, as in
        // "MainActivity.onCreate:42 text".
        return className.substring(className.lastIndexOf('.') + 1) + "." + caller.getMethodName()
                + ":" + caller.getLineNumber() + " " + message;
    }
}
