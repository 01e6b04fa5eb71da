/*
 * Checks SPIAddonLoader's name-keyed registry. It covers manual setAddon and setAddonIfAbsent,
 * loading the classes listed in @SPI, and finding the JDK logger factory. It also checks for
 * DuplicatedException when two providers claim one name.
 */
package org.syravan.wisdom.addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.syravan.wisdom.exception.DuplicatedException;
import org.syravan.wisdom.loader.SPI;
import org.syravan.wisdom.logger.JDKLoggerFactory;
import org.syravan.wisdom.logger.LoggerFactory;

public class SPIAddonLoaderTest {

    @SPI({Named.class, Plain.class})
    public interface Codec {
    }

    @Addon("named")
    public static class Named implements Codec {
    }

    public static class Plain implements Codec {
    }

    @SPI({Twin.class, OtherTwin.class})
    public interface Clashing {
    }

    @Addon("twin")
    public static class Twin implements Clashing {
    }

    @Addon("twin")
    public static class OtherTwin implements Clashing {
    }

    @Test
    public void registersAddonsByNameAndFindsTheJdkLoggerFactory() {
        SPIAddonLoader<Codec> loader = new SPIAddonLoader<>(Codec.class);
        Codec named = new Named();
        // setAddon returns the addon it displaced, so the first call under "named" gives null.
        assertNull(loader.setAddon(named));
        // setAddonIfAbsent leaves the present addon and returns it, while setAddon on the next
        // line replaces it and still returns the old one.
        assertSame(named, loader.setAddonIfAbsent(new Named()));
        assertSame(named, loader.setAddon(new Named()));
        Codec anonymous = new Codec() {
        };
        // A class without @Addon goes under its class name: the anonymous class is found by
        // getName, while Plain below is found by its canonical name.
        assertNull(loader.setAddonIfAbsent(anonymous));
        assertSame(anonymous, loader.findAddon(anonymous.getClass().getName()));

        loader = new SPIAddonLoader<>(Codec.class);
        loader.load();
        assertTrue(loader.findAddon("named") instanceof Named);
        assertTrue(loader.findAddon(Plain.class.getCanonicalName()) instanceof Plain);

        // Loading LoggerFactory must yield a JDKLoggerFactory under the LoggerFactory.JDK name.
        AddonLoader<LoggerFactory> factories = new SPIAddonLoader<>(LoggerFactory.class).load();
        assertTrue(factories.findAddon(LoggerFactory.JDK) instanceof JDKLoggerFactory);
        assertEquals(JDKLoggerFactory.class, LoggerFactory.newLoggerFactory(getClass()).getClass());
    }

    @Test(expected = DuplicatedException.class)
    public void refusesSecondSpiProviderUnderATakenName() {
        new SPIAddonLoader<>(Clashing.class).load();
    }

    @Test(expected = DuplicatedException.class)
    public void refusesServiceLoaderProviderUnderATakenName() {
        SPIAddonLoader<LoggerFactory> loader = new SPIAddonLoader<>(LoggerFactory.class);
        // The preset JDKLoggerFactory takes the name that load then meets again, so load throws.
        loader.setAddon(new JDKLoggerFactory());
        loader.load();
    }
}
