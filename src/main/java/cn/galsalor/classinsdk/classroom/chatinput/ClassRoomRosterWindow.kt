/*
 * Shows a popup roster of classroom members and, for roles 3 and 4, sends classroom control
 * requests through LogicHub.media. The layout is inflated and bound once in init. setRoomInfo must
 * run before the other handlers, because most of them dereference roomInfo or members with !!.
 * setRoomInfo builds the local members wrapper list and hands it to RosterAdapter. Later
 * notifications (mute, stage, equipment, hand-up, award) change the shared CrMemberInfo objects in
 * roomInfo or the CrMerberEx wrappers, then re-sort the adapter or redraw the helper icons. Click
 * and toggle handlers only send requests keyed by the SdkConfig lesson, course and school ids;
 * they change no local state themselves.
 */
package cn.galsalor.classinsdk.classroom.chatinput

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.protocol.message.OperationAckResponse
import app.protocol.message.CrDefaultSettingInfoReceived
import app.protocol.message.TimeRangeReceived

import cn.galsalor.classinsdk.R
import cn.galsalor.classinsdk.SdkConfig
import cn.galsalor.classinsdk.classroom.adapter.RosterAdapter
import cn.galsalor.classinsdk.classroom.commonview.RelativePopupWindow
import cn.galsalor.classinsdk.classroom.commonview.divider.DividerItemDecoration
import cn.galsalor.classinsdk.classroom.model.CrMerberEx
import cn.galsalor.classinsdk.classroom.model.StudentComment
import cn.galsalor.classinsdk.classroom.model.copy
import cn.galsalor.classinsdk.classroom.model.getLastOnStage
import cn.galsalor.classinsdk.classroom.model.getStudentOnlineNumber
import cn.galsalor.classinsdk.classroom.model.getUserInfo
import cn.galsalor.classinsdk.classroom.model.isAllMute
import cn.galsalor.classinsdk.classroom.model.isAbleUpstage
import cn.galsalor.classinsdk.classroom.model.isAuthBoard
import cn.galsalor.classinsdk.classroom.model.isEnableCamera
import cn.galsalor.classinsdk.classroom.model.isEnableMicrophone
import cn.galsalor.classinsdk.classroom.model.isMute
import cn.galsalor.classinsdk.classroom.model.isOnStage
import cn.galsalor.classinsdk.classroom.model.isReplaceStudent
import cn.galsalor.classinsdk.classroom.model.searchTeacher
import cn.galsalor.classinsdk.classroom.model.setAllMute
import cn.galsalor.classinsdk.classroom.model.setMute
import cn.galsalor.classinsdk.classroom.model.setOnStage
import cn.galsalor.classinsdk.classroom.util.StringUtils
import cn.galsalor.classinsdk.common.SettingsStore
import cn.galsalor.classinsdk.loader.ClassInMediaLoader
import cn.galsalor.logic.LogicHub
import cn.galsalor.protocol.model.ClassInfo
import cn.galsalor.protocol.model.ClassRoomInfo
import cn.galsalor.protocol.model.CrBaseOperation
import cn.galsalor.protocol.model.CrDefaultSettingIdentity
import cn.galsalor.protocol.model.CrDefaultSettingInfo
import cn.galsalor.protocol.model.CrMemberInfo
import cn.galsalor.protocol.model.MolePalette
import cn.galsalor.protocol.model.Palette

import org.jetbrains.anko.alert
import org.jetbrains.anko.noButton
import org.jetbrains.anko.yesButton

import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap

/**
 * The width and height arguments size the inner root_layout, not the popup, which stays
 * WRAP_CONTENT. role decides which operator controls are bound and whether roster row actions
 * reach this listener. stageLimit is passed to isReplaceStudent before every stage-up request.
 */
class ClassRoomRosterWindow(val context: Context, width: Int, height: Int,
                            private val role: Byte, private val roomId: Long, private val stageLimit: Int) :
    RelativePopupWindow(), View.OnClickListener, RosterAdapter.OnRosterActionListener {

    /**
     * Header text views, the list and both operator containers are bound in init for every role,
     * so they are never null after construction.
     */
    private val teacherView: TextView
    private val helpTeacherView: TextView
    private val studentView: TextView
    private val handView: TextView
    private val rosterList: RecyclerView
    private val mainOperatorLayout: LinearLayout
    private val helpLayout: LinearLayout
    /**
     * These five icon views are bound only when role is 3 or 4. updateMuteIcon and updateHelpIcons
     * check for null first, and that check is what keeps other roles from touching them.
     */
    private var mainMuteView: ImageView? = null
    private var mainDownView: ImageView? = null
    private var helpDownView: ImageView? = null
    private var helpMuteView: ImageView? = null
    private var helpCameraView: ImageView? = null
    private var adapter: RosterAdapter? = null
    /**
     * Holds the member objects that the notification handlers change in place. Outside code can
     * read it but only setRoomInfo assigns it.
     */
    var roomInfo: ClassRoomInfo? = null
        private set
    /**
     * Wrapper list shown by the adapter. It is created lazily in setRoomInfo and filled from
     * roomInfo only while empty, so hand-up and award values survive a later setRoomInfo.
     * addMember and removeMember cast it to ArrayList, which holds because setRoomInfo is the only
     * place it is assigned.
     */
    private var members: MutableList<CrMerberEx>? = null

    init {
        // Inflated with no parent, so root_layout's size is set by hand from the constructor
        // arguments further down.
        contentView = LayoutInflater.from(context).inflate(R.layout.class_room_roster_window_layout, null)

        // 设置宽度
        this.width = LinearLayout.LayoutParams.WRAP_CONTENT

        // 设置高度
        this.height = LinearLayout.LayoutParams.WRAP_CONTENT

        // 设置属性
        isFocusable = false
        // With both flags false, taps outside the popup go to the views underneath and do not
        // dismiss it.
        isOutsideTouchable = false

        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //设置布局

        val layout = contentView.findViewById<LinearLayout>(R.id.root_layout)!!
        // root_layout gets the fixed constructor size, and the WRAP_CONTENT popup wraps around it.
        val layoutParams = layout.layoutParams
        layoutParams.width = width
        layoutParams.height = height
        layout.layoutParams = layoutParams

        teacherView = contentView.findViewById(R.id.tv_teacher)!!
        helpTeacherView = contentView.findViewById(R.id.tv_help_teacher)!!
        studentView = contentView.findViewById(R.id.tv_student)!!
        handView = contentView.findViewById(R.id.tv_hand)!!
        rosterList = contentView.findViewById(R.id.roster_lv)!!

        mainOperatorLayout = contentView.findViewById(R.id.ll_main_operator)!!
        helpLayout = contentView.findViewById(R.id.ll_help_view)!!
        val hintView = contentView.findViewById<TextView>(R.id.tv_remove_hint)!!

        // Roles 1 and 2 get a read-only roster: both operator bars and the remove hint are hidden
        // and the icon fields stay null. setRoomInfo also clears the adapter listener for these
        // roles, so row toggles send nothing.
        if (role == 1.toByte() || role == 2.toByte()) {
            mainOperatorLayout.visibility = View.GONE
            helpLayout.visibility = View.GONE
            hintView.visibility = View.GONE
        } else if (role == 4.toByte() || role == 3.toByte()) {
            hintView.visibility = View.VISIBLE

            mainOperatorLayout.visibility = View.VISIBLE
            // Only role 4 sees the helper bar. Role 3 hides it, but its views are still looked up
            // and wired below.
            if (role == 4.toByte()) {
                helpLayout.visibility = View.VISIBLE
            } else if (role == 3.toByte()) {
                helpLayout.visibility = View.GONE
            } else {
                helpLayout.visibility = View.GONE
                helpTeacherView.visibility = View.GONE
            }

            mainMuteView = mainOperatorLayout.findViewById(R.id.main_mute_view)
            mainDownView = mainOperatorLayout.findViewById(R.id.main_down_view)

            helpDownView = helpLayout.findViewById(R.id.help_down_view)
            helpMuteView = helpLayout.findViewById(R.id.help_mute_view)
            helpCameraView = helpLayout.findViewById(R.id.help_camera_view)

            mainDownView!!.tag = "1"

            // helpCameraView gets no click listener, so it only shows state. The other four icons
            // route to onClick.
            mainMuteView!!.setOnClickListener(this)
            mainDownView!!.setOnClickListener(this)

            helpDownView!!.setOnClickListener(this)
            helpMuteView!!.setOnClickListener(this)
        }

        // When the value from SettingsStore.getUniqueId contains the substring "en", the
        // raised-hand header text drops to 10sp.
        val lang = SettingsStore.getUniqueId()
        if (lang.contains("en")) {
            handView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        }

        // The adapter created here is kept for the window's lifetime; setRoomInfo later gives it
        // the members list.
        rosterList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rosterList.addItemDecoration(DividerItemDecoration(context, 1))
        if (adapter == null) {
            adapter = RosterAdapter(context)
            rosterList.adapter = adapter
        } else {
            adapter!!.sortAndNotify()
        }
    }

    /**
     * Counts wrappers whose isHandUp is set. For example, 3 members with 2 raised hands gives 2.
     * members must already exist, so this must run after setRoomInfo.
     */
    private fun countHandUp(): Int {
        var num = 0
        for (crMerberEx in members!!) {
            if (crMerberEx.isHandUp) num++
        }
        return num
    }


    /**
     * Re-sorts and redraws the roster, and does nothing while the adapter is null.
     */
    fun refreshAdapter() {
        if (adapter != null) {
            adapter!!.sortAndNotify()
        }
    }

    /**
     * Handles the four operator icons. Each branch only sends a request; the local flags change
     * later when the matching notification arrives.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.main_mute_view -> {
                // Toggles against the current class-wide flag: if isAllMute is false the request
                // carries 1, otherwise 0. onAllMuteChanged applies the result.
                var mute = false
                if (!roomInfo!!.classInfo.isAllMute())
                    mute = true

                val arrayList = ArrayList<CrDefaultSettingIdentity>()
                // The request carries a single CrDefaultSettingIdentity(1, 1) entry.
                arrayList.add(CrDefaultSettingIdentity(1.toByte(), 1.toByte()))

                LogicHub.media.sendIdentities(
                    LogicHub.core.msgEngine,
                    SdkConfig.lessonId, SdkConfig.courseId, SdkConfig.schoolId,
                    (if (mute) 1.toByte() else 0.toByte()),
                    arrayList
                )
            }
            R.id.main_down_view -> {
                // Nothing is sent unless isAbleUpstage holds for the room.
                if (!roomInfo!!.isAbleUpstage())
                    return

                //取消所有的板书权限
                revokeAllBoardAuth()

                // Board permissions were revoked first, with one request per identity-1 member
                // holding one. After that, a single default-identities request with operation 0 is
                // sent.
                val arrayList = ArrayList<CrDefaultSettingIdentity>()
                arrayList.add(CrDefaultSettingIdentity(1.toByte(), 1.toByte()))

                LogicHub.media.sendDefaultIdentities(
                        LogicHub.core.msgEngine,
                        SdkConfig.lessonId,
                        SdkConfig.courseId,
                        SdkConfig.schoolId, 0.toByte(), arrayList)
            }
            R.id.help_down_view, R.id.help_mute_view -> {
                // Both helper buttons act on the logged-in user. This first lookup requires an
                // identity-4 entry whose uid is loginId, and first throws NoSuchElementException
                // if there is none.
                val loginId = LogicHub.dataDepot.loginId

                val helper = roomInfo!!.userList.first { it.identity == 4.toByte() && it.uid == loginId }
                // The mute button is ignored while the helper is on stage, so mute toggling works
                // only off stage.
                if (v.id == R.id.help_mute_view && helper?.isOnStage() == true)
                    return

                if (v.id == R.id.help_mute_view) {//禁音
                    val helper = roomInfo!!.userList.first { it.uid == loginId }
                    // operType flips the current state: a muted user sends 0 and an unmuted one
                    // sends 1, targeting loginId.
                    val operType = if (helper.isMute()) 0.toByte() else 1.toByte()
                    val sendOperation = CrBaseOperation(
                            SdkConfig.lessonId,
                            SdkConfig.courseId,
                            SdkConfig.schoolId,
                            LogicHub.dataDepot.loginId, operType)
                    LogicHub.media.sendBaseOperation(LogicHub.core.msgEngine, sendOperation)
                } else {//上下台
                    val helper = roomInfo!!.userList.first { it.uid == loginId }
                    // Stage is flipped the same way: on stage sends 0 (go down), off stage sends 1
                    // (go up).
                    val operType = if (helper.isOnStage()) 0.toByte() else 1.toByte()

                    // Before going up, if isReplaceStudent(stageLimit) reports the stage as full,
                    // the uid from getLastOnStage is taken down first. Its board permission is
                    // revoked if held, then a stage-down request is sent; a lastUid of 0 or less
                    // skips this. The helper's own stage request is sent afterwards either way.
                    if (operType == 1.toByte() && roomInfo!!.isReplaceStudent(stageLimit)) {//上台 替换
                        val lastUid = roomInfo!!.getLastOnStage()
                        if (lastUid > 0) {
                            // getUserInfo must find lastUid here, because the result is
                            // dereferenced with !!.
                            val stuInfo = roomInfo!!.getUserInfo(lastUid)

                            if (stuInfo!!.isAuthBoard()) {
                                val sendOperation = CrBaseOperation(
                                        SdkConfig.lessonId,
                                        SdkConfig.courseId,
                                        SdkConfig.schoolId,
                                        lastUid, 0.toByte())
                                LogicHub.media.sendBlackboardPermission(LogicHub.core.msgEngine, sendOperation)
                            }

                            val sendOperation = CrBaseOperation(
                                    SdkConfig.lessonId,
                                    SdkConfig.courseId,
                                    SdkConfig.schoolId,
                                    lastUid, 0.toByte())
                            LogicHub.media.sendUpStageSetting(LogicHub.core.msgEngine, sendOperation)
                        }
                    }

                    val sendOperation = CrBaseOperation(
                            SdkConfig.lessonId,
                            SdkConfig.courseId,
                            SdkConfig.schoolId,
                            LogicHub.dataDepot.loginId, operType)
                    LogicHub.media.sendUpStageSetting(LogicHub.core.msgEngine, sendOperation)
                }
            }
        }
    }


    /**
     * Shows the mute_ed drawable while isAllMute holds and the plain mute drawable otherwise. It
     * is a no-op where the icon was never bound.
     */
    private fun updateMuteIcon(classInfo: ClassInfo) {
        if (null != mainMuteView) {
            mainMuteView!!.setImageResource(if (classInfo.isAllMute()) R.drawable.class_room_roster_mute_ed else R.drawable.class_room_roster_mute)
        }
    }

    /**
     * A null argument is ignored and keeps the previous room. The order matters: roomInfo is
     * stored first, then members is filled, and only then is the header built, because the student
     * count reads members.size.
     */
    fun setRoomInfo(roomInfo: ClassRoomInfo?) {
        if (roomInfo == null)
            return

        this.roomInfo = roomInfo

        if (null == members) {
            members = ArrayList<CrMerberEx>()
        }

        // Members are copied from roomInfo only while the list is empty. Later calls with a newer
        // roomInfo do not re-copy, so membership changes must go through addMember and
        // removeMember.
        if (null != members && members!!.size == 0) {
            roomInfo.copy(members!!)
        }

        this.updateHeader(roomInfo)

        adapter!!.setMembers(members!!)
        // Only roles 3 and 4 receive row toggle and award callbacks; for other roles the listener
        // is cleared.
        if ((role != 3.toByte() && role != 4.toByte())) {
            adapter!!.listener = null
        } else {
            adapter!!.listener = this
        }

        // The raised-hand header is reset to 0 here whatever isHandUp flags the wrappers already
        // carry. onHandUpChanged recomputes it.
        handView.text = contentView.resources.getString(R.string.class_room_roster_table_header_7, "0")

        if (roomInfo.classInfo != null)
            updateMuteIcon(roomInfo.classInfo)

        // The helper icons follow the first identity-4 user. If there is none, helper is null and
        // operation 0 draws the inactive icons.
        val helper = roomInfo.userList.firstOrNull { it.identity == 4.toByte() }
        updateHelpIcons(if (helper?.isOnStage() == true) 1.toByte() else 0, helper)
    }

    /**
     * 更新教师头部信息
     */
    @SuppressLint("StringFormatMatches")
    fun updateHeader(roomInfo: ClassRoomInfo?) {
        if (roomInfo == null) {
            return
        }

        // The teacher label always shows, with an empty name when searchTeacher(3) is blank, while
        // the identity-4 label is cleared entirely when blank. The student text is the online
        // count over members.size; for example, 5 online among 8 wrappers gives "5/8".
        val teacherName = roomInfo.searchTeacher(3.toByte())
        var teacherStr: String
        if (!StringUtils.isBlank(teacherName)) {
            teacherStr = contentView.resources.getString(R.string.class_teacher, teacherName)
        } else {
            teacherStr = contentView.resources.getString(R.string.class_teacher, "")
        }
        teacherView.text = teacherStr

        val assTeacherName = roomInfo.searchTeacher(4.toByte())
        if (!StringUtils.isBlank(assTeacherName)) {
            val assTeacherStr = contentView.resources.getString(R.string.class_help_teacher, assTeacherName)
            helpTeacherView.text = assTeacherStr
        } else {
            helpTeacherView.text = ""
        }
        studentView.text = contentView.resources.getString(
            R.string.class_room_roster_table_header_1,
            roomInfo.getStudentOnlineNumber().toString() + "/" + members?.size
        )
    }

    /**
     * 禁音或者是解除禁音
     */
    fun onMuteChanged(response: CrBaseOperation) {
        // Sets the mute flag to operation != 0 on the shared member object. The target must exist
        // in roomInfo, because the identity check below dereferences it with !!.
        val setMember =  roomInfo!!.getUserInfo(response.targetUid)
        if (null != setMember) {
            setMember.setMute(response.operation != 0.toByte())
        }

        // Identity-1 members are drawn by the adapter, so only a re-sort is needed. Any other
        // identity is drawn through the helper icons, with 1 passed when on stage.
        if (setMember!!.identity == 1.toByte()) {
            adapter!!.sortAndNotify()
        } else {
            updateHelpIcons(if (setMember.isOnStage()) 1 else 0, setMember)
        }
    }

    /**
     * 更新辅助教师的上台、摄像头、禁音的图标状态
     */
    private fun updateHelpIcons(operation: Byte, helper: CrMemberInfo?) {
        // Returns early when the helper views were never bound, which is the case for roles other
        // than 3 and 4.
        if (helpDownView == null)
            return

        // With operation 1 and a null helper nothing is redrawn, so the previous icons remain.
        if (operation == 1.toByte()) {
            if (null != helper) {
                ClassInMediaLoader.getInstance().displayIcon(
                        helpDownView!!, R.drawable.class_room_roster_up
                )

                val cameraDrawable = if (helper.isEnableCamera()) R.drawable.class_room_roster_video_ing else R.drawable.class_room_roster_video
                ClassInMediaLoader.getInstance().displayIcon(
                        helpCameraView!!, cameraDrawable
                )

                // Picks the mic icon: a disabled microphone gives the plain voice icon, an enabled
                // and muted one gives voice_ban, and an enabled unmuted one gives voice_ing.
                val micDrawable = if (helper.isEnableMicrophone())
                    if (helper.isMute()) R.drawable.class_room_roster_voice_ban else R.drawable.class_room_roster_voice_ing
                else R.drawable.class_room_roster_voice
                ClassInMediaLoader.getInstance().displayIcon(helpMuteView!!, micDrawable)
            }
        } else {
            // Off stage, all three icons reset to their inactive drawables whatever the helper's
            // camera or mic state is.
            ClassInMediaLoader.getInstance().displayIcon(
                    helpDownView!!, R.drawable.class_room_roster_up_not
            )
            ClassInMediaLoader.getInstance().displayIcon(
                    helpCameraView!!, R.drawable.class_room_roster_video
            )
            ClassInMediaLoader.getInstance().displayIcon(helpMuteView!!, R.drawable.class_room_roster_voice)
        }
    }


    /**
     * Builds a fresh list with one StudentComment per wrapper in members, carrying the award
     * count, nickname and uid. It returns an empty list when members is null or empty.
     */
    fun getStudentComments(): List<StudentComment> {
        val comments = ArrayList<StudentComment>()
        if (members == null || members!!.isEmpty()) {
            return comments
        }

        for (member in members!!) {
            val comment = StudentComment()
            comment.awardNum = member.awardNum
            comment.userNick = member.info.nickname
            comment.studentUid = member.info.uid

            comments.add(comment)
        }
        return comments
    }

    /**
     * 麦克风、上台、镜头的 toggle 关闭事件。
     *
     * @param v         被点击对象
     * @param uid       学生frcid
     * @param toggle    转态是打开还是关闭
     * @param clickType 哪一个 enable 操作
     */
    override fun onRosterToggle(v: View, uid: Long, clickType: Byte, toggle: Byte) {
        // Ignored until setRoomInfo has run. toggle is forwarded unchanged as the operation byte
        // for the targeted uid.
        if (null == roomInfo) {
            return
        }
        when (v.id) {
            // Uses the same base-operation request as the helper's own mute button, but targets
            // the row's uid.
            R.id.roster_mic_iv -> {
                val sendOperation = CrBaseOperation(
                        SdkConfig.lessonId,
                        SdkConfig.courseId,
                        SdkConfig.schoolId,
                        uid, toggle)
                LogicHub.media.sendBaseOperation(LogicHub.core.msgEngine, sendOperation)
            }
            R.id.roster_authorized_iv -> {
                val sendOperation = CrBaseOperation(
                        SdkConfig.lessonId,
                        SdkConfig.courseId,
                        SdkConfig.schoolId,
                        uid, toggle)
                LogicHub.media.sendBlackboardPermission(LogicHub.core.msgEngine, sendOperation)
            }
            R.id.roster_stage_iv -> {
                // Going down (toggle 0): the member's board permission is revoked first if held.
                // Going up: the last on-stage member may be displaced when
                // isReplaceStudent(stageLimit) holds, the same way as in onClick.
                if (toggle.toInt() == 0) {
                    val member = members?.firstOrNull { it.info.uid == uid }
                    if (member != null && member.info.isAuthBoard()) {
                        val sendOperation = CrBaseOperation(
                                SdkConfig.lessonId,
                                SdkConfig.courseId,
                                SdkConfig.schoolId,
                                uid, 0.toByte())
                        LogicHub.media.sendBlackboardPermission(LogicHub.core.msgEngine, sendOperation)
                    }
                } else {//讲台上有人，将原来的那个人下台，1:N, 不能超过规定的人数
                    if (roomInfo!!.isReplaceStudent(stageLimit)) {
                        val lastUid = roomInfo!!.getLastOnStage()
                        if (lastUid > 0) {
                            val stuInfo = roomInfo!!.userList.first { it.uid == lastUid }

                            if (stuInfo.isAuthBoard()) {
                                val sendOperation = CrBaseOperation(
                                        SdkConfig.lessonId,
                                        SdkConfig.courseId,
                                        SdkConfig.schoolId,
                                        lastUid, 0.toByte())
                                LogicHub.media.sendBlackboardPermission(LogicHub.core.msgEngine, sendOperation)
                            }

                            val sendOperation = CrBaseOperation(
                                    SdkConfig.lessonId,
                                    SdkConfig.courseId,
                                    SdkConfig.schoolId,
                                    lastUid, 0.toByte())
                            LogicHub.media.sendUpStageSetting(LogicHub.core.msgEngine, sendOperation)
                        }
                    }
                }

                // Sent in both directions, after any revocation or displacement requests built
                // above.
                val sendOperation = CrBaseOperation(
                        SdkConfig.lessonId,
                        SdkConfig.courseId,
                        SdkConfig.schoolId,
                        uid, toggle)
                LogicHub.media.sendUpStageSetting(LogicHub.core.msgEngine, sendOperation)
            }
            R.id.roster_remove_iv -> {
                var dialog: DialogInterface? = null
                dialog = context.alert {
                    yesButton { }
                    noButton { }
                }.show()
            }
        }
    }

    /**
     * 点击小红花
     */
    override fun onAwardChanged(view: View, uid: Long, awardNumber: Int) {
        // The palette key joins "award" and the uid; for example, uid 42 gives "award42". The
        // value is awardNumber as four big-endian bytes from ByteBuffer, so 3 becomes 00 00 00 03.
        val key = "award" + uid.toString()
        val paragraph = Palette(
                key, 0,
                0.toShort(),
                4,
                ByteBuffer.allocate(4).putInt(awardNumber).array()
        )

        val molePalettes = ArrayList<Palette>()
        molePalettes.add(paragraph)

        // Sent only when the message engine exists. Local awardNum is not changed here.
        if (null != LogicHub.core.msgEngine) {
            LogicHub.media.sendPalette(LogicHub.core.msgEngine,
                    MolePalette(
                            SdkConfig.lessonId,
                            SdkConfig.courseId,
                            SdkConfig.schoolId,
                            1, molePalettes), 1.toByte())
        }
    }


    /**
     * Sends one revocation per identity-1 member whose local flag shows board permission. The
     * local flags stay unchanged until notifications arrive.
     */
    fun revokeAllBoardAuth() {
        for (stu in roomInfo!!.userList) {
            if (stu.identity == 1.toByte() && stu.isAuthBoard()) {
                val sendOperation = CrBaseOperation(
                        SdkConfig.lessonId,
                        SdkConfig.courseId,
                        SdkConfig.schoolId,
                        stu.uid, 0.toByte())
                LogicHub.media.sendBlackboardPermission(LogicHub.core.msgEngine, sendOperation)
            }
        }
    }


    /**
     * Finds the wrapper by the palette's boundUid. A first data byte of 1 raises the hand; any
     * other byte, or an empty palette, lowers it. An unknown uid changes nothing, including the
     * header.
     */
    fun onHandUpChanged(molePalette: Palette) {
        val crMember = members!!.firstOrNull { it.info!!.uid == molePalette.boundUid }
        if (crMember != null) {
            if (molePalette.size > 0) {
                if (molePalette.data[0] == 1.toByte()) {
                    crMember.isHandUp = true
                } else {
                    crMember.isHandUp = false
                }
            } else {
                crMember.isHandUp = false
            }

            // The header is recomputed from all wrappers, so with 2 raised hands it shows "2".
            handView.text = context.getString(R.string.class_room_roster_table_header_7, countHandUp().toString() + "")

            if (null != adapter) {
                adapter!!.sortAndNotify()
            }
        }
    }

    /**
     * The response is not read; any acknowledgement just re-sorts the roster.
     */
    fun onRefresh(response: OperationAckResponse) {
        if (null != adapter) {
            adapter!!.sortAndNotify()
        }
    }

    /**
     * 上台下台的状态改变
     */
    fun onStageChanged(notify: CrBaseOperation) {
        // Same shape as onMuteChanged, but for stage state. The target must exist in roomInfo.
        val setMemberInfo = roomInfo!!.getUserInfo(notify.targetUid)
        if (null != setMemberInfo) {
            setMemberInfo.setOnStage(notify.operation != 0.toByte())
        }

        // Identities 1 and -127 are adapter rows. Everything else goes to the helper icons.
        if (setMemberInfo!!.identity == 1.toByte() ||
            setMemberInfo!!.identity == (-127).toByte()) {
            adapter!!.sortAndNotify()
        } else {
            updateHelpIcons(if (setMemberInfo.isOnStage()) 1 else 0, setMemberInfo)
        }
    }

    /**
     * 设备改变后通知
     */
    fun onEquipmentChanged(notify: TimeRangeReceived) {
        // messageSeen is used as the member uid and messageAck as that member's new equipment
        // value. An unknown uid is ignored.
        val uid = notify.messageSeen
        val lastSeen = roomInfo!!.getUserInfo(notify.messageSeen)
        if (null != lastSeen) {
            if (lastSeen.identity == 1.toByte() ||
                lastSeen.identity == (-127).toByte()) {
                lastSeen.equipments = notify.messageAck
                adapter!!.sortAndNotify()
            } else {
                // This looks up the same uid again, so it finds the same member. Only identity 4
                // redraws icons; other identities are updated silently.
                val targetMemberInfo = roomInfo!!.getUserInfo(uid)
                if (null != targetMemberInfo) {
                    targetMemberInfo.equipments = notify.messageAck
                    if (targetMemberInfo.identity == 4.toByte()) {
                        updateHelpIcons(if (targetMemberInfo.isOnStage()) 1 else 0, targetMemberInfo)
                    }
                }
            }
        }
    }

    fun onAllMuteChanged(notify: CrDefaultSettingInfo) {
        // Every identity-1 member is muted when operation is 1 and unmuted otherwise. After the
        // loop, isAll equals operation == 1 if any such member exists.
        var isAll = false
        for (info in roomInfo!!.userList) {
            if (info.identity == 1.toByte()) {
                isAll = notify.operation == 1.toByte()
                info.setMute(isAll)
            }
        }

        adapter!!.sortAndNotify()

        if (role == 4.toByte() || role == 3.toByte()) {
            // The class flag becomes true for any non-zero operation. For example, operation 2
            // unmutes the students but still marks the class as all-muted.
            roomInfo!!.classInfo.setAllMute(notify.operation != 0.toByte() || isAll)
            updateMuteIcon(roomInfo!!.classInfo)
        }
    }

    /**
     * Does nothing before setRoomInfo. Identity-1 members go on stage when operation is 1 and off
     * stage for any other value. The helper icons are left unchanged.
     */
    fun onAllOnStageChanged(notify: CrDefaultSettingInfoReceived) {
        if (roomInfo == null)
            return

        for (info in roomInfo!!.userList) {
            if (info.identity == 1.toByte()) {
                info.setOnStage(notify.data.operation == 1.toByte())
            }
        }

        adapter?.sortAndNotify()
    }

    /**
     * 设置awardNum
     */
    fun setAward(crUid: Long, awardNumber: Int) {
        // Sets the award on the wrapper matching crUid; an unknown uid is ignored. members must
        // exist.
        val member = members!!.firstOrNull { it.info?.uid == crUid }
        member?.awardNum = awardNumber
    }

    /**
     * Returns 0 when no wrapper matches crUid.
     */
    fun getAward(crUid: Long): Int {
        var value = 0
        val member = members!!.firstOrNull { it.info?.uid == crUid }
        if (member != null) {
            value = member.awardNum
        }
        return value
    }

    /**
     * Wraps the user with this uid from the given room's userList, and ignores an unknown uid.
     * There is no duplicate check, so two calls add two wrappers. The adapter is not re-sorted
     * here; refreshAdapter does that.
     */
    fun addMember(enterClassRoomResponse: ClassRoomInfo, uid: Long) {
        val userInfo = enterClassRoomResponse.userList.firstOrNull{ it.uid == uid }
        if(userInfo != null)
            (members as ArrayList<CrMerberEx>).add(CrMerberEx(userInfo))
    }


    /**
     * Matches by uid and removes only the first matching wrapper. It does nothing while members is
     * null.
     */
    fun removeMember(memberInfo: CrMemberInfo) {
        var exMember: CrMerberEx? = null

        if (members != null) {
            exMember = members!!.firstOrNull { it.info.uid == memberInfo.uid }
        }

        if (exMember != null)
            (members as java.util.ArrayList<CrMerberEx>).remove(exMember)
    }

    /**
     * Copies each map entry's award onto the wrapper with that uid, skipping uids with no wrapper.
     * The adapter is not refreshed.
     */
    fun syncAwards(mapAward: ConcurrentHashMap<Long, Int>) {
        for ((key, value) in mapAward) {
            val exMember: CrMerberEx? = members?.firstOrNull { it.info!!.uid == key }

            exMember?.awardNum = value
        }
    }



}
