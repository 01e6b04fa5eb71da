/*
 * Fills the inherited name map through service discovery. An addon type annotated with @SPI goes
 * through SPILoader, and any other type through the JDK ServiceLoader. The forms without a class
 * loader use the thread context class loader, and load() uses the type given to the constructor.
 * Each addon found is added with setAddonIfAbsent, so a name already present raises
 * DuplicatedException, whether it came from this pass or an earlier registration. Every load form
 * otherwise returns this loader.
 */
package org.syravan.wisdom.addon;

import java.util.ServiceLoader;

import org.syravan.wisdom.exception.DuplicatedException;
import org.syravan.wisdom.loader.SPI;
import org.syravan.wisdom.loader.SPILoader;

public class SPIAddonLoader<T> extends AbstractLoader<T> {

    private final Class<T> addonType;

    public SPIAddonLoader(Class<T> addonType){
        this.addonType = addonType;
    }

    @Override
    public Class<T> getAddonType() {
        return addonType;
    }

    @Override
    public AddonLoader<T> load() {
        return load(getAddonType());
    }

    public AddonLoader<T> load(Class<T> clazz) {
        return load(clazz, Thread.currentThread().getContextClassLoader());
    }

    public AddonLoader<T> load(Class<T> clazz, ClassLoader classLoader) {
        // core spi
        if (clazz.isAnnotationPresent(SPI.class)) {
            return loadBySPI(clazz, classLoader);
        }
        return loadByJavaSPI(clazz, classLoader);
    }

    public AddonLoader<T> loadByJavaSPI(Class<T> clazz, ClassLoader classLoader) {
        ServiceLoader<T> loader = ServiceLoader.load(clazz, classLoader);
        for (T value : loader) {
            // Addons added before the duplicate stay registered when the exception is thrown.
            if (setAddonIfAbsent(value) != null) {
                throw new DuplicatedException("some addons annotated by the same @Addon");
            }
        }
        return this;
    }

    public AddonLoader<T> loadBySPI(Class<T> clazz, ClassLoader classLoader) {
        SPILoader<T> loader = SPILoader.load(clazz, classLoader);
        for (T value : loader) {
            if (setAddonIfAbsent(value) != null) {
                throw new DuplicatedException("some addons annotated by the same @Addon");
            }
        }
        return this;
    }
}
