/*
 * Checks Injectors. inject registers a target's @AutoInjected fields and setters under a key,
 * change pushes a value to every registered target under that key, and unInject stops that. The
 * build mode picks fields, methods or both.
 */
package org.syravan.wisdom.inject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.syravan.wisdom.exception.DuplicatedException;
import org.syravan.wisdom.exception.NotFoundException;
import org.syravan.wisdom.inject.support.Injectors;

public class InjectorsTest {

    public static class Target {
        /**
         * Without a value, the field name, name, is the key.
         */
        @AutoInjected
        private String name;

        /**
         * The given key, size, is used, and an Integer value reaches the int field.
         */
        @AutoInjected("size")
        private int count;

        private String level;

        @AutoInjected("level")
        public void setLevel(String level) {
            this.level = level;
        }
    }

    @Test
    public void changesFieldsAndSettersOfEveryInjectedTarget() {
        Injector injector = Injectors.build(Injectors.BOTH);
        Target first = new Target();
        Target second = new Target();
        injector.inject(first);
        injector.inject(second);
        injector.change("name", "a");
        injector.change("size", 3);
        injector.change("level", "high");
        // Both targets were changed; the test samples second's fields and first's setter.
        assertEquals("a", second.name);
        assertEquals(3, second.count);
        assertEquals("high", first.level);

        injector.unInject(first);
        injector.change("name", "b");
        // After unInject, first keeps its old value while second gets the new one.
        assertEquals("a", first.name);
        assertEquals("b", second.name);
    }

    @Test
    public void modesChooseFieldsOrMethods() {
        Injector fields = Injectors.build(Injectors.ONLY_FIELD);
        Target target = new Target();
        fields.inject(target);
        assertTrue(fields.isInjected("size"));
        assertFalse(fields.isInjected("level"));
        // With fields only, the setter key is not registered, so this change leaves level null.
        fields.change("level", "high");
        assertNull(target.level);

        Injector methods = Injectors.build(Injectors.ONLY_METHOD);
        methods.inject(target);
        assertTrue(methods.isInjected("level"));
        assertFalse(methods.isInjected("name"));
    }

    @Test(expected = DuplicatedException.class)
    public void refusesTargetInjectedTwice() {
        Injector injector = Injectors.build();
        Target target = new Target();
        injector.inject(target);
        // Injecting one target twice throws DuplicatedException.
        injector.inject(target);
    }

    @Test(expected = NotFoundException.class)
    public void refusesUnknownMode() {
        Injectors.build(4);
    }
}
