package com.letv.session.service.support;

/**
 * Constant names are used directly as session attribute keys.
 */
public enum SessionStatus {
    /**
     * session存在变化
     */
    IS_CHANGE,
    /**
     * session 处于序列化状态
     */
    IS_SERIAL,
    /**
     * session 是否处于反序列化状态
     */
    IS_DESERIAL;
}
