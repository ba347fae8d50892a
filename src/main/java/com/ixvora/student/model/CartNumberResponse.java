/*
 * Cart-count reply: obj holds a display text and the item count, both kept as strings.
 */
package com.ixvora.student.model;

import com.google.gson.annotations.SerializedName;
import com.ixvora.student.BaseResponseMode;

public class CartNumberResponse extends BaseResponseMode{

    /**
     * status : 0
     * message : 操作成功
     * obj : {"content":"购物车有34件商品","count":"34"}
     */

    private CartNumber obj;

    public CartNumber getObj() {
        return obj;
    }

    public void setObj(CartNumber obj) {
        this.obj = obj;
    }

    /**
     * Non-static inner class, so plain Java code needs an enclosing CartNumberResponse to create
     * one.
     */
    public class CartNumber{
        /**
         * content : 购物车有34件商品
         * count : 34
         */

        private String content;
        /**
         * Maps the JSON key count onto cartNumber. Without it, Gson would look for a key named
         * cartNumber.
         */
        @SerializedName("count")
        private String cartNumber;

        public String getCartNumber() {
            return cartNumber;
        }

        public void setCartNumber(String cartNumber) {
            this.cartNumber = cartNumber;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

}
