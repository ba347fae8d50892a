/*
 * Response whose obj is a plain list of IM user items, with no nested wrapper.
 */
package com.ixvora.student.home.im.model;

import com.ixvora.student.BaseResponseMode;

import java.util.List;

public class IMGetUsersModel extends BaseResponseMode {

    private List<IMUserItemModel> obj;

    public List<IMUserItemModel> getObj() {
        return obj;
    }

    public void setObj(List<IMUserItemModel> obj) {
        this.obj = obj;
    }



}
