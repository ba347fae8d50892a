/*
 * Extension helpers that check whether incoming protocol messages belong to the current classroom
 * and user, and that read or update member and class state. The message checks compare ids carried
 * in each message with the school, course and lesson ids in SdkConfig, and some also compare with
 * LogicHub.dataDepot.loginId. Member and class flags are single bits in userSettings,
 * globalUserSettings and equipments. Each getter's mask pairs with the index its setter passes to
 * ByteUtils.setBit: 0x01 with 1, 0x02 with 2 and 0x04 with 3. Roster helpers scan userList and
 * mostly filter on identity 1, on online == 1 and on the on-stage bit.
 */
package cn.galsalor.classinsdk.classroom.model

import app.protocol.message.CloseNotifyMessage
import app.protocol.message.OperationMessage
import app.protocol.message.RoomStateResponse
import app.protocol.message.IdTripleResponse
import app.protocol.message.ByteLongsResponse
import app.protocol.message.SessionStateResponse
import app.protocol.message.DefaultSettingDataResponse
import app.protocol.message.SessionStateReceived
import app.codec.ByteUtils
import android.text.TextUtils
import cn.galsalor.classinsdk.SdkConfig
import cn.galsalor.classinsdk.classroom.util.PhoneMasker
import cn.galsalor.logic.LogicHub
import cn.galsalor.protocol.model.ClassInfo
import cn.galsalor.protocol.model.ClassRoomInfo
import cn.galsalor.protocol.model.CrEnterNotifyData
import cn.galsalor.protocol.model.CrMemberInfo

// ClassRoomInfo相关扩展

/** 是否是同一个课室 */
fun OperationMessage.isSameClassRoom(): Boolean = operation?.let {
    // All four ids must match, with targetUid compared to the login id; a null operation makes the
    // result false through the elvis.
    SdkConfig.schoolId == it.sid
            && SdkConfig.courseId == it.courseId
            && SdkConfig.lessonId == it.cid
            && LogicHub.dataDepot.loginId == it.targetUid
} ?: false

/** 是否有学生在讲台上 */
fun ClassRoomInfo.isAbleUpstage(): Boolean =
        userList.find { it.identity == 1.toByte() && it.isOnStage() } != null

/**
 * Unlike the OperationMessage check, this one compares only the three classroom ids and not the
 * user.
 */
fun CloseNotifyMessage.isSameClassRoom(): Boolean = data?.let {
    SdkConfig.schoolId == it.sid
            && SdkConfig.courseId == it.courseId
            && SdkConfig.lessonId == it.cid
} ?: false

/**
 * Matches leaveTime, joinTime and memberUserId against the school, course and lesson ids, and
 * lastPlayTime against the login id.
 */
fun SessionStateReceived.equals() =
        leaveTime == SdkConfig.schoolId
                && joinTime == SdkConfig.courseId
                && memberUserId == SdkConfig.lessonId
                && lastPlayTime == LogicHub.dataDepot.loginId

// 身份值为1到4时为正式成员
fun SessionStateReceived.isRegularMembers() =
        currentStatus == 3.toByte() || currentStatus == 4.toByte() || currentStatus == 1.toByte() || currentStatus == 2.toByte()

/**
 * True when stamp equals the login id but targetUid is a different user, inside the configured
 * classroom.
 */
fun RoomStateResponse.compare() =
        stamp == LogicHub.dataDepot.loginId &&
                targetUid != LogicHub.dataDepot.loginId &&
                sid == SdkConfig.schoolId && courseId == SdkConfig.courseId && cid == SdkConfig.lessonId

/**
 * Compares only the classroom ids, so the check holds for messages about any user in this
 * classroom.
 */
fun SessionStateResponse.isSameClassRoom(): Boolean =
        sid == SdkConfig.schoolId
                && courseId == SdkConfig.courseId
                && cid == SdkConfig.lessonId

//替换
fun ClassRoomInfo.isReplaceStudent(maxOnstage: Int): Boolean {
    //老师在线且在讲台上时占一个位置
    var flag = false
    // Only the first identity-4 member found is considered.
    val teacherInfo = userList.find { it.identity == 4.toByte() }
    if (teacherInfo != null && teacherInfo.online == 1.toByte() && teacherInfo.isOnStage()) {
        flag = true
    }

    // Example: with maxOnstage 3 and an online identity-4 member on stage, two on-stage identity-1
    // members push sum through 1, 2 and 3, and the method returns true at the second of them.
    var sum = if (flag) 1 else 0
    for (info in userList) {
        if (info.identity == 1.toByte() && info.isOnStage()) {
            sum += 1
            //上台人数刚好达到上限
            if (sum == maxOnstage) {
                // Only equality is tested. With maxOnstage 1 and the identity-4 member counted,
                // the first student makes sum 2, so the result is false; maxOnstage 0 always gives
                // false.
                return true
            }
        }
    }
    return false
}

fun ClassInfo.isAllMute(): Boolean {
    // Reads bit 0x04, which setAllMute writes through index 3.
    return globalUserSettings and 0x04L != 0L
}

fun ClassInfo.setAllMute(isMute: Boolean) {
    this.globalUserSettings = ByteUtils.setBit(globalUserSettings, 3, isMute)
}


/**
 * Returns the nickname of the first online member with the given identity, or null when no member
 * matches.
 */
fun ClassRoomInfo.searchTeacher(identity: Byte): String? {
    val teacher = userList.find { it.identity == identity && it.online == 1.toByte() }
    return teacher?.nickname
}

/**
 * Reads bit 0x02 of userSettings, which setOnStage writes through index 2.
 */
fun CrMemberInfo.isOnStage(): Boolean {
    return userSettings and 0x02L != 0L
}

fun CrMemberInfo.setOnStage(isOnStage: Boolean) {
    userSettings = ByteUtils.setBit(userSettings, 2, isOnStage)
}

/**
 * Reads bit 0x04, which setMute writes through index 3.
 */
fun CrMemberInfo.isMute(): Boolean {
    return userSettings and 0x04L != 0L
}

fun CrMemberInfo.setMute(isMute: Boolean) {
    userSettings = ByteUtils.setBit(userSettings, 3, isMute)
}

/**
 * Camera is bit 0x01 and microphone is bit 0x02 of equipments.
 */
fun CrMemberInfo.isEnableCamera(): Boolean = equipments and 0x01L != 0L
fun CrMemberInfo.isEnableMicrophone(): Boolean = equipments and 0x02L != 0L
/**
 * An empty nickname falls back to the masked mobile, and an empty mobile falls back to the uid as
 * text.
 */
fun CrMemberInfo.getNickName(): String = if (TextUtils.isEmpty(nickname)) {
    if (TextUtils.isEmpty(mobile)) "$uid" else PhoneMasker.hideFourthMiddle(mobile)
} else nickname


/** 是否已经授权画笔 */
fun CrMemberInfo.isAuthBoard(): Boolean {
    return userSettings and 0x01L != 0L
}

/** 设置画笔授权 */
fun CrMemberInfo.setAuthBoard(authBoard: Boolean) {
    userSettings = ByteUtils.setBit(userSettings, 1, authBoard)
}


/** 老师的踢人 */
fun CrMemberInfo.isKickout(): Boolean {
    // Reads bit 0x08 of userSettings, one above the mute bit.
    return userSettings and 0x08L != 0L
}


//禁言状态，true为禁言
fun CrMemberInfo.isNoTalking(): Boolean {
    // Reads bit 0x10 of userSettings.
    return userSettings and 0x10L != 0L
}

/**
 * Linear scan that returns the first member whose uid matches, or null.
 */
fun ClassRoomInfo.getUserInfo(uid: Long): CrMemberInfo?{
    userList.forEach {
        if (it.uid == uid) {
            return it
        }
    }
    return null
}



/**
 * Adds only when userList is a MutableList at runtime; otherwise the safe cast gives null and
 * nothing is added.
 */
fun ClassRoomInfo.addUserInfo(memberInfo: CrMemberInfo) {
    (userList as? MutableList)?.add(memberInfo)
}

/**
 * Appends a wrapper for each identity-1 member without clearing studentList first, so repeated
 * calls add duplicate entries.
 */
fun ClassRoomInfo.copy(studentList: MutableList<CrMerberEx>) {
    for (mInfo in userList) {
        if (mInfo.identity == 1.toByte()) {
            studentList.add(CrMerberEx(mInfo))
        }
    }
}

fun ClassRoomInfo.getStudentOnlineNumber() =
        userList.count { it.online == 1.toByte() && it.identity == 1.toByte() }


/** 批量设置学生奖状多少 */
fun ClassRoomInfo.getStudentComment(map: Map<Long, Int>): MutableList<StudentComment> {

    // One StudentComment is built per identity-1 member. awardNum is taken from map only when the
    // uid has an entry, and is left untouched otherwise.
    val studentComments = mutableListOf<StudentComment>()

    if (userList != null) {
        for (mInfo in userList!!) {
            if (mInfo.identity == 1.toByte()) {
                val studentComment = StudentComment()
                studentComment.userNick = mInfo.nickname
                studentComment.studentUid = mInfo.uid
                if (map[mInfo.uid] != null) {
                    studentComment.awardNum = map[mInfo.uid]!!
                }
                studentComments.add(studentComment)
            }
        }
    }
    return studentComments
}

/**
 * Here cid is compared with the login id rather than the lesson id, and operation must be 1.
 */
fun ByteLongsResponse.compareCourse() =
        cid == LogicHub.dataDepot.loginId &&
                sid == SdkConfig.schoolId && courseId == SdkConfig.courseId &&
                operation == 1.toByte()

/**
 * True only for type -1 inside the configured classroom.
 */
fun IdTripleResponse.isDeleteClassRoom() =
        sid == SdkConfig.schoolId && courseId == SdkConfig.courseId && cid == SdkConfig.lessonId && type == (-1).toByte()

/**
 * A null data yields false.
 */
fun DefaultSettingDataResponse.isEquse() = data != null && data!!.courseId == SdkConfig.courseId
        && data!!.cid == SdkConfig.lessonId && data!!.sid == SdkConfig.schoolId

/**
 * Removes the first wrapper whose info.uid matches, and does nothing when none does.
 */
fun ClassRoomInfo.removMerberEx(studentList: MutableList<CrMerberEx>, uid: Long) {
    val std: CrMerberEx? = studentList.find {
        it.info.uid == uid
    }
    if (std != null) {
        studentList.remove(std)
    }
}

/**
 * Among online, on-stage identity-1 members, returns the uid with the smallest stageTime, or 0
 * when there are none. Example: stageTimes 50, 20 and 30 give the uid holding 20.
 */
fun ClassRoomInfo.getLastOnStage(): Long {
    var time = 0
    var uid = 0L
    userList.filter {
        it.identity == 1.toByte() && it.online == 1.toByte() && it.isOnStage()
    }.forEach {
        if (time == 0) {
            time = it.stageTime//首次记录
            uid = it.uid
        } else if (it.stageTime < time) {
            time = it.stageTime
            uid = it.uid
        }
    }
    return uid
}

fun CrMemberInfo.setEnterNotify(notify: CrEnterNotifyData) {
    // Marks the member online and copies identity, settings, allowEnterTime, stageTime and
    // equipments from the notify; uid, nickname and mobile are not touched.
    this.online = 1
    this.identity = notify.identity
    this.userSettings = notify.userSettings
    this.allowEnterTime = notify.allowEnterTime
    this.stageTime = notify.stageTime
    this.equipments = notify.equipments
}
