/*
 * Marker subclass of AuthenticationException with no state of its own, so callers can catch it
 * separately.
 */
package com.letv.auth.exception;

/**
 * 用户不存在异常
 */
public class NotExistsException extends AuthenticationException {

    private static final long serialVersionUID = 1L;

}
