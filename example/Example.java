/*
 * Runs three library features in turn from main. It builds an OS view from system properties and
 * logs its name, version and arch. It then registers a Subscriber on a direct broker and publishes
 * two String events to it. Last, it binds SumRunner to four input counts in a Performance with a
 * StdRecordWriter, then runs it, waits and reports.
 */
import java.util.Arrays;

import org.syravan.wisdom.common.OS;
import org.syravan.wisdom.config.Configurations;
import org.syravan.wisdom.event.Accepted;
import org.syravan.wisdom.event.Broker;
import org.syravan.wisdom.event.BrokerBuilder;
import org.syravan.wisdom.logger.Logger;
import org.syravan.wisdom.logger.LoggerFactory;
import org.syravan.wisdom.performance.Measurements;
import org.syravan.wisdom.performance.Performance;
import org.syravan.wisdom.performance.Runner;
import org.syravan.wisdom.performance.writer.StdRecordWriter;

/**
 * Reads the OS from the system properties, publishes two events to a subscriber and times a small
 * runner.
 */
public class Example {

    private static final Logger logger = LoggerFactory.getLogger(Example.class);

    public static class Subscriber {
        @Accepted
        public void onGreeting(String greeting) {
            logger.info("event received: {}", greeting);
        }
    }

    public static class SumRunner implements Runner<Integer> {
        @Override
        public String getOperation() {
            return "sum";
        }

        @Override
        public boolean done(Integer count) {
            long sum = 0;
            for (int i = 0; i < count; i++) {
                sum += i;
            }
            // For count 1000 the loop adds 0 through 999 to give 499500. A long holds even the
            // 1000000 case, 499999500000, so done returns true for every count bound in main.
            return sum >= 0;
        }
    }

    public static void main(String[] args) {
        OS os = Configurations.buildConfig(OS.class);
        logger.info("running on {} {} ({})", os.name(), os.version(), os.arch());

        Broker broker = BrokerBuilder.buildDirectBroker();
        broker.register(new Subscriber());
        broker.publish("hello");
        broker.publish("world");

        Performance<Integer> performance =
                new Performance<>(Measurements.syncMeasurement("sum"), new StdRecordWriter());
        performance.bind(new SumRunner(), Arrays.asList(1000, 10000, 100000, 1000000).iterator());
        performance.go();
        performance.waitAll();
        performance.report();
    }
}
