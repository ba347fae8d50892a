/*
 * One live session's task view: ObjBean holds the session's lesson, live and product ids, order
 * number, name, int status, time string, int attendanceStatus and recentRemark, then two resource
 * lists. Study entries carry their own copies of those ids, progress fields and a list of
 * LiveResourceData; material entries carry the ids and a list of DataBean files with name, type,
 * suffix and URL. The ids repeat at each level with nothing tying them together, so code that
 * matches a resource to its session compares them itself. Every nested class is Serializable, so
 * one entry can be passed on alone.
 */
package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the API call that returns CourseTaskResponse.
 */
public class CourseTaskResponse extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Fields sit in two groups with accessors between; the split changes nothing, since both Java
     * serialization and JSON mapping key fields by name.
     */
    public static class ObjBean implements Serializable {
        /**
         * The int ids read 0 when unset, so 0 cannot be told from a missing id; orderNo is a
         * String and reads null.
         */
        private int lessonId;
        private int liveId;
        private String liveName;
        private int liveStatus;
        /**
         * liveTime is kept as the string sent, so ordering or date math needs parsing first.
         */
        private String liveTime;
        private String orderNo;
        private int productId;
        /**
         * attendanceStatus is an int code that reads 0 when unset; nothing in this class defines
         * which values it may take.
         */
        private int attendanceStatus;
        private String recentRemark;

        public int getLessonId() {
            return lessonId;
        }

        public void setLessonId(int lessonId) {
            this.lessonId = lessonId;
        }

        public int getLiveId() {
            return liveId;
        }

        public void setLiveId(int liveId) {
            this.liveId = liveId;
        }

        public String getLiveName() {
            return liveName;
        }

        public void setLiveName(String liveName) {
            this.liveName = liveName;
        }

        public int getLiveStatus() {
            return liveStatus;
        }

        public void setLiveStatus(int liveStatus) {
            this.liveStatus = liveStatus;
        }

        public String getLiveTime() {
            return liveTime;
        }

        public void setLiveTime(String liveTime) {
            this.liveTime = liveTime;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public int getAttendanceStatus() {
            return attendanceStatus;
        }

        public void setAttendanceStatus(int attendanceStatus) {
            this.attendanceStatus = attendanceStatus;
        }

        public String getRecentRemark() {
            return recentRemark;
        }

        public void setRecentRemark(String recentRemark) {
            this.recentRemark = recentRemark;
        }
        /**
         * Both lists are null until set and may be empty, so loops over them check first.
         */
        private List<ResourceStudyListBean> resourceStudyList;
        private List<ResourceMaterialListBean> resourceMaterialList;

        public List<ResourceStudyListBean> getResourceStudyList() {
            return resourceStudyList;
        }

        public void setResourceStudyList(List<ResourceStudyListBean> resourceStudyList) {
            this.resourceStudyList = resourceStudyList;
        }

        public List<ResourceMaterialListBean> getResourceMaterialList() {
            return resourceMaterialList;
        }

        public void setResourceMaterialList(List<ResourceMaterialListBean> resourceMaterialList) {
            this.resourceMaterialList = resourceMaterialList;
        }

        /**
         * Its lessonId, liveId, orderNo and productId are its own fields, separate from ObjBean's,
         * so they may hold other values than the outer session.
         */
        public static class ResourceStudyListBean implements Serializable {
            private int lessonId;
            private int liveId;
            private String orderNo;
            private int productId;
            private String resourceName;
            private int resourceType;
            /**
             * status, completed and unCompletedNum are separate fields with no rule linking them
             * here; for example completed may be true while unCompletedNum is 2, and this class
             * leaves that as set.
             */
            private int status;
            /**
             * overTimeDayNum is an int count that reads 0 when unset; nothing here bounds its
             * range.
             */
            private int overTimeDayNum;
            private int unCompletedNum;
            private boolean completed;
            /**
             * hasReplay is a plain boolean, false when unset, and isHasReplay follows the
             * is-prefix so bean tools see a property named hasReplay.
             */
            private boolean hasReplay;
            /**
             * The bean is Serializable, so LiveResourceData entries must be Serializable too when
             * the list is non-null.
             */
            private List<LiveResourceData> data;

            public int getLessonId() {
                return lessonId;
            }

            public void setLessonId(int lessonId) {
                this.lessonId = lessonId;
            }

            public int getLiveId() {
                return liveId;
            }

            public void setLiveId(int liveId) {
                this.liveId = liveId;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public int getProductId() {
                return productId;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public String getResourceName() {
                return resourceName;
            }

            public void setResourceName(String resourceName) {
                this.resourceName = resourceName;
            }

            public int getResourceType() {
                return resourceType;
            }

            public void setResourceType(int resourceType) {
                this.resourceType = resourceType;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getOverTimeDayNum() {
                return overTimeDayNum;
            }

            public void setOverTimeDayNum(int overTimeDayNum) {
                this.overTimeDayNum = overTimeDayNum;
            }

            public int getUnCompletedNum() {
                return unCompletedNum;
            }

            public void setUnCompletedNum(int unCompletedNum) {
                this.unCompletedNum = unCompletedNum;
            }

            /**
             * isCompleted uses the is-prefix, so bean tools see a property named completed.
             */
            public boolean isCompleted() {
                return completed;
            }

            public void setCompleted(boolean completed) {
                this.completed = completed;
            }

            public boolean isHasReplay() {
                return hasReplay;
            }

            public void setHasReplay(boolean hasReplay) {
                this.hasReplay = hasReplay;
            }

            public List<LiveResourceData> getData() {
                return data;
            }

            public void setData(List<LiveResourceData> data) {
                this.data = data;
            }
        }

        /**
         * Unlike the study entries it has no progress fields, only the ids, name, int resourceType
         * and a list of files.
         */
        public static class ResourceMaterialListBean implements Serializable {
            private int liveId;
            private int lessonId;
            private String orderNo;
            private int productId;
            private String resourceName;
            /**
             * resourceType is an int in both entry types; nothing here checks that the two use the
             * same codes.
             */
            private int resourceType;
            /**
             * data is null until set and may be empty; each DataBean in it is Serializable, so the
             * whole entry serializes with its files.
             */
            private List<DataBean> data;

            public int getLiveId() {
                return liveId;
            }

            public void setLiveId(int liveId) {
                this.liveId = liveId;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public int getProductId() {
                return productId;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public int getLessonId() {
                return lessonId;
            }

            public void setLessonId(int lessonId) {
                this.lessonId = lessonId;
            }

            public String getResourceName() {
                return resourceName;
            }

            public void setResourceName(String resourceName) {
                this.resourceName = resourceName;
            }

            public int getResourceType() {
                return resourceType;
            }

            public void setResourceType(int resourceType) {
                this.resourceType = resourceType;
            }

            public List<DataBean> getData() {
                return data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            /**
             * One file: liveResourceId and liveResourceName identify it, dataType is an int code
             * and fileSuffix is kept apart from url.
             */
            public static class DataBean implements Serializable {
                private int liveResourceId;
                private String liveResourceName;
                /**
                 * dataType reads 0 when unset, so a missing code cannot be told from a real 0.
                 */
                private int dataType;
                /**
                 * fileSuffix is a separate String, so nothing here makes it agree with the ending
                 * of url; a url without an extension can still have a suffix set.
                 */
                private String fileSuffix;
                private String url;

                public int getLiveResourceId() {
                    return liveResourceId;
                }

                public void setLiveResourceId(int liveResourceId) {
                    this.liveResourceId = liveResourceId;
                }

                public String getLiveResourceName() {
                    return liveResourceName;
                }

                public void setLiveResourceName(String liveResourceName) {
                    this.liveResourceName = liveResourceName;
                }

                public int getDataType() {
                    return dataType;
                }

                public void setDataType(int dataType) {
                    this.dataType = dataType;
                }

                public String getFileSuffix() {
                    return fileSuffix;
                }

                public void setFileSuffix(String fileSuffix) {
                    this.fileSuffix = fileSuffix;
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
}
