/*
 * Checks SPILoader. It creates each class listed in a type's @SPI through a no-argument
 * constructor, in the listed order, and caches the instances across iterators. It refuses types
 * without @SPI, and listed classes that are not subtypes or cannot be created.
 */
package org.syravan.wisdom.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.syravan.wisdom.exception.NotFoundException;
import org.syravan.wisdom.exception.UnsupportedException;

public class SPILoaderTest {

    /**
     * Second is listed first, so it is loaded first.
     */
    @SPI({Second.class, First.class})
    public interface Service {
    }

    public static class First implements Service {
    }

    public static class Second implements Service {
    }

    @SPI(First.class)
    public interface NotSuper {
    }

    @SPI(NoDefaultConstructor.class)
    public interface NotCreatable {
    }

    public static class NoDefaultConstructor implements NotCreatable {
        public NoDefaultConstructor(int value) {
        }
    }

    @Test
    public void loadsListedClassesInOrderEachOnce() {
        SPILoader<Service> loader = SPILoader.load(Service.class);
        List<Service> loaded = new ArrayList<>();
        for (Service service : loader) {
            loaded.add(service);
        }
        assertEquals(2, loaded.size());
        assertEquals(Second.class, loaded.get(0).getClass());
        assertEquals(First.class, loaded.get(1).getClass());

        // A new iterator returns the same instances, so each class is created once.
        Iterator<Service> again = loader.iterator();
        assertSame(loaded.get(0), again.next());
        assertSame(loaded.get(1), again.next());
    }

    @Test(expected = NotFoundException.class)
    public void refusesTypeWithoutSPI() {
        // A type without @SPI fails at load with NotFoundException.
        SPILoader.load(Runnable.class);
    }

    @Test(expected = UnsupportedException.class)
    public void refusesClassThatIsNotSubtype() {
        // A bad listed class fails only when the iterator reaches it, not at load.
        SPILoader.load(NotSuper.class).iterator().next();
    }

    @Test(expected = UnsupportedException.class)
    public void refusesClassThatCannotBeCreated() {
        SPILoader.load(NotCreatable.class).iterator().next();
    }
}
