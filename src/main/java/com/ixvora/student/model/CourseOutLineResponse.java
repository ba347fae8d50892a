/*
 * ObjBean carries a list of buttons, each with an int type, a name and a URL, plus product and
 * order detail URLs, a list of ProductLive entries and an int productLiveStatus. serverRequest
 * sits on the outer response, is public with no accessor and is transient, so serializers that
 * honor transient leave it out and a copy rebuilt from stored data reads false.
 */
package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the API call that returns CourseOutLineResponse.
 */
public class CourseOutLineResponse extends BaseResponseMode {
    /** Set on a response that came from the network rather than the cache. */
    public transient boolean serverRequest;
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        private List<ButtonListBean> buttonList;
        private String productDetailUrl;
        /**
         * ObjBean is Serializable, so ProductLive entries must be Serializable too when the list
         * is non-null; the list may also be null or empty.
         */
        private List<ProductLive> liveList;

        public List<ButtonListBean> getButtonList() {
            return buttonList;
        }

        public void setButtonList(List<ButtonListBean> buttonList) {
            this.buttonList = buttonList;
        }

        public String getProductDetailUrl() {
            return productDetailUrl;
        }

        public void setProductDetailUrl(String productDetailUrl) {
            this.productDetailUrl = productDetailUrl;
        }

        public List<ProductLive> getLiveList() {
            return liveList;
        }

        public void setLiveList(List<ProductLive> liveList) {
            this.liveList = liveList;
        }
        /**
         * productLiveStatus is an int and reads 0 when unset.
         */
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

        /**
         * type is an int that reads 0 when unset, while name and url read null; no button field is
         * checked here.
         */
        public static class ButtonListBean implements Serializable {
            private int type;
            private String name;
            private String url;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
