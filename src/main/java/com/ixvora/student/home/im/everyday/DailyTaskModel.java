/*
 * Response shape for the daily-topic list: obj wraps a Page of paging counters and a list of
 * DayTopic rows. DailyTaskActivity checks obj, the list and the page for null and uses totalCount
 * to decide whether to request another page. DailyTaskListAdapter reads photo, userName, userType
 * and releaseTime, and topicId is passed on to the detail screen.
 */
package com.ixvora.student.home.im.everyday;

import com.ixvora.student.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

public class DailyTaskModel extends BaseResponseMode{

    private ObjeactBean obj;

    public ObjeactBean getObj() {
        return obj;
    }

    public void setObj(ObjeactBean obj) {
        this.obj = obj;
    }

    public static class ObjeactBean implements Serializable {
        private Page page;
        /**
         * This may be null or empty; DailyTaskActivity shows its empty view only when that happens
         * on the first page.
         */
        private List<DayTopic>dayTopicList;

        public List<DayTopic> getDayTopicList() {
            return dayTopicList;
        }

        public Page getPage() {
            return page;
        }

        public static class DayTopic implements Serializable {
            private String photo;
            private String presenterRid;
            private String releaseTime;
            private String releaseTimeStamp;
            private String topicId;
            private String userName;
            /**
             * DailyTaskListAdapter reads "0" or "1" here to pick a role icon.
             */
            private String userType;

            public String getPhoto() {
                return photo;
            }

            public String getPresenterRid() {
                return presenterRid;
            }

            public String getReleaseTime() {
                return releaseTime;
            }

            public String getReleaseTimeStamp() {
                return releaseTimeStamp;
            }

            public String getTopicId() {
                return topicId;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserType() {
                return userType;
            }
        }

        public static class Page implements Serializable {
            private int pageNo;
            private int pages;
            /**
             * The total number of rows across all pages; DailyTaskActivity compares it with pageNo
             * * pageSize to decide whether more pages remain.
             */
            private int totalCount;

            public int getPageNo() {
                return pageNo;
            }

            public int getPages() {
                return pages;
            }

            public int getTotalCount() {
                return totalCount;
            }
        }


    }

}
