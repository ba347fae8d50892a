/*
 * Checked exception that carries an integer code and a message for request failures. The code
 * stays 0 when the constructor does not take one. errorMessage holds the message given, or the
 * cause's toString when only a cause is given.
 */
package net.ixleria.lib.net;

public class IxleriaException extends Exception {
    /**
     * 错误代码
     */
    private int errorCode;

    /**
     * 错误描述
     */
    private String errorMessage;

    public IxleriaException() {
        super();
    }

    public IxleriaException(String message) {
        super(message);
        this.errorMessage = message;
    }

    public IxleriaException(int errorCode, String message) {
        this(message);
        this.errorCode = errorCode;
    }

    public IxleriaException(String message, Throwable cause) {
        super(message, cause);
        this.errorMessage = message;
    }

    public IxleriaException(int errorCode, String message, Throwable cause) {
        this(message, cause);
        this.errorCode = errorCode;
    }

    public IxleriaException(Throwable cause) {
        super(cause);
        // With only a cause, Throwable's own message is also the cause's toString, so the two
        // agree. A null cause leaves errorMessage null.
        if (cause != null) {
            this.errorMessage = cause.toString();
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * The setters change only these fields. getMessage keeps the value fixed at construction.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
