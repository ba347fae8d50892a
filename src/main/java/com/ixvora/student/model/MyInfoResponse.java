/*
 * Reply whose obj carries two int values and a list of UrlBean entries. Each entry holds info,
 * remark, title, value and type as strings.
 */
package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

import java.util.List;

public class MyInfoResponse extends BaseResponseMode {

    private ObjectBean obj;

    public ObjectBean getObj() {
        return obj;
    }

    public void setObj(ObjectBean obj) {
        this.obj = obj;
    }

    public static class ObjectBean {
        /**
         * isFouceK12WeiXin : 1
         * orderNoPayNum : 112
         */

        private int isFouceK12WeiXin;
        /**
         * Holds the int default 0 when absent; the sample shows 112.
         */
        private int orderNoPayNum;
        /**
         * Not in the sample above, so it is null when the reply has no urls key.
         */
        private List<UrlBean> urls;

        /**
         * Returns the raw int (sample 1). It is not mapped to a boolean here, so callers compare
         * the value themselves.
         */
        public int getIsFouceK12WeiXin() {
            return isFouceK12WeiXin;
        }

        public void setIsFouceK12WeiXin(int isFouceK12WeiXin) {
            this.isFouceK12WeiXin = isFouceK12WeiXin;
        }

        public int getOrderNoPayNum() {
            return orderNoPayNum;
        }

        public void setOrderNoPayNum(int orderNoPayNum) {
            this.orderNoPayNum = orderNoPayNum;
        }

        public List<UrlBean> getUrls() {
            return urls;
        }

        public void setUrls(List<UrlBean> urls) {
            this.urls = urls;
        }

        /**
         * Only info and value have setters, so title, remark and type can be filled only by a
         * reflection-based parser. type is a String even though the sample shows 1.
         */
        public static class UrlBean {
            /**
             * info : 通过微信接收上课提醒
             * remark : 通过微信接收上课提醒
             * title : 绑定微信
             * type : 1
             */

            private String info;
            private String remark;
            private String title;
            private String value;
            private String type;

            public String getTitle() {
                return title;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public String getValue() {
                return value;
            }

            public String getType() {
                return type;
            }

            public String getRemark() {
                return remark;
            }

            public void setValue(String value) {
                this.value = value;
            }

        }
    }
}
