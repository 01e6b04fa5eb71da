/*
 * Builds a message by replacing each {} in a pattern with the next argument in order. It keeps the
 * text together with the argument array and, in some cases, the last argument as cause when that
 * argument is a Throwable. A backslash before {} makes it literal text. Arrays are printed element
 * by element, nested object arrays recursively. A cause is kept only when the pattern is null or
 * the early return fires because an argument has no {} left.
 */
package org.syravan.wisdom.common;

import java.util.HashMap;
import java.util.Map;

public class Formatter {

    private static final char BRACE_START = '{';
    private static final char BRACE_STOP = '}';
    private static final String BRACE = "{}";
    private static final char ESCAPE_CHAR = '\\';

    /**
     * Wraps arg in a one-element array after Checker.arg().checkNotNull. A single Throwable is
     * therefore the cause only when the pattern has no {} for it.
     */
    public static Formatter format(String pattern, Object arg) {
        return format(pattern, new Object[]{ Checker.arg().checkNotNull(arg) });
    }

    public static Formatter format(String pattern, Object[] args) {

        // Found before the null checks so that the null-pattern result still carries it.
        Throwable cause = findThrowable(args);

        if (pattern == null) {
            return new Formatter(null, args, cause);
        }

        // With no arguments, the pattern is kept as is and its {} stay untouched.
        if (args == null) {
            return new Formatter(pattern);
        }

        // i marks where the unconsumed rest of pattern starts. Each step copies up to the next {}
        // and moves i past it.
        int i = 0;
        int argIndex;
        StringBuffer buf = new StringBuffer(pattern.length() + 50);
        for (argIndex = 0; argIndex < args.length; argIndex++) {

            // find the position of next delimiter.
            int j = pattern.indexOf(BRACE, i);
            if (j == -1) {
                // no more "{}"s
                if (i == 0) {
                    // i is still 0 only if nothing was consumed, so the message is the unchanged
                    // pattern; format("done", {ex}) yields "done" with cause ex.
                    return new Formatter(pattern, args, cause);
                } else {
                    // this is a trailing string without {}
                    buf.append(pattern.substring(i, pattern.length()));
                    return new Formatter(buf.toString(), args, cause);
                }
            } else {
                if (isEscapedDelimiter(pattern, j)) {
                    if (!isDoubleEscaped(pattern, j)) {
                        // if delimiter is escaped and 'is not' double escaped
                        // the argument should not be substituted, i.e. "\{}"
                        // should be resolved into plain text "{}" without substitution.
                        argIndex--;
                        // Example: "a\{}b" with one argument copies "a" and "{" and moves i onto
                        // the "}". The next search finds nothing, so the result is "a{}b" and the
                        // argument is unused.
                        buf.append(pattern.substring(i, j - 1));
                        buf.append(BRACE_START);
                        i = j + 1;
                    } else {
                        // double escaped
                        // "The escape character preceding the delimiter start is
                        // itself escaped: "abc x:\\{}"
                        // need to substitute the argument.
                        buf.append(pattern.substring(i, j - 1));
                        // substring(i, j - 1) keeps the first backslash and drops the second, so
                        // "x\\{}" with 7 gives "x\7". Each argument gets a fresh seen-map, so
                        // cycle detection works within one argument only.
                        deeplyAppendParameter(buf, args[argIndex], new HashMap<Object[], Void>());
                        i = j + 2;
                    }
                } else {
                    buf.append(pattern.substring(i, j));
                    deeplyAppendParameter(buf, args[argIndex], new HashMap<Object[], Void>());
                    i = j + 2;
                }
            }
        }

        buf.append(pattern.substring(i, pattern.length()));
        if (argIndex < args.length - 1) {
            return new Formatter(buf.toString(), args, cause);
        } else {
            return new Formatter(buf.toString(), args);
        }
    }


    /**
     * Only the last element is considered; a Throwable anywhere else is formatted like any other
     * argument.
     */
    static Throwable findThrowable(Object[] args) {
        if (args == null || args.length == 0) {
            return null;
        }

        final Object lastEntry = args[args.length - 1];
        if (lastEntry instanceof Throwable) {
            return (Throwable) lastEntry;
        } else {
            return null;
        }
    }

    /**
     * There is nothing before a {} at index 0, so it cannot be escaped.
     */
    final static boolean isEscapedDelimiter(String pattern, int delimiterStartIndex) {

        if (delimiterStartIndex == 0) {
            return false;
        }
        char potentialEscape = pattern.charAt(delimiterStartIndex - 1);
        if (potentialEscape == ESCAPE_CHAR) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called only after isEscapedDelimiter was true: a backslash two places before {} means the
     * escape is itself escaped.
     */
    final static boolean isDoubleEscaped(String pattern, int delimiterStartIndex) {
        if (delimiterStartIndex >= 2 && pattern.charAt(delimiterStartIndex - 2) == ESCAPE_CHAR) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Null prints "null", and non-arrays go through toString. Each primitive array kind has its
     * own printer, and anything else is taken as an Object[] and printed recursively.
     */
    private static void deeplyAppendParameter(StringBuffer buf, Object o, Map<Object[], Void> seenMap) {
        if (o == null) {
            buf.append("null");
            return;
        }
        if (!o.getClass().isArray()) {
            safeObjectAppend(buf, o);
        } else {
            // check for primitive array types because they
            // unfortunately cannot be cast to Object[]
            if (o instanceof boolean[]) {
                booleanArrayAppend(buf, (boolean[]) o);
            } else if (o instanceof byte[]) {
                byteArrayAppend(buf, (byte[]) o);
            } else if (o instanceof char[]) {
                charArrayAppend(buf, (char[]) o);
            } else if (o instanceof short[]) {
                shortArrayAppend(buf, (short[]) o);
            } else if (o instanceof int[]) {
                intArrayAppend(buf, (int[]) o);
            } else if (o instanceof long[]) {
                longArrayAppend(buf, (long[]) o);
            } else if (o instanceof float[]) {
                floatArrayAppend(buf, (float[]) o);
            } else if (o instanceof double[]) {
                doubleArrayAppend(buf, (double[]) o);
            } else {
                objectArrayAppend(buf, (Object[]) o, seenMap);
            }
        }
    }

    /**
     * A toString that throws is reported with its stack trace on standard error and replaced by a
     * fixed marker, so formatting goes on.
     */
    private static void safeObjectAppend(StringBuffer buf, Object o) {
        try {
            String oAsString = o.toString();
            buf.append(oAsString);
        } catch (Throwable t) {
            System.err.println(
                    "SLF4J: Failed toString() invocation on an object of type ["
                            + o.getClass().getName() + ']');
            t.printStackTrace();
            buf.append("[FAILED toString()]");
        }

    }

    /**
     * seenMap holds the arrays on the current nesting path, compared by identity since arrays do
     * not override equals. An array that recurs inside itself prints "..." and ends the recursion,
     * so a = {1, a} renders as [1, [...]].
     */
    private static void objectArrayAppend(StringBuffer buf, Object[] a, Map<Object[], Void> seenMap) {
        buf.append('[');
        if (!seenMap.containsKey(a)) {
            seenMap.put(a, null);
            final int len = a.length;
            for (int i = 0; i < len; i++) {
                deeplyAppendParameter(buf, a[i], seenMap);
                if (i != len - 1) {
                    buf.append(", ");
                }
            }
            // allow repeats in siblings
            seenMap.remove(a);
        } else {
            buf.append("...");
        }
        buf.append(']');
    }

    /**
     * Each primitive printer writes elements as StringBuffer.append renders them, comma-separated
     * inside brackets; an empty array gives [].
     */
    private static void booleanArrayAppend(StringBuffer buf, boolean[] a) {
        buf.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            buf.append(a[i]);
            if (i != len - 1)
                buf.append(", ");
        }
        buf.append(']');
    }

    private static void byteArrayAppend(StringBuffer buf, byte[] a) {
        buf.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            buf.append(a[i]);
            if (i != len - 1)
                buf.append(", ");
        }
        buf.append(']');
    }

    /**
     * Chars are appended as characters, not as numeric codes.
     */
    private static void charArrayAppend(StringBuffer buf, char[] a) {
        buf.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            buf.append(a[i]);
            if (i != len - 1)
                buf.append(", ");
        }
        buf.append(']');
    }

    private static void shortArrayAppend(StringBuffer buf, short[] a) {
        buf.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            buf.append(a[i]);
            if (i != len - 1)
                buf.append(", ");
        }
        buf.append(']');
    }

    private static void intArrayAppend(StringBuffer buf, int[] a) {
        buf.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            buf.append(a[i]);
            if (i != len - 1)
                buf.append(", ");
        }
        buf.append(']');
    }

    private static void longArrayAppend(StringBuffer buf, long[] a) {
        buf.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            buf.append(a[i]);
            if (i != len - 1)
                buf.append(", ");
        }
        buf.append(']');
    }

    private static void floatArrayAppend(StringBuffer buf, float[] a) {
        buf.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            buf.append(a[i]);
            if (i != len - 1)
                buf.append(", ");
        }
        buf.append(']');
    }

    private static void doubleArrayAppend(StringBuffer buf, double[] a) {
        buf.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            buf.append(a[i]);
            if (i != len - 1)
                buf.append(", ");
        }
        buf.append(']');
    }

    /**
     * The result of format: the built message, the argument array reference passed in, and the
     * cause if one was kept. The setters replace a part without recomputing the others.
     */
    private String message;
    private Object[] args;
    private Throwable cause;

    private Formatter(String message) {
        this(message, null);
    }

    private Formatter(String message, Object[] args) {
        this(message, args, null);
    }

    private Formatter(String message, Object[] args, Throwable cause) {
        this.message = message;
        this.args = args;
        this.cause = cause;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object[] getArgs() {
        return args;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    public Throwable getCause() {
        return cause;
    }

    public void setCause(Throwable cause) {
        this.cause = cause;
    }
}
