package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

/**
 * Answer of the login calls: the signed-in user.
 */
public class LoginUserResponse extends BaseResponseMode {
    private User obj;

    public User getObj() {
        return obj;
    }

    public void setObj(User obj) {
        this.obj = obj;
    }
}
