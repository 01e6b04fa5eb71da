/*
 * Builds toString-style text in two forms: a map form that prints ClassName{key=value, ...} from
 * the named add overloads, and an array form that prints ClassName[a, b, ...] from the unnamed
 * ones. Each form appends nodes to a singly linked list that starts at a sentinel head and grows
 * at a tail pointer, so values print in the order they were added. toString walks that list each
 * time it is called. Calling the other form's add overloads throws UnsupportedException, and
 * openOmitEmpty drops null values from the output.
 */
package org.syravan.wisdom.common;

import java.lang.reflect.Array;
import java.util.Arrays;

import javax.validation.constraints.NotNull;

import org.syravan.wisdom.exception.UnsupportedException;

public abstract class TextBuilder {
    /**
     * The class name comes from the runtime class's simple name, so a String[] argument yields the
     * prefix "String[]".
     */
    public static TextBuilder buildArrayText(@NotNull Object object) {
        return buildArrayText(object.getClass());
    }

    public static TextBuilder buildArrayText(@NotNull Class<?> clazz) {
        return buildArrayText(clazz.getSimpleName());
    }

    public static TextBuilder buildArrayText(@NotNull String className) {
        return new ArrayBuilder(className);
    }

    /**
     * Returns the map form, so only the add(String, ...) overloads work on the result.
     */
    public static TextBuilder buildText(@NotNull Object object) {
        return buildText(object.getClass());
    }

    public static TextBuilder buildText(@NotNull Class<?> clazz) {
        return buildText(clazz.getSimpleName());
    }

    public static TextBuilder buildText(@NotNull String className) {
        return new MapBuilder(className);
    }

    private final String className;
    /**
     * This flag is read only when toString runs, so opening it also hides null values that were
     * added before the call.
     */
    private volatile boolean omitEmpty = false;

    protected TextBuilder(String className) {
        this.className = Checker.arg().checkNotNull(className);
    }

    public boolean isOmitEmpty() {
        return omitEmpty;
    }

    /**
     * The switch is one-way: no method turns it back off.
     */
    public void openOmitEmpty() {
        omitEmpty = true;
    }

    public String getClassName() {
        return className;
    }

    /**
     * Every named add stores its value through addEntry, so on an array builder each of them
     * throws.
     */
    public TextBuilder add(String name, boolean value) {
        addEntry(name, String.valueOf(value));
        return this;
    }

    public TextBuilder add(String name, char value) {
        addEntry(name, String.valueOf(value));
        return this;
    }

    public TextBuilder add(String name, int value) {
        addEntry(name, String.valueOf(value));
        return this;
    }

    public TextBuilder add(String name, long value) {
        addEntry(name, String.valueOf(value));
        return this;
    }

    public TextBuilder add(String name, float value) {
        addEntry(name, String.valueOf(value));
        return this;
    }

    public TextBuilder add(String name, double value) {
        addEntry(name, String.valueOf(value));
        return this;
    }

    /**
     * The string is stored as given; a null value prints as "null" unless omitEmpty is open.
     */
    public TextBuilder add(String name, String value) {
        addEntry(name, value);
        return this;
    }

    /**
     * An array value, primitive or not, is nested as its own bracketed text with an empty class
     * name, so the output is name=[a, b] rather than the array's identity string.
     */
    public TextBuilder add(String name, Object value) {
        if (value != null && value.getClass().isArray()) {
            TextBuilder array = TextBuilder.buildArrayText("");
            for (int i = 0; i < Array.getLength(value); i++) {
                // Array.get boxes primitive elements, and nested arrays recurse through
                // add(Object), so int[][]{{1, 2}} renders as name=[[1, 2]].
                array.add(Array.get(value, i));
            }
            // The nested builder is stored as the value and rendered only when the outer toString
            // runs; it keeps its own omitEmpty flag, which starts off.
            addEntry(name, array);
        } else {
            addEntry(name, value);
        }
        return this;
    }

    /**
     * Every unnamed add goes through addHolder, so on a map builder each of them throws.
     */
    public TextBuilder add(int value) {
        addHolder(String.valueOf(value));
        return this;
    }

    public TextBuilder add(int[] value) {
        // Arrays.toString turns a null array into the string "null", so omitEmpty does not hide
        // it, because the stored value is not null.
        addHolder(Arrays.toString(value));
        return this;
    }

    public TextBuilder add(boolean value) {
        addHolder(String.valueOf(value));
        return this;
    }

    public TextBuilder add(boolean[] value) {
        addHolder(Arrays.toString(value));
        return this;
    }

    public TextBuilder add(long value) {
        addHolder(String.valueOf(value));
        return this;
    }

    public TextBuilder add(long[] value) {
        addHolder(Arrays.toString(value));
        return this;
    }

    public TextBuilder add(char value) {
        addHolder(String.valueOf(value));
        return this;
    }

    public TextBuilder add(char[] value) {
        addHolder(Arrays.toString(value));
        return this;
    }

    public TextBuilder add(float value) {
        addHolder(String.valueOf(value));
        return this;
    }

    public TextBuilder add(float[] value) {
        addHolder(Arrays.toString(value));
        return this;
    }

    public TextBuilder add(double value) {
        addHolder(String.valueOf(value));
        return this;
    }

    public TextBuilder add(double[] value) {
        addHolder(Arrays.toString(value));
        return this;
    }

    public TextBuilder add(Object value) {
        if (value != null && value.getClass().isArray()) {
            TextBuilder array = TextBuilder.buildArrayText("");
            for (int i = 0; i < Array.getLength(value); i++) {
                array.add(Array.get(value, i));
            }
            addHolder(array);
        } else {
            addHolder(value);
        }
        return this;
    }

    /**
     * Appends a blank node at the tail and returns it, and the caller then fills in its fields.
     */
    abstract Entry addEntry();

    private Entry addEntry(String name, Object value) {
        Entry entry = addEntry();
        entry.key = name;
        entry.value = value;
        return entry;
    }

    abstract Holder addHolder();

    private Holder addHolder(Object value) {
        Holder holder = addHolder();
        holder.value = value;
        return holder;
    }

    /**
     * An entry with a null key prints its bare value, without "key=".
     */
    static final class Entry {
        String key;
        Object value;
        Entry next;
    }

    private static class Holder {
        Object value;
        Holder next;
    }

    private static class ArrayBuilder extends TextBuilder {
        /**
         * The head is a sentinel that is never printed; toString starts at head.next, and tail
         * always points at the last node.
         */
        private final Holder head;
        private Holder tail;

        protected ArrayBuilder(String className) {
            super(className);
            head = new Holder();
            tail = head;
        }

        @Override
        TextBuilder.Entry addEntry() {
            throw new UnsupportedException();
        }

        @Override
        Holder addHolder() {
            Holder holder = new Holder();
            tail.next = holder;
            tail = holder;
            return holder;
        }

        public String toString() {
            boolean omitEmpty = isOmitEmpty();
            // For class name "Point" and values 1, null, 3, this prints "Point[1, null, 3]", or
            // "Point[1, 3]" with omitEmpty open.
            StringBuilder sb = new StringBuilder(getClassName());
            sb.append('[');
            boolean first = true;
            for (Holder next = head.next; next != null; next = next.next) {
                if (omitEmpty && next.value == null) {
                    continue;
                }
                // The separator goes before every printed value but the first, so an omitted value
                // leaves none behind.
                if (!first) {
                    sb.append(", ");
                }
                first = false;
                sb.append(next.value);
            }
            sb.append(']');
            return sb.toString();
        }
    }

    private static class MapBuilder extends TextBuilder {
        private final Entry head;
        private Entry tail;

        protected MapBuilder(String className) {
            super(className);
            head = new Entry();
            tail = head;
        }

        @Override
        Entry addEntry() {
            Entry entry = new Entry();
            tail.next = entry;
            tail = entry;
            return entry;
        }

        @Override
        Holder addHolder() {
            // The map form takes only named values.
            throw new UnsupportedException();
        }

        public String toString() {
            boolean omitEmpty = isOmitEmpty();
            StringBuilder sb = new StringBuilder(getClassName());
            sb.append('{');
            boolean first = true;
            for (Entry next = head.next; next != null; next = next.next) {
                if (omitEmpty && next.value == null) {
                    continue;
                }
                if (!first) {
                    sb.append(", ");
                }
                first = false;
                if (next.key != null) {
                    sb.append(next.key).append('=');
                }
                // For "User" with id=1 and name=null, this prints "User{id=1, name=null}", or
                // "User{id=1}" with omitEmpty open.
                sb.append(next.value);
            }
            sb.append('}');
            return sb.toString();
        }
    }

}
