package com.ixvora.student;

import java.io.Serializable;

/**
 * The envelope every API response shares: a code (0 for success) and a message; each response
 * model adds its own obj.
 */
public class BaseResponseMode implements Serializable {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
