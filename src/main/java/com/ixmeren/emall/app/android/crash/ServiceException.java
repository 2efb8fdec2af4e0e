/*
 * Checked exception that carries a message, a wrapped cause, or both; each constructor passes its
 * arguments straight to Exception.
 */
package com.ixmeren.emall.app.android.crash;

public class ServiceException extends Exception {
	
    private static final long serialVersionUID = 1L;

    public ServiceException() {
        super();
    }

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(Exception e) {
        super(e);
    }

    public ServiceException(String message, Exception e) {
        super(message, e);
    }

}
