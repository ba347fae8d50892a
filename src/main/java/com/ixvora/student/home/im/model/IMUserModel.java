/*
 * Response whose obj is a single IM user item.
 */
package com.ixvora.student.home.im.model;

import com.ixvora.student.BaseResponseMode;

public class IMUserModel extends BaseResponseMode {


    private IMUserItemModel obj;


    public IMUserItemModel getObj() {
        return obj;
    }

    public void setObj(IMUserItemModel obj) {
        this.obj = obj;
    }
}
