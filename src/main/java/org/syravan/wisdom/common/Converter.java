/*
 * Maps a target type to the matching valueOf parse of the text. It tries String first and then
 * each primitive together with its wrapper, so int and Integer read the same.
 */
package org.syravan.wisdom.common;

import org.syravan.wisdom.exception.UnsupportedException;

/**
 * Turns property text into a String, a primitive or a primitive's wrapper.
 */
public final class Converter {

    /**
     * A null value stays null, whatever the type.
     */
    public static Object convert(Class<?> type, String value) {
        if (value == null || type == String.class) {
            return value;
        } else if (type == boolean.class || type == Boolean.class) {
            // Any text other than true, in any case, gives false rather than an error.
            return Boolean.valueOf(value);
        } else if (type == byte.class || type == Byte.class) {
            // Text that does not parse as a number throws NumberFormatException from valueOf.
            return Byte.valueOf(value);
        } else if (type == short.class || type == Short.class) {
            return Short.valueOf(value);
        } else if (type == int.class || type == Integer.class) {
            return Integer.valueOf(value);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(value);
        } else if (type == float.class || type == Float.class) {
            return Float.valueOf(value);
        } else if (type == double.class || type == Double.class) {
            return Double.valueOf(value);
        } else if (type == char.class || type == Character.class) {
            // Only the first character is kept, so "xyz" gives 'x'; an empty value throws
            // StringIndexOutOfBoundsException.
            return value.charAt(0);
        }
        // Any other type, such as List, ends here.
        throw new UnsupportedException("can not convert to " + type.getCanonicalName());
    }
}
