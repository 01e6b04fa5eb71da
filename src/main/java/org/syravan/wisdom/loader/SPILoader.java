package org.syravan.wisdom.loader;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicInteger;

import org.syravan.wisdom.exception.NotFoundException;
import org.syravan.wisdom.exception.UnsupportedException;

/**
 * The SPILoader only loads annotated support interface(SPI), all delegated
 * classes must implements or inherits the stub class, these is realized by
 * {@link #iterator()}
 *
 *
 * @param           <S>
 *                              the stub class
 *
 * eg.: <br>
 * 		interface A{} <br>
 * 		class B implements A{}<br>
 * 		class C implements A{}<br>
 * 		class D implements A{}<br>
 *<br>
 * 		@SPI({B.class, C.class, D.class})<br>
 * 		interface Demo {}<br>
 * 		<br>
 *      void demo() {
 *      	// the iterator, firstly loads B, secondly loads C, finally loads D.
 *      	// it is strong recommended that calling the iterator function.
 * 			for(Iterator<Demo> it = SPILoader.load(Demo.class).iterator();
 * 								it.hasNext();) {
 * 				Demo demo = it.next();
 * 			}
 * 		}
 *
 */
public class SPILoader<S> implements Iterable<S> {

    private Class<S> service;
    private ClassLoader loader;
    private SPIIterator iterator;
    private LinkedHashMap<String, S> providers = new LinkedHashMap<>();

    private SPILoader(Class<S> service) {
        // Defaults to the calling thread's context class loader.
        this(service, Thread.currentThread().getContextClassLoader());
    }

    private SPILoader(Class<S> service, ClassLoader loader) {
        this.service = service;
        this.loader = loader;

        reload();
    }


    /**
     * Only sets up a fresh lazy iterator; providers already cached are kept, and the loader is
     * never used to load classes here.
     */
    private void reload() {
        if (!service.isAnnotationPresent(SPI.class)) {
            throw new NotFoundException(
                    service.getCanonicalName() + " is not annotated by @SPI");
        }
        SPI spi = service.getAnnotation(SPI.class);
        // Provider classes come straight from the annotation, in declared order, which is their
        // priority order.
        iterator = new SPIIterator(service, loader, spi.value());
    }

    @Override
    public Iterator<S> iterator() {
        return new Iterator<S>() {

            // Cached providers are returned first, then classes not yet instantiated; the shared
            // iterator means each class is created at most once per loader.
            Iterator<Map.Entry<String, S>> knownProviders
                    = providers.entrySet().iterator();

            @Override
            public boolean hasNext() {
                // Two iterators obtained together share the pending iterator, so one advancing it
                // hides those providers from the other until it re-iterates.
                return knownProviders.hasNext() || iterator.hasNext();
            }

            @Override
            public S next() {
                if (knownProviders.hasNext()) {
                    return knownProviders.next().getValue();
                }
                return iterator.next();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    /**
     * Loads a service type by the current thread context loader.
     *
     * @param clazz
     *            the stub class
     * @return a SPILoader.
     */
    public static <T> SPILoader<T> load(Class<T> clazz) {
        return load(clazz, Thread.currentThread().getContextClassLoader());
    }

    /**
     * Loads a service type by a specified class loader.
     *
     * @param clazz
     *            the stub class.
     * @param classLoader
     *            the specifies class-loader.
     * @return a SPILoader.
     */
    public static <T> SPILoader<T> load(Class<T> clazz, ClassLoader classLoader) {
        return new SPILoader<>(clazz, classLoader);
    }

    private class SPIIterator implements Iterator<S> {

        private Class<S> service;
        private ClassLoader loader;
        private Class[] classes;
        private AtomicInteger nextIndex = new AtomicInteger(0);

        SPIIterator(Class<S> service, ClassLoader loader, Class[] classes) {
            this.service = service;
            this.loader = loader;
            this.classes = classes;
        }

        @Override
        public boolean hasNext() {
            return nextIndex.get() < classes.length;
        }

        @Override
        public S next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            // Index is advanced before validation, so a class that fails is skipped on later calls
            // rather than retried.
            Class<?> type = classes[nextIndex.getAndIncrement()];
            // Every listed class must implement or extend the service type; otherwise the
            // iteration stops with an exception.
            if (!service.isAssignableFrom(type)) {
                throw new UnsupportedException(
                        type.getCanonicalName() + " is not a subType");
            }
            try {
                // Requires an accessible no-argument constructor; any failure, including errors
                // thrown by the constructor, is wrapped without its cause.
                S provider = service.cast(type.newInstance());
                // Caching by class name means later iterators return the same instance instead of
                // creating another.
                providers.put(type.getName(), provider);
                return provider;
            } catch (Throwable x) {
                throw new UnsupportedException(
                        type.getCanonicalName() + " can not be instantiated");
            }
        }

        @Override
        public void remove() {
            throw new UnsupportedException("can not remove service from SPILoader");
        }
    }
}
