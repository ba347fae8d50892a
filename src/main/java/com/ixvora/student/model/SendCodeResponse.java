package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

/**
 * Answer of a verification-code request: the seconds until another code may be asked for.
 */
public class SendCodeResponse extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private int countDown;

        public int getCountDown() {
            return countDown;
        }

        public void setCountDown(int countDown) {
            this.countDown = countDown;
        }
    }
}
