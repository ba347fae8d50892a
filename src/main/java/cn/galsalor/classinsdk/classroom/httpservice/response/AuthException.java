/*
 * Checked exception that carries an integer errorCode, public and mutable, with an optional
 * message.
 */
package cn.galsalor.classinsdk.classroom.httpservice.response;

public class AuthException extends Exception {

    public int errorCode;

    public AuthException(int code) {
        this.errorCode = code;
    }

    public AuthException(int code, String msg) {
        super(msg);
        this.errorCode = code;
    }
}
