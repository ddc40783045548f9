/*
 * Checked exception that adds nothing beyond what Exception already provides.
 */
package com.letv.auth.exception;

public class ServerSideException extends Exception {

    private static final long serialVersionUID = 1L;

}
