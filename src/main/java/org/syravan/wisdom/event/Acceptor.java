package org.syravan.wisdom.event;

/**
 * 表示一个事件接收者
 *
 */
public interface Acceptor {

    /**
     * 获得事件类型
     * @return 事件类型
     */
    Class<?> acceptedEventType();

    /**
     * True when events of the given type can be assigned to the accepted event type.
     */
    boolean isAccepted(Class<?> eventType);

    /**
     * Compares by identity, not equals, so distinct but equal targets stay separate.
     */
    boolean belongTo(Object target);

    /**
     * 接收事件
     * @param event 事件
     */
    void accept(Object event);

}
