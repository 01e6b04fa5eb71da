/*
 * Splits a line into tokens at a separator character, '|' by default, keeping quoted strings and
 * brace groups whole even when they contain the separator. Outside those, hyphens and spaces are
 * dropped until a token has started. After that, a space is kept only when an ASCII letter or
 * digit follows it. split walks the line once and hands quoted and braced spans to the two skip
 * helpers. These append to the same builder and return the index of the closing character.
 */
package org.syravan.wisdom.common;

import java.util.ArrayList;
import java.util.List;

public class SplitUtil {

    public static final char DEFAULT_SEPARATOR = '|';

    public static List<String> split(String line) {
        return split(line, DEFAULT_SEPARATOR);
    }

    public static List<String> split(String line, char separator) {
        // Null or empty input returns null rather than an empty list. Otherwise n separators give
        // n + 1 tokens, some possibly empty: "a||b" gives "a", "" and "b".
        if (line == null || line.isEmpty()) {
            return null;
        }

        List<String> tokens = new ArrayList<>();
        StringBuilder sb = new StringBuilder(line.length());
        boolean inToken = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            // Resetting inToken makes the next field drop its leading spaces and hyphens.
            if (c == separator) {
                tokens.add(sb.toString());
                sb.setLength(0);
                inToken = false;
            } else {
                switch (c) {
                    case '"':
                        // The helper returns the index of the closing character, and the loop's
                        // increment moves past it.
                        i = skipToEndQuote(line, i, sb);
                        inToken = true;
                        break;
                    case '{':
                        i = skipToEndBrace(line, i, separator, sb);
                        inToken = true;
                        break;
                    case '-':
                        if (inToken) {
                            sb.append(c);
                        }
                        break;
                    case ' ':
                        if (inToken) {
                            if (i + 1 < line.length()) {
                                // "a |b" gives "a", since the space is followed by the separator.
                                // "a  b" gives "a b", since only the second space has a letter
                                // after it.
                                int ascii = line.charAt(i + 1);
                                if (isNumber(ascii) || isLowerLetter(ascii) || isUpperLetter(ascii)) {
                                    sb.append(c);
                                }
                            }
                        }
                        break;
                    default:
                        sb.append(c);
                        inToken = true;
                }
            }
        }
        tokens.add(sb.toString());
        return tokens;
    }

    /**
     * Copies from the opening quote through the closing one, quotes included. A backslash before a
     * quote or a backslash is dropped and the next character copied, so the field "x\"y" becomes
     * "x"y". Any other backslash is kept. Throws if no closing quote follows.
     */
    private static int skipToEndQuote(String line, int index, StringBuilder sb) {
        // keep the opening quote and look for the closing one after it
        sb.append(line.charAt(index));
        for (int j = index + 1; j < line.length(); j++) {
            char c = line.charAt(j);
            if (c == '\\' && ((line.length()) > (j + 1))) {
                if ((line.charAt(j + 1) == '"') || (line.charAt(j + 1) == '\\')) {
                    sb.append(line.charAt(j + 1));
                    j++;
                } else {
                    sb.append(c);
                }
            } else if (c == '"') {
                sb.append(c);
                return j;
            } else {
                sb.append(c);
            }
        }
        throw new IllegalArgumentException("Un-terminated quote field at end of string");
    }

    /**
     * Copies from the '{' through the first '}' outside a quoted part, so braces do not nest and
     * quoted text, separator included, is copied whole. Spaces just before '{', '}' or the
     * separator are dropped, as is a space at the very end of the line. Throws if no '}' follows.
     */
    private static int skipToEndBrace(String line, int i, char separator, StringBuilder sb) {
        for (int j = i; j < line.length(); j++) {
            char c = line.charAt(j);
            if (c == '"') {
                j = skipToEndQuote(line, j, sb);
            } else if (c == ' ') {
                if (j + 1 < line.length()) {
                    // drop white space followed by a brace or the separator
                    char nc = line.charAt(j + 1);
                    if (nc != '{' && nc != '}' && nc != separator) {
                        sb.append(c);
                    }
                }
            } else if (c == '}') {
                sb.append(c);
                return j;
            } else {
                sb.append(c);
            }
        }
        throw new IllegalArgumentException("Un-terminated brace field at end of string");
    }

    /**
     * ASCII ranges '0'-'9', 'A'-'Z' and 'a'-'z', used only by the space rule in split.
     */
    private static boolean isNumber(int ascii) {
        return ascii > 47 && ascii < 58;
    }

    private static boolean isUpperLetter(int ascii) {
        return ascii > 64 && ascii < 91;
    }

    private static boolean isLowerLetter(int ascii) {
        return ascii > 96 && ascii < 123;
    }
}
