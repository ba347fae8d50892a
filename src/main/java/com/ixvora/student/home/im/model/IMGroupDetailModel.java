/*
 * Response for group details: obj carries the group's own attributes and its member list. The
 * nested beans implement Serializable, so Java serialization can write them. IMGroup has only
 * getters, so the shown code gives no way to set its fields.
 */
package com.ixvora.student.home.im.model;

import com.ixvora.student.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

public class IMGroupDetailModel extends BaseResponseMode {

    private ObjeactBean obj;

    public ObjeactBean getObj() {
        return obj;
    }

    public void setObj(ObjeactBean obj) {
        this.obj = obj;
    }

    /**
     * Either field is null when the response leaves it out.
     */
    public static class ObjeactBean implements Serializable {

        private IMGroup imGroup;
        private List<IMUserItemModel> imUsers;

        public IMGroup getImGroup() {
            return imGroup;
        }

        public void setImGroup(IMGroup imGroup) {
            this.imGroup = imGroup;
        }

        public List<IMUserItemModel> getImUsers() {
            return imUsers;
        }

        public void setImUsers(List<IMUserItemModel> imUsers) {
            this.imUsers = imUsers;
        }

        /**
         * Group attributes with no setters; any value has to be set directly on its fields.
         */
        public static class IMGroup implements Serializable {
            private String name;
            private String notice;
            private String portrait;
            private String rgroupId;
            /**
             * Primitive field, so a missing year reads as 0 rather than null.
             */
            private int year;
            private String subject;
            private String quarter;
            private String type;
            /**
             * Likewise, 0 when the member count is absent.
             */
            private int userNum;

            public String getType() {
                return type;
            }

            public String getPortrait() {
                return portrait;
            }

            public int getUserNum() {
                return userNum;
            }

            public int getYear() {
                return year;
            }

            public String getName() {
                return name;
            }

            public String getNotice() {
                return notice;
            }

            public String getQuarter() {
                return quarter;
            }

            public String getRgroupId() {
                return rgroupId;
            }

            public String getSubject() {
                return subject;
            }
        }
    }
}
