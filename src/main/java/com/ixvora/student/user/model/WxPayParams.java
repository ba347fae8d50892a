/*
 * Holds a payment reply whose obj carries the server's WeChat pay request fields and a nextUrl.
 * Every field is a String, the timestamp included, so the values pass on as text without any
 * parsing. Only getters and setters are here; nothing in this class checks or builds a value.
 */
package com.ixvora.student.user.model;

import com.ixvora.student.BaseResponseMode;

/**
 * The WeChat payment request the server prepared for an order, and the page to open after it.
 */
public class WxPayParams extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private String nextUrl;
        /**
         * The weixin_ values together make up one pay request prepared by the server, to be handed
         * on as a set.
         */
        private String weixin_appid;
        private String weixin_partnerid;
        private String weixin_prepayid;
        private String weixin_package;
        private String weixin_noncestr;
        private String weixin_timestamp;
        /**
         * A signature the server computed over the other request fields, so none of them may be
         * changed before they are passed on, or it will no longer match.
         */
        private String weixin_sign;

        public String getNextUrl() {
            return nextUrl;
        }

        public void setNextUrl(String nextUrl) {
            this.nextUrl = nextUrl;
        }

        public String getWeixin_appid() {
            return weixin_appid;
        }

        public void setWeixin_appid(String weixin_appid) {
            this.weixin_appid = weixin_appid;
        }

        public String getWeixin_partnerid() {
            return weixin_partnerid;
        }

        public void setWeixin_partnerid(String weixin_partnerid) {
            this.weixin_partnerid = weixin_partnerid;
        }

        public String getWeixin_prepayid() {
            return weixin_prepayid;
        }

        public void setWeixin_prepayid(String weixin_prepayid) {
            this.weixin_prepayid = weixin_prepayid;
        }

        public String getWeixin_package() {
            return weixin_package;
        }

        public void setWeixin_package(String weixin_package) {
            this.weixin_package = weixin_package;
        }

        public String getWeixin_noncestr() {
            return weixin_noncestr;
        }

        public void setWeixin_noncestr(String weixin_noncestr) {
            this.weixin_noncestr = weixin_noncestr;
        }

        public String getWeixin_timestamp() {
            return weixin_timestamp;
        }

        public void setWeixin_timestamp(String weixin_timestamp) {
            this.weixin_timestamp = weixin_timestamp;
        }

        public String getWeixin_sign() {
            return weixin_sign;
        }

        public void setWeixin_sign(String weixin_sign) {
            this.weixin_sign = weixin_sign;
        }
    }
}
