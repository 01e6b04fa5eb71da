package org.syravan.wisdom.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.Test;
import org.syravan.wisdom.exception.NotFoundException;

public class JDKLoggerTest {

    private final List<LogRecord> records = new ArrayList<>();

    private final java.util.logging.Logger julLogger = capturing(java.util.logging.Logger.getLogger(getClass().getName()));

    private java.util.logging.Logger capturing(java.util.logging.Logger logger) {
        logger.setUseParentHandlers(false);
        logger.setLevel(Level.INFO);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                records.add(record);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }

    @Test
    public void logsFormattedMessagesAtEnabledLevels() {
        Logger logger = LoggerFactory.getLogger(JDKLoggerTest.class);
        RuntimeException boom = new RuntimeException("boom");
        logger.info("a {} b {}", 1, 2);
        logger.warn("x {}", "y", boom);
        logger.error("failed", boom);
        logger.debug("hidden {}", 1);
        logger.trace("hidden");

        assertEquals(3, records.size());
        assertEquals("a 1 b 2", records.get(0).getMessage());
        assertEquals(Level.INFO, records.get(0).getLevel());
        assertNull(records.get(0).getThrown());
        assertEquals("x y", records.get(1).getMessage());
        assertEquals(Level.WARNING, records.get(1).getLevel());
        assertSame(boom, records.get(1).getThrown());
        assertSame(boom, records.get(2).getThrown());
        assertEquals(Level.SEVERE, records.get(2).getLevel());
    }

    @Test
    public void enabledLevelsFollowTheJulLevel() {
        Logger logger = LoggerFactory.getLogger(getClass().getName());
        assertTrue(logger.isInfoEnabled());
        assertFalse(logger.isDebugEnabled());
        julLogger.setLevel(Level.FINEST);
        assertTrue(logger.isTraceEnabled());
        logger.debug("shown {}", "now");
        assertEquals("shown now", records.get(0).getMessage());
        julLogger.setLevel(Level.SEVERE);
        assertFalse(logger.isWarnEnabled());
        assertTrue(logger.isErrorEnabled());
    }

    @Test
    public void findsLogLevelsByNameAndJulLevel() {
        assertSame(LogLevel.WARN, LogLevel.getLogLevel("warn"));
        assertSame(LogLevel.DEBUG, LogLevel.getLogLevel(Level.FINE));
        try {
            LogLevel.getLogLevel("verbose");
            throw new AssertionError("verbose was found");
        } catch (NotFoundException expected) {
        }
        try {
            LogLevel.getLogLevel(Level.CONFIG);
            throw new AssertionError("CONFIG was found");
        } catch (NotFoundException expected) {
        }
    }
}
