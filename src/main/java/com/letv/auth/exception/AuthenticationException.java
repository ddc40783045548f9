/*
 * The checked exception that the auth calls throw; it carries at most a message and never a cause.
 */
package com.letv.auth.exception;

/**
 * 认证异常
 */
public class AuthenticationException extends Exception {

    private static final long serialVersionUID = 1L;

    public AuthenticationException() {
    }

    public AuthenticationException(String message) {
        super(message);
    }

}
