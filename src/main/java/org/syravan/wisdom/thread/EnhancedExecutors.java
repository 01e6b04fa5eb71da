/*
 * Hands out the shared executor that runs each task on the calling thread.
 */
package org.syravan.wisdom.thread;

import java.util.concurrent.Executor;

public final class EnhancedExecutors {

    public static Executor newDirectExecutor() {
        return StaticExecutors.DirectExecutor;
    }


}
