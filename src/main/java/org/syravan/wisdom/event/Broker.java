package org.syravan.wisdom.event;

/**
 * Broker负责转发由事件发布者产生的事件，事件的接收者需要通过Broker完成接收事件的动作
 *
 *                 null
 *                   |
 *             _____.|.____
 *            |      |    |
 *            |  __[bro]  |
 *            | /  |  \   |
 *             /  / \  \
 *   null - [pub] ---> [sub] - null
 *
 */
public interface Broker {

    /**
     * 注册事件接收者
     * @param target 事件接收者
     */
    void register(Object target);

    /**
     * 取消注册事件接收者
     * @param target 事件接收者
     */
    void unregister(Object target);

    /**
     * 取消所有的事件接收者
     */
    void unregisterAll();

    /**
     * Delivers the event to every acceptor whose type is the event's class, superclass or
     * interface; with no match nothing is dispatched.
     */
    void publish(Object event);
}
