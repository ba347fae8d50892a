package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

import java.io.Serializable;

/**
 * Response of the API call that returns CourseOutLineResponse.
 */
public class CourseOutLineResponse extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        private int productLiveStatus;
        private String orderDetailUrl;

        public int getProductLiveStatus() {
            return productLiveStatus;
        }

        public void setProductLiveStatus(int productLiveStatus) {
            this.productLiveStatus = productLiveStatus;
        }

        public String getOrderDetailUrl() {
            return orderDetailUrl;
        }

        public void setOrderDetailUrl(String orderDetailUrl) {
            this.orderDetailUrl = orderDetailUrl;
        }

        public static class ButtonListBean implements Serializable {
        }
    }
}
