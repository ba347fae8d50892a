/*
 * Response for a group-member request: the BaseResponseMode fields plus obj, which wraps the
 * member list.
 */
package com.ixvora.student.home.im.model;

import com.ixvora.student.BaseResponseMode;

import java.util.List;

public class IMGetGroupUsersModel extends BaseResponseMode {

    private ObjectBean obj;

    public ObjectBean getObj() {
        return obj;
    }

    public void setObj(ObjectBean obj) {
        this.obj = obj;
    }

    /**
     * Nesting means callers read members through getObj().getImUsers(), and either step can be
     * null.
     */
    public static class ObjectBean {
        private List<IMUserItemModel> imUsers;

        public List<IMUserItemModel> getImUsers() {
            return imUsers;
        }

        public void setImUsers(List<IMUserItemModel> imUsers) {
            this.imUsers = imUsers;
        }
    }
}
