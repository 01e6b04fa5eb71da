/*
 * Checks TextBuilder's two text forms: Name{key=value} from buildText and Name[values] from
 * buildArrayText. Arrays print in brackets, and empty entries are dropped once omitting is on. It
 * also checks Reflection's class and interface lists for ArrayList and List.
 */
package org.syravan.wisdom.common;

import static org.junit.Assert.assertEquals;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.RandomAccess;

import org.junit.Test;
import org.syravan.wisdom.exception.UnsupportedException;

public class TextBuilderTest {

    @Test
    public void buildsNamedAndArrayTexts() {
        assertEquals("Name{a=1, b=[x, y]}",
                TextBuilder.buildText("Name").add("a", 1).add("b", new String[]{"x", "y"}).toString());
        assertEquals("Name[1, 2]", TextBuilder.buildArrayText("Name").add(1).add(2L).toString());
        // An empty string is still an element, printed as nothing between the brackets.
        assertEquals("Name[, x]", TextBuilder.buildArrayText("Name").add("").add("x").toString());
        assertEquals("Name{c=[1, 2]}", TextBuilder.buildText("Name").add("c", new int[]{1, 2}).toString());
        assertEquals("Name[[1, 2], [[3]]]", TextBuilder.buildArrayText("Name")
                .add(new byte[]{1, 2}).add(new short[][]{{3}}).toString());

        // buildText(this) names the text by the simple class name.
        TextBuilder omitting = TextBuilder.buildText(this).add("a", (Object) null).add("b", true);
        assertEquals("TextBuilderTest{a=null, b=true}", omitting.toString());
        // Turning omitting on after the adds still drops the null entry, so it applies when the
        // text is produced.
        omitting.openOmitEmpty();
        assertEquals("TextBuilderTest{b=true}", omitting.toString());
    }

    @Test(expected = UnsupportedException.class)
    public void namedBuilderRefusesUnnamedValues() {
        // Each builder kind accepts only its own add form and throws UnsupportedException for the
        // other.
        TextBuilder.buildText("Name").add(1);
    }

    @Test(expected = UnsupportedException.class)
    public void arrayBuilderRefusesNamedValues() {
        TextBuilder.buildArrayText("Name").add("a", 1);
    }

    @Test
    public void findsClassesAndInterfaces() {
        // Classes are listed from the class itself up to Object.
        assertEquals(Arrays.asList(ArrayList.class, AbstractList.class,
                        java.util.AbstractCollection.class, Object.class),
                new ArrayList<>(Reflection.findAllClasses(ArrayList.class)));
        assertEquals(Arrays.asList(List.class, RandomAccess.class, Cloneable.class, Serializable.class),
                new ArrayList<>(Reflection.findAllInterfaces(ArrayList.class)));
        // For an interface the list starts with the interface itself.
        assertEquals(Arrays.asList(List.class, java.util.Collection.class),
                new ArrayList<>(Reflection.findAllInterfaces(List.class)));
    }

    @Test(expected = UnsupportedException.class)
    public void refusesInterfaceAsClass() {
        Reflection.findAllClasses(List.class);
    }
}
