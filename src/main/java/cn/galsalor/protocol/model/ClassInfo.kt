/*
 * Decodes one class record from a ByteBuffer by reading fixed-width numbers and strings in a set
 * order, advancing the buffer's position as it goes. Two counted lists follow: preset private
 * courseware entries and per-user classroom settings. Each count is checked against the remaining
 * bytes before its array is allocated. The caller must position the buffer at the record's first
 * byte, and the field order must match the sender's exactly.
 */
package cn.galsalor.protocol.model

import app.codec.ByteUtils
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer

/**
 * Each count is stored next to its list, and both are var, so changing one does not update the
 * other.
 */
data class ClassInfo(/*课ID*/val cid: Long,
                     /*状态*/var status: Byte,
                     /*类型*/var type: Long,
                     var classIndex: Int,
                     /*课属性*/var classAttribute: Long,
                     var publicType: Byte,
                     /*限制人数*/var publicLimit: Short,
                     /*开始时间*/ var startTime: Int,
                     /*开课类型*/var studyType: Byte,

                     /*试讲时长*/var prelectTimeLength:Int,
                     /*视频时长*/var videoTimeLength: Int,
                     /*试讲结果*/var prelectResult: Byte,
                     /*视频状态*/var videoStatus: Byte,
                     /*课堂设置*/
                     var globalUserSettings: Long,
                     /*主讲教师*/var teacherUid: Long,
                     /*主讲教师姓名*/var teacherName: String,
                     /*课程标题*/ var className: String,
                     /*图片地址*/var photoUrl: String,
                     /*通知*/var notice: String,
                     /*简介*/var brief: String,
                     /*视频id*/var videoId: String,
                     /*预载公共课件*/ var presetPublicCourseWare: String,

                     /*预载个人课件数量*/ var presetPrivateCourseWareNum: Int,
                     /*预载个人课件*/var presetPrivateCourseWareList: List<PresetPrivateCourseWareInfo>,
                     var settingsNum: Int,
                     val settingsList: List<ClassRoomUserSettingsInfo>) {


    companion object {
        /**
         * Rejects a negative count or one that could not fit even if every entry took minEntrySize
         * bytes. For example, with 100 bytes remaining and minEntrySize 13, the limit is 100 / 13
         * = 7, so a count of 8 throws before any array is allocated.
         */
        private fun checkCount(count: Int, buffer: ByteBuffer, minEntrySize: Int) {
            if (count < 0 || count > buffer.remaining() / minEntrySize) {
                throw BufferUnderflowException()
            }
        }

        /**
         * A buffer that runs short makes a read throw BufferUnderflowException, and the position
         * stays wherever reading stopped.
         */
        fun fromByteBuffer(buffer: ByteBuffer): ClassInfo {
            val cid = buffer.long

            val status = buffer.get()
            val type = buffer.long
            val classIndex = buffer.int
            val classAttribute = buffer.long
            val publicType = buffer.get()
            val publicLimit = buffer.short
            val startTime = buffer.int

            val studyType = buffer.get()
            val prelectTimeLength = buffer.int
            val videoTimeLength = buffer.int
            val prelectResult = buffer.get()
            val videoStatus = buffer.get()

            val globalUserSettings = buffer.long
            val teacherUid = buffer.long
            // The seven strings from here on are each read with ByteUtils.readCString, in this
            // order.
            val teacherName = ByteUtils.readCString(buffer)
            val className = ByteUtils.readCString(buffer)
            val photoUrl = ByteUtils.readCString(buffer)
            val notice = ByteUtils.readCString(buffer)

            val brief = ByteUtils.readCString(buffer)
            val videoId = ByteUtils.readCString(buffer)
            val presetPublicCourseWare = ByteUtils.readCString(buffer)
            val presetPrivateCourseWareNum  = buffer.int
            // The value 8 covers only the long uid in each entry, not its string, so this check is
            // a lower bound and a later read can still underflow.
            checkCount(presetPrivateCourseWareNum, buffer, 8)

            val courseWares = arrayOfNulls<PresetPrivateCourseWareInfo>(presetPrivateCourseWareNum)

            // Each entry is a long uid followed by a cwid string.
            for (index in 0 until presetPrivateCourseWareNum) {

                val uid = buffer.long
                val cwid = ByteUtils.readCString(buffer)
                val ware = PresetPrivateCourseWareInfo(uid, cwid)
                courseWares[index] = ware
            }




            // The loop fills every slot from 0 to count - 1, so the list holds no nulls when the
            // cast is made, and asList wraps the same array.
            @Suppress("UNCHECKED_CAST")
            val presetPrivateCourseWareList = courseWares.asList() as List<PresetPrivateCourseWareInfo>



            val settingsNum =buffer.int
            // The value 13 is the exact size of a settings entry: an 8-byte long, a 1-byte setting
            // and a 4-byte int. For example, a count of 2 needs 26 bytes.
            checkCount(settingsNum, buffer, 13)
            val settingsList = arrayOfNulls<ClassRoomUserSettingsInfo>(settingsNum)

            // Because the size passed to checkCount is exact, the reads in this loop stay within
            // the bytes already checked.
            for (index in 0 until settingsNum) {
                val uid = buffer.long
                val setting = buffer.get()
                val limit = buffer.int
                val info = ClassRoomUserSettingsInfo(uid, setting, limit)
                settingsList[index] = info
            }

            @Suppress("UNCHECKED_CAST")
            var myList = settingsList.asList() as List<ClassRoomUserSettingsInfo>
            // Any bytes after the settings list are left unread, and the buffer's position stays
            // just past the record.
            return ClassInfo(
                    cid = cid,
                    status = status,
                    type = type,
                    classIndex = classIndex,
                    classAttribute = classAttribute,
                    publicType = publicType,
                    publicLimit = publicLimit,
                    startTime = startTime,
                    studyType = studyType,
                    prelectTimeLength = prelectTimeLength,
                    videoTimeLength = videoTimeLength,
                    prelectResult = prelectResult,
                    videoStatus = videoStatus,
                    globalUserSettings = globalUserSettings,
                    teacherUid = teacherUid,
                    teacherName = teacherName,
                    className = className,
                    photoUrl = photoUrl,
                    notice = notice,
                    brief = brief,
                    videoId = videoId,
                    presetPublicCourseWare = presetPublicCourseWare,
                    presetPrivateCourseWareNum = presetPrivateCourseWareNum,
                    presetPrivateCourseWareList = presetPrivateCourseWareList,
                    settingsNum = settingsNum,
                    settingsList = myList)
        }
    }

}
