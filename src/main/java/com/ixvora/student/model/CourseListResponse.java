/*
 * ObjBean bundles an int buyStatus, a hasOverTimeProduct flag, a list of UserProduct and an int
 * productLiveStatus; fields sit in two groups with accessors between, which changes nothing since
 * serializers key fields by name.
 */
package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * The user's products and the live status that goes with them.
 */
public class CourseListResponse extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        /**
         * Both int codes read 0 when unset, so a missing value cannot be told from a real 0.
         */
        private int buyStatus;
        private boolean hasOverTimeProduct;

        public int getBuyStatus() {
            return buyStatus;
        }

        public void setBuyStatus(int buyStatus) {
            this.buyStatus = buyStatus;
        }

        public boolean isHasOverTimeProduct() {
            return hasOverTimeProduct;
        }

        public void setHasOverTimeProduct(boolean hasOverTimeProduct) {
            this.hasOverTimeProduct = hasOverTimeProduct;
        }
        /**
         * ObjBean is Serializable, so UserProduct must be Serializable too for a non-null list to
         * go through Java serialization.
         */
        private List<UserProduct> userProductList;
        private int productLiveStatus;

        public List<UserProduct> getUserProductList() {
            return userProductList;
        }

        public void setUserProductList(List<UserProduct> userProductList) {
            this.userProductList = userProductList;
        }

        public int getProductLiveStatus() {
            return productLiveStatus;
        }

        public void setProductLiveStatus(int productLiveStatus) {
            this.productLiveStatus = productLiveStatus;
        }
    }
}
