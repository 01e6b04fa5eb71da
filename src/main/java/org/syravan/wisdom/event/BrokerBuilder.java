package org.syravan.wisdom.event;

import java.util.concurrent.Executor;

import org.syravan.wisdom.thread.EnhancedExecutors;

/**
 * 构造事件Broker的类
 *
 */
public class BrokerBuilder {

    /**
     * Shared by every builder method that takes no executor.
     */
    private static final Executor defaultExecutor = EnhancedExecutors.newDirectExecutor();

    /**
     * 构造事件中介类
     * @param dispatcher 事件转发类
     * @return 事件中介类
     */
    public static Broker buildEventBroker(Dispatcher dispatcher) {
        return new EventBroker(dispatcher);
    }

    /**
     * 构建一个直接转发消息到事件接收者的事件中介，同步分发，转发由方法的嵌套调用产生（深度优先）。
     * 分发事件由直接调用事件接收者的订阅方法完成
     * @return 事件中介
     */
    public static Broker buildDirectBroker() {
        // Nested publishes run inside the outer acceptor call, so a chain goes depth first.
        return buildDirectBroker(defaultExecutor);
    }

    /**
     *  构建一个直接转发消息到事件接收者的事件中介，同步分发，转发由方法的嵌套调用产生（深度优先）。
     *  分发事件由执行器执行
     * @param executor 执行器
     * @return 事件中介
     */
    public static Broker buildDirectBroker(Executor executor) {
        return buildEventBroker(Dispatchers.newDirectDispatcher(executor));
    }

    /**
     * 构建一个按照线程本地队列来分发消息到事件接收者的中介，同步分发，转发由方法的嵌套调用产生（广度优先）。
     * 事件分发由直接调用事件接收者的方法完成
     * @return 事件中介
     */
    public static Broker buildThreadLocalBroker() {
        // Events published during dispatch wait in the thread's queue until the current event
        // finishes, so chains go breadth first.
        return buildThreadLocalBroker(defaultExecutor);
    }

    /**
     * 构建一个按照线程本地队列来分发消息到事件接收者的中介，同步分发，转发由方法的嵌套调用产生（广度优先）。
     * 事件分发由执行器
     * @param executor 执行器
     * @return 事件中介
     */
    public static Broker buildThreadLocalBroker(Executor executor) {
        return buildEventBroker(Dispatchers.newThreadLocalDispatcher(executor));
    }
}
