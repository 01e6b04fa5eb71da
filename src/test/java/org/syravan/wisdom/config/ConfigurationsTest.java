/*
 * Checks that Configurations.buildConfig returns an implementation of a config interface whose
 * methods read keys named after the method. The keys come from an app.properties resource, from
 * system properties or from a given Configuration, and the text is converted to the return type on
 * each call. It also covers defaults, alternative keys, rollback of one step and refused setups.
 */
package org.syravan.wisdom.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.syravan.wisdom.common.OS;
import org.syravan.wisdom.exception.UnsupportedException;

public class ConfigurationsTest {

    @ConfigSource("app.properties")
    public interface App {
        int port();

        String name();

        double ratio();

        @ConfigValue("none")
        String missing();

        @ConfigKey("name")
        String alias();
    }

    @AutoReload
    @ConfigSource("app.properties")
    public interface Reloaded {
    }

    public interface Types {
        boolean flag();

        byte tiny();

        short small();

        Integer count();

        long big();

        float part();

        Double whole();

        char letter();

        /**
         * No absent key is set, so the null text stays null for the Long wrapper.
         */
        Long absent();

        List<String> list();
    }

    @Test
    public void readsFileAndSystemProperties() {
        App app = Configurations.buildConfig(App.class);
        assertEquals(8080, app.port());
        assertEquals("demo", app.name());
        assertEquals(0.5D, app.ratio(), 0.0D);
        assertEquals("none", app.missing());
        assertEquals("demo", app.alias());

        // The OS view matches System.getProperty("os.name"), so its values come from system
        // properties.
        assertEquals(System.getProperty("os.name"), Configurations.buildConfig(OS.class).name());
    }

    @Test
    public void convertsEachSupportedTypeAndRefusesOthers() {
        Properties properties = new Properties();
        properties.setProperty("flag", "true");
        properties.setProperty("tiny", "7");
        properties.setProperty("small", "-300");
        properties.setProperty("count", "42");
        properties.setProperty("big", "9000000000");
        properties.setProperty("part", "1.5");
        properties.setProperty("whole", "2.25");
        properties.setProperty("letter", "x");
        properties.setProperty("list", "a,b");
        Types types = Configurations.buildConfig(Types.class, new Configuration(Types.class, properties));
        assertEquals(true, types.flag());
        assertEquals(7, types.tiny());
        assertEquals(-300, types.small());
        assertEquals(Integer.valueOf(42), types.count());
        assertEquals(9000000000L, types.big());
        assertEquals(1.5F, types.part(), 0.0F);
        assertEquals(Double.valueOf(2.25D), types.whole());
        assertEquals('x', types.letter());
        assertNull(types.absent());
        // Building succeeds and only calling list() throws, so conversion happens per call, not at
        // build.
        try {
            types.list();
            throw new AssertionError("a List was converted");
        } catch (UnsupportedException expected) {
        }
    }

    @Test
    public void rollsBackOneStep() {
        Properties first = new Properties();
        first.setProperty("port", "1");
        Properties second = new Properties();
        second.setProperty("port", "2");
        Configuration configuration = new Configuration(App.class, first);
        App app = Configurations.buildConfig(App.class, configuration);

        // The proxy sees the new Properties without being rebuilt; rollback then restores the
        // previous set.
        configuration.setProperties(second);
        assertEquals(2, app.port());
        configuration.rollback();
        assertEquals(1, app.port());
    }

    @Test(expected = UnsupportedException.class)
    public void refusesSystemRollback() {
        // Rolling back a system-property configuration throws UnsupportedException.
        new SystemConfiguration(OS.class).rollback();
    }

    @Test(expected = UnsupportedException.class)
    public void refusesAutoReloadFile() {
        Configurations.buildConfig(Reloaded.class);
    }
}
