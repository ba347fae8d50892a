/*
 * Holds a parsed attendance reply. obj wraps a status, an absence count, an attendance count and a
 * list with one record per lesson. Each record carries its order number, a status, a duration
 * value, the lesson id and three flags: late, effective and leave-early. Field names match the
 * JSON keys in the sample comments, and there is no logic beyond plain getters and setters.
 */
package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

import java.util.List;

public class AttendanceResponse extends BaseResponseMode {


    /**
     * obj : {"status":1,"userLessonAttendanceDTOList":[{"number":1,"status":1,"attendanceDuration":25,"lessonId":240000056,"isLate":false,"isEffective":true,"isLeaveEarly":false},{"number":2,"status":1,"attendanceDuration":24,"lessonId":240000057,"isLate":false,"isEffective":true,"isLeaveEarly":false},{"number":3,"status":1,"attendanceDuration":2,"lessonId":240000058,"isLate":true,"isEffective":true,"isLeaveEarly":true}]}
     */

    private ObjBean obj;

    /**
     * Returns obj as stored. It stays null until a parser or setObj fills it, so check it before
     * reading the counts.
     */
    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * status : 1
         * absenceCount : 0
         * attendanceCount : 2
         * userLessonAttendanceDTOList : [{"number":1,"status":1,"attendanceDuration":25,"lessonId":240000056,"isLate":false,"isEffective":true,"isLeaveEarly":false},{"number":2,"status":1,"attendanceDuration":24,"lessonId":240000057,"isLate":false,"isEffective":true,"isLeaveEarly":false},{"number":3,"status":1,"attendanceDuration":2,"lessonId":240000058,"isLate":true,"isEffective":true,"isLeaveEarly":true}]
         */

        private int status;
        /**
         * This key and attendanceCount appear in the ObjBean sample but not in the outer sample
         * for obj. When a reply lacks them, they keep the int default 0.
         */
        private int absenceCount;
        private int attendanceCount;
        /**
         * The field name must stay equal to the JSON key userLessonAttendanceDTOList. A field-name
         * based parser reads the key through the field, not through the getData/setData accessors.
         */
        private List<DataBean> userLessonAttendanceDTOList;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getAbsenceCount() {
            return absenceCount;
        }

        public void setAbsenceCount(int absenceCount) {
            this.absenceCount = absenceCount;
        }

        public int getAttendanceCount() {
            return attendanceCount;
        }

        public void setAttendanceCount(int attendanceCount) {
            this.attendanceCount = attendanceCount;
        }

        /**
         * Returns the per-lesson list held in userLessonAttendanceDTOList. The accessor name
         * differs from the field and key name.
         */
        public List<DataBean> getData() {
            return userLessonAttendanceDTOList;
        }

        public void setData(List<DataBean> userLessonAttendanceDTOList) {
            this.userLessonAttendanceDTOList = userLessonAttendanceDTOList;
        }

        /**
         * One lesson's attendance row. In the sample, number runs 1, 2 and 3 across lessonIds
         * 240000056 to 240000058, so it gives the row's place in the list.
         */
        public static class DataBean {
            /**
             * number : 1
             * status : 1
             * attendanceDuration : 25
             * lessonId : 240000056
             * isLate : false
             * isEffective : true
             * isLeaveEarly : false
             */

            private int number;
            private int status;
            private int attendanceDuration;
            /**
             * Stored as int. Sample ids near 240 million fit under Integer.MAX_VALUE (2147483647),
             * but an id above that would not.
             */
            private int lessonId;
            /**
             * The field keeps the is prefix so its name matches the JSON key isLate. The accessors
             * drop it (isLate(), setLate), and the same pattern holds for isEffective and
             * isLeaveEarly.
             */
            private boolean isLate;
            private boolean isEffective;
            private boolean isLeaveEarly;

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getAttendanceDuration() {
                return attendanceDuration;
            }

            public void setAttendanceDuration(int attendanceDuration) {
                this.attendanceDuration = attendanceDuration;
            }

            public int getLessonId() {
                return lessonId;
            }

            public void setLessonId(int lessonId) {
                this.lessonId = lessonId;
            }

            public boolean isLate() {
                return isLate;
            }

            public void setLate(boolean late) {
                isLate = late;
            }

            public boolean isEffective() {
                return isEffective;
            }

            public void setEffective(boolean effective) {
                isEffective = effective;
            }

            public boolean isLeaveEarly() {
                return isLeaveEarly;
            }

            public void setLeaveEarly(boolean leaveEarly) {
                isLeaveEarly = leaveEarly;
            }
        }
    }
}
