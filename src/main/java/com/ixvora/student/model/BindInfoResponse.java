/*
 * Holds a list of ObjBean entries, each with one domain string; the list stays null until set, and
 * ObjBean is Serializable so single entries can go through Java serialization.
 */
package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * The third-party accounts (by domain) bound to the user.
 */
public class BindInfoResponse extends BaseResponseMode {
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        private String domain;

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }
    }
}
