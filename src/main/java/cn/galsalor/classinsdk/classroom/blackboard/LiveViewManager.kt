/*
 * Manages a row of member video tiles and a set of screen-share players inside a FrameLayout for a
 * classroom, and carries the local user's camera and microphone media. Member lists and classroom
 * notifications (enter, leave, stage, mute, identity, equipment, webcam placement) update
 * memberInfos and liveViews, and relayoutLiveViews then places on-stage tiles by identity priority
 * across a row sized from windowParams. Incoming media callbacks route video slices and audio to
 * the matching tile, player or EeoAudioManager. The local camera's frames are split into packets
 * and sent through LogicHub.media. The constructor reads saved settings, adds the background view
 * at child index 0 and starts audio playback, and release undoes the audio, players and tiles.
 */
package cn.galsalor.classinsdk.classroom.blackboard

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import app.obvotix.SequenceGenerator
import app.codec.ByteUtils
import app.protocol.message.BaseOperationSequenceResponse
import app.protocol.message.CrDefaultSettingInfoReceived
import app.protocol.message.EnterNotifyResponse
import app.protocol.message.MemberBasicResponse
import app.protocol.message.OperationAckResponse
import app.protocol.message.OperationResponse
import app.protocol.message.TimeRangeReceived
import cn.galsalor.classin.logger.DuckLogger
import cn.galsalor.classin.logger.Logging
import cn.galsalor.classinsdk.R
import cn.galsalor.classinsdk.SdkConfig
import cn.galsalor.classinsdk.classroom.chatinput.SettingsPopup
import cn.galsalor.classinsdk.classroom.commonview.EEOLiveView
import cn.galsalor.classinsdk.classroom.commonview.EEOScreenSharePlayerView
import cn.galsalor.classinsdk.classroom.model.ScreenShare
import cn.galsalor.classinsdk.classroom.model.WebCamData
import cn.galsalor.classinsdk.classroom.model.WebCamGlobalData
import cn.galsalor.classinsdk.classroom.model.getNickName
import cn.galsalor.classinsdk.classroom.model.isAuthBoard
import cn.galsalor.classinsdk.classroom.model.isEnableCamera
import cn.galsalor.classinsdk.classroom.model.isEnableMicrophone
import cn.galsalor.classinsdk.classroom.model.isMute
import cn.galsalor.classinsdk.classroom.model.isOnStage
import cn.galsalor.classinsdk.classroom.model.setMute
import cn.galsalor.classinsdk.classroom.model.setOnStage
import cn.galsalor.classinsdk.classroom.util.ToastUtils
import cn.galsalor.classinsdk.common.SettingsStore
import cn.galsalor.livemedia.widget.LiveRecorder
import cn.galsalor.logic.LogicHub
import cn.galsalor.logic.dispatch.MediaMessageHandler
import cn.galsalor.protocol.model.CrDefaultSettingInfo
import cn.galsalor.protocol.model.CrEquipmentsOperation
import cn.galsalor.protocol.model.CrMediaAudioData
import cn.galsalor.protocol.model.CrMediaVideoData
import cn.galsalor.protocol.model.CrMemberInfo
import cn.galsalor.protocol.model.Palette
import com.galsalor.audiotoolkit.EeoAudioManager
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

/**
 * Registered with LogicHub.addMediaStatsListener in the constructor. It is also passed to
 * startRecording in enableSelfCamera as the frame listener, and its onVideoFrame sends local
 * video.
 */
class LiveViewManager : BaseClassroomView, LiveRecorder.OnVideoDataListener, MediaMessageHandler.MediaListener {
    private val logger: DuckLogger = Logging.DuckLogger(LiveViewManager::class.java)
    private val videoAction = "eeo_media_video_action"
    private val videoLayout: FrameLayout
    /**
     * Read by index. [0] is the layout and row width and the base of scale against 1280. [3] is
     * the tile row height and the top of the share band. [2] is the vertical offset subtracted
     * from and added to webcam coordinates. [4] is the height in which a share player is
     * vertically centred.
     */
    private val windowParams: IntArray
    /**
     * Only compared with 1, in onStageChanged, where it gates the up/down-stage toast for the
     * local user.
     */
    private val role: Byte

    /**
     * Row capacity. calcItemWidth never returns more than width / maxPerRow, and once this many
     * tiles exist relayoutLiveViews recomputes the local crop size.
     */
    private val maxPerRow = 7
    /**
     * Cap on tiles created by setMembers and onMemberEnter; onStageChanged does not check it.
     */
    private val maxOnStage = 16
    /**
     * Multiplied by scale to give viewSize, the size passed to every EEOLiveView.createInstance
     * call. For a 1920-wide layout, scale is 1.5 and viewSize is (2 * 1.5).toInt() = 3.
     */
    private val scaleRatio = 2
    private val viewSize: Int
    /**
     * View tag slot holding each tile's CrMemberInfo. getSortedLiveViews reads it back, and a tile
     * without it sorts with priority 0.
     */
    private val tagKey = R.id.tag_first
    /**
     * Tiles keyed by member uid. setMembers clears all tiles first, and onMemberEnter and
     * onStageChanged remove any existing tile for the uid before adding a new one.
     */
    internal val liveViews: ConcurrentHashMap<Long, EEOLiveView> = ConcurrentHashMap()
    /**
     * Latest CrMemberInfo per uid, including members without a tile; the mute, stage, online and
     * identity checks throughout read from here.
     */
    internal val memberInfos: ConcurrentHashMap<Long, CrMemberInfo> = ConcurrentHashMap()
    private val webCamList: ArrayList<WebCamData> = ArrayList<WebCamData>(3)

    /**
     * Screen-share players keyed by sharing uid; onVideoUpdate and onAudioUpdate drop media for
     * uids not in this map.
     */
    private val screenSharePlayers: ConcurrentHashMap<Long, EEOScreenSharePlayerView> = ConcurrentHashMap()

    /**
     * Local camera flag, seeded from saved settings. It decides whether setMembers and
     * onStageChanged start the local camera and whether onVideoFrame sends frames.
     */
    private var cameraEnabled: Boolean = true
    /**
     * Local microphone flag; updateMediaState starts voice recording when it is true and otherwise
     * tries to stop it.
     */
    internal var micEnabled: Boolean = true
    /**
     * True between a successful startVoiceRecord and the matching stopVoiceRecord, so recording is
     * neither started twice nor stopped when idle.
     */
    private var voiceRecording: Boolean = false
    private var audioPlayEnabled: Boolean = true
    /**
     * Filled from the saved mirror setting and by setAuthorized; every use passes it to
     * setMirrored on the local tile.
     */
    private var authorized: Boolean = false
    /**
     * 1 when the saved direction flag is true, else 0; handed to startRecording and openCamera.
     */
    private var cameraIndex: Int = 1
    /**
     * Local capture crop size in unscaled units (tile pixels divided by scale). A value of 0 means
     * not yet computed, and enableSelfCamera then fills it from the local tile's row slot.
     */
    private var cropWidth: Int = 0
    private var cropHeight: Int = 0
    /**
     * Local user's mute state as last set by setMembers, onMuteChanged or onDefaultSettingChanged.
     */
    internal var muted: Boolean = false
    /**
     * Highest z-index seen in updateWebCam; onStageChanged gives the local tile this value and
     * then increments it.
     */
    private var maxZIndex: Int = 0
    /**
     * Layout width divided by 1280. It multiplies remote sizes into view pixels and divides view
     * pixels back for crop sizes and webcam coordinates.
     */
    private val scale: Float
    internal val loginId: Long

    private val audioEncoder: SequenceGenerator


    private val audioManager: EeoAudioManager?
    private val audioSender: SequenceGenerator
    /**
     * videoSender gives each outgoing video packet its own id, while videoPacketizer gives one id
     * per whole frame, carried in every packet of that frame.
     */
    private val videoSender: SequenceGenerator
    private val videoPacketizer: SequenceGenerator

    /**
     * Set only by setWebCamMode.
     */
    private var webCamMode: Int = 0

    /**
     * scale and viewSize are derived from windowParams before any tile can be made. The background
     * is added before any tile, so it stays child 0 for videoView.
     */
    constructor(context: Context, videoLayout: FrameLayout, windowParams: IntArray, role: Byte) : super() {
        this.context = context
        this.videoLayout = videoLayout
        this.windowParams = windowParams
        this.role = role
        // For windowParams[0] = 1280, scale is 1.0; for 1920 it is 1.5.
        scale = (this.windowParams[0].toFloat()) / 1280
        viewSize = (scaleRatio * scale).toInt()
        loginId = LogicHub.dataDepot.loginId
        audioEncoder = SequenceGenerator()
        LogicHub.addMediaStatsListener(this)

        // Missing settings leave the defaults: camera and microphone on, mirroring off, camera
        // index 1.
        SettingsStore.getSettings(SettingsPopup.SettingsData::class.java)?.apply {
            cameraEnabled = camera
            micEnabled = microphone
            authorized = mirror
            cameraIndex = if (direction) 1 else 0
        }

        addBackgroundView()

        // getInstance may return null, and every later audio step is skipped in that case.
        audioManager = EeoAudioManager.getInstance(context.applicationContext)
        audioManager?.run {
            initMicphoneHardware()
            initSpeakerHardware()
            // Playback starts once here; stopVoicePlay in release is its counterpart.
            startVoicePlay(RemoteAudioVolumeDelegate(this@LiveViewManager))
        }
        audioSender = SequenceGenerator()
        videoSender = SequenceGenerator()
        videoPacketizer = SequenceGenerator()
    }

    /**
     * Covers the full layout width and a height of windowParams[3] with a dark colour. It is
     * inserted at index 0, so it sits behind the tiles and is what videoView returns.
     */
    private fun addBackgroundView() {
        val backgroundView = View(context)
        backgroundView.setBackgroundColor(Color.parseColor("#21222b"))
        val layoutParams = FrameLayout.LayoutParams(this.windowParams[0], this.windowParams[3])
        backgroundView.layoutParams = layoutParams
        this.videoLayout.addView(backgroundView, 0)
    }
    /**
     * Only detaches tiles; it neither exits their audio nor touches memberInfos. Removing keys
     * while iterating is allowed because ConcurrentHashMap iterators are weakly consistent.
     */
    private fun removeAllLiveViews() {
        Logging.info(logger) { "remove all live views" }
        for (loginId in liveViews.keys) {
            val liveView = liveViews[loginId]!!
            videoLayout.removeView(liveView)
            liveViews.remove(loginId)
        }
    }

    /**
     * Stores both flags, then starts or stops local voice recording to match the microphone flag,
     * then announces both flags in one equipments operation. Example: camera off and microphone on
     * passes only position 2 as set to ByteUtils.setBit.
     */
    @SuppressLint("CheckResult")
    private fun updateMediaState(camState: Boolean, micState: Boolean) {
        cameraEnabled = camState
        micEnabled = micState
        if (micEnabled) tryStartVoiceRecord()
        else stopVoiceRecordIfOffline()
        var byteState: Long = 0
        byteState = ByteUtils.setBit(byteState, 1, camState)
        byteState = ByteUtils.setBit(byteState, 2, micState)
        // Sent with the fixed value 2 and the packed flags on every call, even when neither flag
        // changed.
        LogicHub.media.sendEquipmentsOperation(LogicHub.core.getMsgEngine(), CrEquipmentsOperation(SdkConfig.lessonId, SdkConfig.courseId, SdkConfig.schoolId, loginId, 2, byteState))
    }

    // orders the views by identity priority, highest first
    private fun getSortedLiveViews(): List<EEOLiveView> {
        // Priorities come from convertIdentity: identity 3 maps to 4 and identity 4 maps to 3, so
        // identity 3 tiles lead, then identity 4, then every other identity at 0. sortedWith is
        // stable, so equal priorities keep the order in which the map iterates.
        return liveViews.values.sortedWith(Comparator { first, second ->
            val firstInfo = first.getTag(tagKey) as? CrMemberInfo
            val secondInfo = second.getTag(tagKey) as? CrMemberInfo
            val firstPriority = if (firstInfo != null) convertIdentity(firstInfo.identity) else 0
            val secondPriority = if (secondInfo != null) convertIdentity(secondInfo.identity) else 0
            secondPriority - firstPriority
        })
    }

    /**
     * Frames are dropped unless the local user has a tile and the camera flag is on, so clearing
     * the flag in updateMediaState stops sending at once.
     */
    override fun onVideoFrame(data: ByteArray) {
        if (liveViews.containsKey(loginId) && cameraEnabled) {
            sendVideoFrame(data)
        }
    }

    /**
     * Splits one frame into chunks of at most 1200 bytes, with the first chunk one byte shorter.
     * Example with 2500 bytes: maxIndex = 3, and the chunks cover offsets 0..1198 (1199 bytes),
     * 1199..2398 (1200) and 2399..2499 (101). An empty frame gives maxIndex 0, so nothing is sent,
     * though a frame id is still drawn.
     */
    private fun sendVideoFrame(data: ByteArray) {
        val maxPacketSize = 1200
        val seqId = videoPacketizer.nextId()
        val maxIndex = data.size / maxPacketSize + if (data.size % maxPacketSize == 0) 0 else 1
        for (index in 0 until maxIndex) {
            // Offset of the chunk within the frame. Because the first chunk is 1199 bytes long,
            // chunk i starts at i * 1200 - 1.
            val payloadSn = if (index == 0) 0 else index * maxPacketSize - 1
            val size = when {
                index == 0 && maxIndex == 1 -> data.size
                index == 0 && maxIndex > 1 -> maxPacketSize - 1 //第一个包
                index == maxIndex - 1 && maxIndex > 1 -> data.size - payloadSn
                else -> maxPacketSize
            }
            val payload = ByteArray(size)
            System.arraycopy(data, payloadSn, payload, 0, payload.size)
            // 12 plus the chunk size, plus 1 on the first chunk. The length field passed below is
            // this minus 12, so it is size + 1 for the first chunk and size for the others.
            val mediaDataSn = 12 + size + if (index == 0) 1 else 0
            // Every packet of a frame shares seqId and uses maxIndex as its count, and packets
            // differ only by index. Each is sent with 1200 as the packet size and the fixed values
            // 1 and 15.
            val videoData = CrMediaVideoData(SdkConfig.lessonId, 1, mediaDataSn, seqId, maxIndex.toShort(), index.toShort(), maxPacketSize.toShort(), (mediaDataSn - 12).toShort(), 15, payload)
            LogicHub.media.sendVideoData(LogicHub.core.getMediaEngine(), videoSender.nextId(), videoData)
        }
    }

    /**
     * Wraps the given bytes as one audio packet for the current lesson and sends it with the next
     * audioSender id; no splitting or checks are applied.
     */
    internal fun sendAudioPacket(data: ByteArray) {
        val audioData = CrMediaAudioData(SdkConfig.lessonId, 1, data)
        LogicHub.media.sendAudioData(LogicHub.core.getMediaEngine(), audioSender.nextId(), audioData)
    }

    /**
     * Sizes and left-positions only the on-stage tiles, each to its row slot; tiles that
     * updateWebCam placed off stage keep their layout. Slot indices still count off-stage tiles,
     * because the sorted list holds all of them.
     */
    private fun relayoutLiveViews(): Unit {
        Logging.info(logger) { "relayout live views" }
        val sortedViews = getSortedLiveViews()
        var viewWidth = 0
        var viewHeight = 0
        for (view in sortedViews) {
            val rect = calcViewRect(sortedViews, view)
            if (rect != null) {
                if (view.isOnStage()) {
                    viewWidth = rect.right - rect.left
                    viewHeight = rect.bottom - rect.top
                    val params = FrameLayout.LayoutParams(viewWidth, viewHeight)
                    params.leftMargin = rect.left
                    view.layoutParams = params
                }
            }
        }
        // With maxPerRow or more tiles, the local capture crop follows the shrunken slot;
        // viewWidth and viewHeight come from the last on-stage slot, and all slots share one size.
        // Example: width 1920, 8 tiles and row height 180 give 240 x 180 slots and a 160 x 120
        // crop at scale 1.5.
        if (sortedViews.size >= maxPerRow) {
            cropWidth = (viewWidth / scale).toInt()
            cropHeight = (viewHeight / scale).toInt()
            val loginView = liveViews[loginId]
            if (loginView != null && loginView.getLiveRecorder() != null) {
                if (loginView.isOnStage()) {
                    loginView.getLiveRecorder().resetCropSize(cropWidth, cropHeight)
                }
            }
        }
    }

    private fun convertIdentity(identity: Byte): Int {
        return when (identity) {
            3.toByte() -> 4
            4.toByte() -> 3
            else -> 0
        }
    }

    // views sit side by side in one row, centred while there are fewer than maxPerRow
    private fun calcViewRect(rectList: List<EEOLiveView>?, view: EEOLiveView?): Rect? {

        // Returns null for a null list or view, or for a view not in the list; otherwise it
        // returns the slot at the view's index. Example: width 1280 with 4 tiles gives an item
        // width of 182 and a left margin of (1280 - 728) / 2 = 276, so the second tile spans
        // 458..640.
        if (rectList != null && view != null) {
            val viewCounts = rectList.size
            val itemWidth = calcItemWidth(viewCounts)
            // Every slot is the full row height windowParams[3] and starts at top 0.
            val itemHeight = windowParams[3]
            val marginLS = if (viewCounts < maxPerRow) (windowParams[0] - viewCounts * itemWidth) / 2 else 0
            if (rectList.contains(view)) {
                val index = rectList.indexOf(view)
                val rect = Rect()
                rect.left = marginLS + index * itemWidth
                rect.right = rect.left + itemWidth
                rect.top = 0
                rect.bottom = itemHeight
                return rect
            }
        }
        return null
    }

    /**
     * Child 0, which is the background view the constructor added, as long as nothing else is
     * inserted at index 0.
     */
    val videoView: View get() = videoLayout.getChildAt(0)

    /**
     * Starts recording only when all of these hold: the local member is known and has online == 1,
     * the microphone flag is on, and no recording is running. A failed start leaves voiceRecording
     * false and shows a toast.
     */
    private fun tryStartVoiceRecord() {
        var enableLogin = false
        if (memberInfos.containsKey(loginId)) {
            val member = memberInfos[loginId]!!
            enableLogin = member.online == 1.toByte()
        }
        if (audioManager != null && enableLogin && micEnabled && !voiceRecording) {
            if (audioManager.startVoiceRecord(VoiceRecordDelegate(this@LiveViewManager))) {
                voiceRecording = true
                Logging.info(logger) { "start voice record" }
            } else ToastUtils.show("麦克风被占用")
        }
    }

    /**
     * Stops only when the local member is known with online == 1 and a recording is running;
     * otherwise voiceRecording stays as it was.
     */
    private fun stopVoiceRecordIfOffline() {
        var enableLogin = false
        if (memberInfos.containsKey(loginId)) {
            val member = memberInfos[loginId]!!
            enableLogin = member.online == 1.toByte()
        }
        if (audioManager != null && enableLogin && voiceRecording) {
            audioManager.stopVoiceRecord()
            voiceRecording = false
            Logging.info(logger) { "stop voice record" }
        }
    }

    /**
     * If a local tile exists, releases its camera and shows it as camera-off. It then always
     * clears the camera flag and broadcasts the change, which also re-checks voice recording.
     */
    fun disableSelfCamera() {
        Logging.info(logger) { "disable self camera" }
        if (liveViews.containsKey(loginId)) {
            val liveView = liveViews[loginId]
            liveView?.releaseCamera()
            liveView?.setEnableCamera(false)
        }
        updateMediaState(false, micEnabled)
    }

    /**
     * Order: release the local camera, leave every live and share audio channel, stop playback and
     * any recording, free the audio hardware, then remove the share players, member records and
     * tiles.
     */
    fun release() {
        liveViews[loginId]?.releaseCamera()
        if (audioManager != null) {
            for (uid in liveViews.keys) audioManager.exitLiveAudio(uid)
            for (uid in screenSharePlayers.keys) audioManager.exitShareAudio(uid)
            audioManager.stopVoicePlay()
            if (voiceRecording) {
                audioManager.stopVoiceRecord()
                voiceRecording = false
            }
            audioManager.releaseMicphoneHardware()
            audioManager.releaseSpeakerHardware()
        }
        for (screen in screenSharePlayers.values) videoLayout.removeView(screen)
        screenSharePlayers.clear()
        memberInfos.clear()
        removeAllLiveViews()
    }

    /**
     * Drops tiles of identity 1 members, marks every remaining tile on stage (including tiles
     * updateWebCam placed off stage), then relays out. Tiles whose uid has no member record are
     * kept.
     */
    fun refreshStageViews() {
        for (entry in liveViews.entries) {
            val member = memberInfos[entry.key]
            if (member != null && member.identity == 1.toByte()) {
                videoLayout.removeView(entry.value)
                liveViews.remove(entry.key)
            } else entry.value.setOnStage(true)
        }
        relayoutLiveViews()
    }

    /**
     * Rebuilds the tiles, then re-sends the local camera and microphone flags and re-checks voice
     * recording against the local member's new online state.
     */
    fun setMembersAndRefresh(members: List<CrMemberInfo>) {
        setMembers(members)
        onLayoutUpdated()
        updateMediaState(cameraEnabled, micEnabled)
    }

    /**
     * A positive uid and width create a player the first time a uid is seen. For a known uid,
     * screenAction 3 moves the existing player and other actions are ignored. A non-positive uid
     * or width tears down all players, not just this uid's.
     */
    fun updateScreenShare(loginId: Long, screenShare: ScreenShare) {
        Logging.info(logger) { "update screen share: $screenShare" }
        if (loginId > 0 && screenShare.width > 0) {
            if (!screenSharePlayers.containsKey(loginId)) {
                audioManager?.shareAudioStart(loginId)
                val bounds = EEOScreenSharePlayerView(context, loginId)
                // Sizes are multiplied by scale, then centred horizontally in the layout width and
                // vertically in a band of height windowParams[4] that begins at windowParams[3].
                // Example at scale 1: an 800 x 600 share with windowParams[4] = 720 and
                // windowParams[3] = 120 gets marginT = 60 + 120 = 180 and marginL = 240.
                val width = (screenShare.width * scale).toInt()
                val height = (screenShare.height * scale).toInt()
                val marginT = (windowParams[4] - height) / 2 + windowParams[3]
                val marginL = (windowParams[0] - width) / 2
                val bb = FrameLayout.LayoutParams(width, height)
                bb.setMargins(marginL, marginT, 0, 0)
                bounds.layoutParams = bb

                screenSharePlayers[loginId] = bounds

                videoLayout.addView(bounds)
            } else {
                val player = screenSharePlayers[loginId]
                // Recomputes the same centring from the new size and applies it with setBounds.
                if (screenShare.screenAction == 3) {
                    val width = (screenShare.width * scale).toInt()
                    val height = (screenShare.height * scale).toInt()
                    val marginT = (windowParams[4] - height) / 2 + windowParams[3]
                    val marginL = (windowParams[0] - width) / 2
                    player?.setBounds(marginL, marginT, marginL + width, marginT + height)
                }
            }
        } else {
            for (screen in screenSharePlayers.values) {
                videoLayout.removeView(screen)
            }
            for (loginId in screenSharePlayers.keys) {
                audioManager?.exitShareAudio(loginId)
            }
            screenSharePlayers.clear()
        }
    }

    /**
     * Share video goes only to a player that updateScreenShare already created; slices for other
     * uids are dropped.
     */
    override fun onVideoUpdate(loginId: Long, video: CrMediaVideoData) {
        Logging.info(logger) { "receive share video from $loginId" }
        val screenShare = screenSharePlayers[loginId]
        if (screenShare != null) {
            screenShare.player?.feedLiveSlice(video.fps.toInt(), video.sequence, video.index.toInt(), video.count.toInt(), video.data)
        }
    }

    override fun onAudioUpdate(loginId: Long, rawAudio: CrMediaAudioData) {
        Logging.info(logger) { "receive share audio from $loginId" }
        // Share audio is processed only when audio exists, the data is non-empty and the uid has a
        // share player.
        if (audioManager != null && rawAudio.data.isNotEmpty() && screenSharePlayers.containsKey(loginId)) {
            audioManager.processShareAudioData(rawAudio.data, loginId, 0)
        }
    }

    /**
     * Feeds each slice, with its fps, sequence, index and count, to the sender's tile; slices for
     * uids without a tile are dropped.
     */
    override fun onVideoReceived(loginId: Long, video: CrMediaVideoData) {
        Logging.info(logger) { "receive live video from $loginId" }
        val liveView = liveViews[loginId]
        liveView?.feedSlice(
                video.fps.toInt(), video.sequence, video.index.toInt(), video.count.toInt(), video.data
        )
    }

    override fun onAudioReceived(loginId: Long, rawAudio: CrMediaAudioData) {
        Logging.info(logger) { "receive live audio from $loginId" }
        // Live audio plays only for members recorded as on stage, and only when audio exists, the
        // data is non-empty and playback is enabled.
        val enable = memberInfos.containsKey(loginId) && memberInfos[loginId]?.isOnStage() == true
        if (audioManager != null && rawAudio.data.isNotEmpty() && audioPlayEnabled && enable) {
            audioManager.processLiveAudioData(rawAudio.data, loginId, 0)
        }
    }

    /**
     * Fully disables the camera first, then starts recording into the local tile with the crop
     * size, computing the crop from the tile's slot while it is still 0. Example: a 274 x 180 slot
     * at scale 1.5 gives a 182 x 120 crop. Because of the disable call, two equipments messages go
     * out: camera off, then camera on.
     */
    fun enableSelfCamera():Boolean {
        Logging.info(logger) { "enable self camera" }
        if (liveViews.containsKey(loginId)) {
            disableSelfCamera()
            val liveView = liveViews[loginId]!!
            liveView.setEnableCamera(true)
            val rect = calcViewRect(getSortedLiveViews(), liveView)
            if(rect != null) {
                if (cropWidth == 0 || cropHeight == 0) {
                    cropWidth = ((rect.right - rect.left) / scale).toInt()
                    cropHeight = ((rect.bottom - rect.top) / scale).toInt()
                }
                liveView.startRecording(context, cameraIndex, cropWidth, cropHeight, this)
            }
            updateMediaState(true, micEnabled)
        } else updateMediaState(true, micEnabled)
        // The result depends on opening the camera at cameraIndex. On failure the camera is
        // disabled and camera = false is saved (in a fresh SettingsData when none is stored), so
        // the next constructor reads it as off. Without a local tile the method returns false
        // after announcing the camera as on.
        if (liveViews.containsKey(loginId)) {
            val liveView = liveViews[loginId]
            if (liveView == null || liveView.getLiveRecorder() == null || !liveView.getLiveRecorder().openCamera(cameraIndex)) {
                disableSelfCamera()
                cameraEnabled = false
                var settings = cn.galsalor.classinsdk.common.SettingsStore.getSettings(cn.galsalor.classinsdk.classroom.chatinput.SettingsPopup.SettingsData::class.java)
                if (settings != null) settings.camera = false
                else {
                    settings = cn.galsalor.classinsdk.classroom.chatinput.SettingsPopup.SettingsData()
                    settings.camera = false
                }
                cn.galsalor.classinsdk.common.SettingsStore.saveSettings(settings)
                return false
            }
            return true
        }
        return false
    }

    fun updateCameraState(micState: Boolean) { updateMediaState(cameraEnabled, micState) }

    /**
     * Returns -1 when the uid has no tile.
     */
    fun getViewWidth(loginId:Long) = if (liveViews.containsKey(loginId)) liveViews[loginId]?.getWidth() ?: -1 else -1
    /**
     * Left and top of the uid's tile within the layout, or null when the uid has no tile.
     */
    fun getViewPosition(loginId:Long): IntArray?  = if (liveViews.containsKey(loginId)) {
        val view: View? = liveViews[loginId]
        intArrayOf(view?.getLeft() ?: 0, view?.getTop() ?: 0)
    } else null

    /**
     * Returns false without changes when the index is unchanged. Otherwise it stores the new index
     * even without a local recorder and returns whether openCamera succeeded on the local tile's
     * recorder (false when there is none).
     */
    fun switchCamera(cameraIndex: Int): Boolean {
        Logging.info(logger) { "switch camera: $cameraIndex" }
        if(cameraIndex != this.cameraIndex){
            this.cameraIndex = cameraIndex
            val liveView = liveViews[loginId]
            if (liveView != null && liveView.getLiveRecorder() != null){
                return liveView.getLiveRecorder().openCamera(cameraIndex)
            }
        }
        return false
    }

    /**
     * Stores the mirror flag, mirrors the local tile if one exists, and always returns true.
     */
    fun setAuthorized(v: Boolean): Boolean{
        authorized = v
        Logging.info(logger) { "set mirrored: $v" }
        if(liveViews.containsKey(loginId)){
            liveViews[loginId]!!.setMirrored(v)
        }
        return true
    }

    /**
     * Replaces all tiles and member records from the list. Only on-stage members with online == 1
     * get tiles, up to maxOnStage in list order. After the cap is reached, later members are still
     * recorded but get no tile, and the local user gets no mute update. Ends by relaying out and,
     * if the camera flag is on, starting the local camera.
     */
    fun setMembers(members: List<CrMemberInfo>) {
        Logging.info(logger) { "set members" }
        removeAllLiveViews()
        memberInfos.clear()
        for (member in members) {
            memberInfos[member.uid] = member
            if (liveViews.size < maxOnStage) {
                if (member.isOnStage() && member.online == 1.toByte()) {
                    val liveView =
                            EEOLiveView.createInstance(context, viewSize, member.uid, member.uid == loginId)
                    liveView.setTitle(member.getNickName())
                    liveView.setMute(member.isMute())
                    liveView.setEnableMicrophone(member.isEnableMicrophone())
                    // The local tile follows the local camera flag rather than the member's
                    // reported equipment.
                    liveView.setEnableCamera(if (member.uid == loginId) cameraEnabled else member.isEnableCamera())
                    liveView.setAuthorized(if (member.isAuthBoard()) 1 else 0)
                    liveView.setTag(tagKey, member)

                    liveViews[member.uid] = liveView

                    videoLayout.addView(liveView)
                    // Live audio is started for remote members only.
                    if (member.uid != loginId) {
                        audioManager?.liveAudioStart(member.uid)
                    }
                }
                if (member.uid == loginId) {
                    if (liveViews.containsKey(loginId)) {
                        liveViews[loginId]?.setMirrored(authorized)
                    }
                    muted = member.isMute()
                }
            }
        }

        relayoutLiveViews()

        if (cameraEnabled) enableSelfCamera()
    }

    /**
     * Slot width is the smaller of width / maxPerRow and width / size. Example at width 1280: 4
     * tiles give min(182, 320) = 182, and 10 tiles give min(182, 128) = 128. A size of 0 makes the
     * float division infinite, so the base width wins.
     */
    private fun calcItemWidth(size: Int): Int {
        val baseWidth = windowParams[0] / maxPerRow
        val scaled = windowParams[0].toFloat() / size
        return (if (scaled > baseWidth.toFloat()) baseWidth.toFloat() else scaled).toInt()
    }

    /**
     * Ignores uids without a tile. onTop 0 floats the tile at the given coordinates, shifted up by
     * windowParams[2], and marks it off stage; any other onTop returns it to its row slot and
     * marks it on stage. In both cases the z-index is applied, maxZIndex is raised if needed and
     * the tile is brought to front.
     */
    fun updateWebCam(webCam: WebCamData) {
        Logging.info(logger) { "update web cam: $webCam" }
        val target = liveViews[webCam.uid]
        if (target != null) {
            // Called with scale before any of webCam's size or coordinate fields are read below.
            webCam.convertSize(scale)
            if (webCam.onTop == 0.toByte()) {
                // For the local tile, the crop is reset only when the new size differs from the
                // current one by more than 5 px in width or height, so small changes leave the
                // capture alone.
                if ((Math.abs(target.getWidth() - webCam.width) > 5 || Math.abs(target.getHeight() - webCam.height) > 5) && loginId == webCam.uid) {
                    cropWidth = (webCam.width / scale).toInt()
                    cropHeight = (webCam.height / scale).toInt()
                    val loginView = liveViews[loginId]
                    if (loginView != null && loginView.getLiveRecorder() != null) {
                        loginView.getLiveRecorder().resetCropSize(cropWidth, cropHeight)
                    }
                }
                target.layoutAt(webCam.x1, webCam.y1 - windowParams[2], webCam.x2, webCam.y2 - windowParams[2])
                target.setOnStage(false)
            } else {
                val rect = calcViewRect(getSortedLiveViews(), target)
                if (rect != null) {
                    target.layoutAt(rect.left, rect.top, rect.right, rect.bottom)
                    target.setOnStage(true)
                    // Back in the row, the local crop is reset unconditionally from the sizes in
                    // webCam.
                    if (webCam.uid == loginId) {
                        cropWidth = (webCam.width / scale).toInt()
                        cropHeight = (webCam.height / scale).toInt()
                        val loginView = liveViews[loginId]
                        if (loginView != null && loginView.getLiveRecorder() != null) {
                            loginView.getLiveRecorder().resetCropSize(cropWidth, cropHeight)
                        }
                    }
                }
            }
            target.setZindex(webCam.zIndex)
            if (webCam.zIndex > maxZIndex) maxZIndex = webCam.zIndex
            target.bringToFront()
        }

    }

    fun setWebCamMode(globalData: WebCamGlobalData) {
        webCamMode = globalData.mode
    }

    /**
     * Records the member from the notification. For identities 1, 3 or 4 that are on stage while
     * under maxOnStage, it replaces any existing tile with a new one, starts its live audio and
     * relays out; other identities are only recorded.
     */
    fun onMemberEnter(notify: EnterNotifyResponse) {
        Logging.info(logger) { "member enter" }
        val member = CrMemberInfo(notify.data.uid, 1, notify.data.identity, notify.data.userSettings,
                notify.data.allowEnterTime, notify.data.stageTime, notify.data.equipments, notify.data.nickname, notify.data.mobile)
        memberInfos[notify.data.uid] = member
        if (member.identity == 1.toByte() || member.identity == 3.toByte() || member.identity == 4.toByte()) {
            if (member.isOnStage() && liveViews.size < maxOnStage) {
                if (liveViews.containsKey(member.uid)) {
                    val view = liveViews.remove(member.uid)
                    videoLayout.removeView(view)
                }
                audioManager?.liveAudioStart(member.uid)
                val liveView = EEOLiveView.createInstance(context, viewSize, member.uid, member.uid == loginId)
                liveView.setTitle(member.getNickName())
                liveView.setMute(member.isMute())
                liveView.setEnableCamera(member.isEnableCamera())
                liveView.setAuthorized(if (member.isAuthBoard()) 1 else 0)

                liveViews[member.uid] = liveView
                videoLayout.addView(liveView)
                liveView.setTag(tagKey, member)
                relayoutLiveViews()
                onLayoutUpdated()
            }
        }
    }

    /**
     * Acts only for uids with a tile: leaves the audio, removes the tile, relays out and sets the
     * record's online to 0. Members without a tile stay unchanged.
     */
    fun onMemberLeave(notify: MemberBasicResponse) {
        if (liveViews.containsKey(notify.data.uid)) {
            Logging.info(logger) { "member leave: ${notify.data.uid}" }
            audioManager?.exitLiveAudio(notify.data.uid)
            videoLayout.removeView(liveViews[notify.data.uid])
            liveViews.remove(notify.data.uid)
            relayoutLiveViews()
            memberInfos[notify.data.uid]?.online = 0
            onLayoutUpdated()
        }
    }

    /**
     * Any identity other than 1 removes the uid's tile and its audio, and stores the new identity
     * with online = 0. A change to 1, or a uid without a tile, changes nothing, not even the
     * stored identity.
     */
    fun onIdentityChanged(loginId: Long, identity: Byte) {
        Logging.info(logger) { "identity changed: $loginId, $identity" }
        if (identity != 1.toByte() && liveViews.containsKey(loginId)) {
            audioManager?.exitLiveAudio(loginId)
            videoLayout.removeView(liveViews[loginId])
            liveViews.remove(loginId)
            relayoutLiveViews()
            memberInfos[loginId]?.online = 0
            memberInfos[loginId]?.identity = identity
            onLayoutUpdated()
        }
    }

    /**
     * Updates the stored equipment value and refreshes the tile's camera and microphone state from
     * it; unknown uids are only logged.
     */
    fun onEquipmentChanged(notify: TimeRangeReceived) {
        // messageSeen is used as the member uid and messageAck as the new equipment value.
        val targetMember = memberInfos[notify.messageSeen]
        if (targetMember != null) {
            targetMember.equipments = notify.messageAck
            val liveView = liveViews[notify.messageSeen]
            if (liveView != null) {
                liveView.setEnableCamera(targetMember.isEnableCamera())
                liveView.setEnableMicrophone(targetMember.isEnableMicrophone())
            }
        }
        Logging.info(logger) { "equipments changed: ${notify.messageSeen}" }
    }

    /**
     * Any non-zero operation counts as muted for the record, the tile and the local flag. The
     * local user's toast shows the muted hint only for operation 1 and the talking hint otherwise.
     */
    fun onMuteChanged(notify: OperationResponse) {
        Logging.info(logger) { "mute changed: ${notify.operation.targetUid}" }
        val member = memberInfos[notify.operation.targetUid]
        if (member != null) {
            member.setMute(notify.operation.operation != 0.toByte())
        }
        val liveView = liveViews[notify.operation.targetUid]
        liveView?.setMute(notify.operation.operation != 0.toByte())
        if (notify.operation.targetUid == loginId) {
            muted = notify.operation.operation != 0.toByte()
            val hint: String
            val hintDrawable: Drawable
            if (notify.operation.operation == 1.toByte()) {
                Logging.info(logger) { "login user muted" }
                hintDrawable = context.resources.getDrawable(R.drawable.class_room_roster_voice_ban)
                hint = context.getString(R.string.class_room_no_talking)
            } else {
                Logging.info(logger) { "login user unmuted" }
                hint = context.getString(R.string.class_room_talking)
                hintDrawable = context.resources.getDrawable(R.drawable.class_room_roster_voice_ing)
            }
            ToastUtils.show(hint, hintDrawable)
        }
    }

    /**
     * Applies a classroom-wide mute (non-zero operation) or unmute to identity 1 members. A local
     * identity 1 user first gets a toast, but only when the operation flips their stored mute
     * state.
     */
    fun onDefaultSettingChanged(info: CrDefaultSettingInfo) {
        Logging.info(logger) { "default setting changed" }
        val loginMember = memberInfos[loginId]
        if (loginMember != null && loginMember.identity == 1.toByte()) {
            if (memberInfos[loginId]!!.isMute()){
                if(info.operation == 0.toByte()){
                    val hint = context.getString(R.string.class_room_talking)
                    val hintDrawable = context.resources.getDrawable(R.drawable.class_room_roster_voice_ing)
                    ToastUtils.show(hint, hintDrawable)
                }
            } else {
                if(info.operation == 1.toByte()){
                    val hint = context.getString(R.string.class_room_no_talking)
                    val hintDrawable = context.resources.getDrawable(R.drawable.class_room_roster_voice_ban)
                    ToastUtils.show(hint, hintDrawable)
                }
            }
        }

        // Must run after the toast check, because it overwrites the stored mute state that the
        // check compares against.
        for (member in memberInfos.entries) {
            if (member.value.identity == 1.toByte()) {
                member.value.setMute(info.operation != 0.toByte())
                if (member.value.uid == loginId) muted = (info.operation != 0.toByte())
            }
        }
        // Tiles are updated in a separate pass, only for members with identity 1.
        for (liveView in liveViews.entries) {
            val member = memberInfos[liveView.key]
            if (member != null && member.identity == 1.toByte()){
                liveView.value.setMute(info.operation != 0.toByte())
            }
        }
    }

    /**
     * Passes the operation byte straight to the target tile. The local user gets the granted toast
     * for 1 and the revoked toast for any other value.
     */
    fun onBlackBoardAuthChanged(notify: OperationAckResponse) {
        val targetUid = notify.operation.targetUid
        val operation = notify.operation.operation
        Logging.info(logger) { "black board auth changed" }
        val liveView = liveViews[targetUid]
        liveView?.setAuthorized(operation)
        if (targetUid == loginId) {
            val hint: String
            val hintDrawable: Drawable
            if (operation == 1.toByte()) {
                hintDrawable = context.resources.getDrawable(R.drawable.class_room_impowerb)
                hint = context.getString(R.string.class_room_auth_black_board)
            } else {
                hint = context.getString(R.string.class_room_unauth_black_board)
                hintDrawable = context.resources.getDrawable(R.drawable.class_room_impowera)
            }
            ToastUtils.show(hint, hintDrawable)
        }
    }

    /**
     * Operation 0 takes the target down: its stage flag is cleared, its audio left and its tile
     * removed. Any other value puts it up: the tile is rebuilt, audio is started and stageTime is
     * set. For the local user, the new tile is also placed through updateWebCam and mirrored, and
     * its camera is started if the camera flag is on. Only going up needs a member record.
     */
    fun onStageChanged(notify: BaseOperationSequenceResponse) {
        val targetUid = notify.operation.targetUid
        val operation = notify.operation.operation
        // The toast is shown only for the local user, and only when role is 1.
        if (targetUid == loginId && role == 1.toByte()) {
            if (operation == 0.toByte()) {
                ToastUtils.show(context.getString(R.string.class_room_roster_toast_down), context.getDrawable(R.drawable.class_room_roster_up_not))
            } else ToastUtils.show(context.getString(R.string.class_room_roster_toast_up), context.getDrawable(R.drawable.class_room_roster_up))
        }
        memberInfos[targetUid]?.setOnStage(operation != 0.toByte())
        if (operation == 0.toByte()) {
            Logging.info(logger) { "down stage: $targetUid" }
            if (liveViews.containsKey(targetUid)) {
                audioManager?.exitLiveAudio(targetUid)
                val liveView = liveViews[targetUid]
                if (liveView != null) {
                    videoLayout.removeView(liveView)
                    liveViews.remove(targetUid)
                    relayoutLiveViews()
                }
            }
        } else {
            Logging.info(logger) { "up stage: $targetUid" }
            if (memberInfos.containsKey(targetUid)) {
                audioManager?.liveAudioStart(targetUid)
                // Any earlier tile for the uid is removed first, so the rebuilt tile is the only
                // one in the layout.
                liveViews.remove(targetUid)?.let { videoLayout.removeView(it) }

                val liveView = EEOLiveView.createInstance(context, viewSize, targetUid, targetUid == loginId)
                liveView.setTitle(memberInfos[targetUid]?.getNickName())
                liveView.setMute(memberInfos[targetUid]!!.isMute())
                liveView.setTag(tagKey, memberInfos[targetUid])
                liveView.setEnableCamera(if (targetUid == loginId) this.cameraEnabled else memberInfos[targetUid]!!.isEnableCamera())
                // Identities 3 and 4 get the authorized mark; other identities get no
                // setAuthorized call.
                if (memberInfos[targetUid]?.identity == 3.toByte()) liveView.setAuthorized(1)
                else if (memberInfos[targetUid]?.identity == 4.toByte()) liveView.setAuthorized(1)

                liveViews[targetUid] = liveView
                videoLayout.addView(liveView)
                // Stage time is stored in seconds since the epoch.
                memberInfos[targetUid]?.stageTime = (System.currentTimeMillis() / 1000).toInt()
                relayoutLiveViews()
                if (targetUid == loginId) {
                    // Converts the slot back by adding windowParams[2] and dividing by scale. It
                    // is sent with onTop = 1, so updateWebCam keeps the tile in its row slot and
                    // applies the new z-index.
                    val rect = calcViewRect(getSortedLiveViews(), liveViews[targetUid])
                    if (rect != null) {
                        val data = WebCamData()
                        data.x1 = (rect.left / scale).toInt()
                        data.y1 = ((rect.top + windowParams[2]) / scale).toInt()
                        data.x2 = (rect.right / scale).toInt()
                        data.y2 = ((rect.bottom + windowParams[2]) / scale).toInt()
                        // Post-increment: the tile gets the current maxZIndex, and the counter
                        // moves one past it.
                        data.zIndex = maxZIndex++
                        data.uid = loginId
                        data.onTop = 1
                        updateWebCam(data)
                    }
                    liveView.setMirrored(authorized)

                }
                if (cameraEnabled && targetUid == loginId) enableSelfCamera()

            }
        }
    }

    /**
     * For a local identity 1 user with a tile, shows a toast only when the operation would flip
     * their stage state. Operation 0 then takes every identity 1 tile down along with its audio;
     * other operations change no tiles.
     */
    fun onStageOperationChanged(notify: CrDefaultSettingInfoReceived) {
        if(liveViews[loginId] != null) {
            if (memberInfos[loginId]!!.identity == 1.toByte()) {
                if (memberInfos[loginId]!!.isOnStage()) {
                    if (notify.data.operation == 0.toByte()) {
                        ToastUtils.show(context.getString(R.string.class_room_roster_toast_down), context.getDrawable(R.drawable.class_room_roster_up_not))
                    }
                } else {
                    if (notify.data.operation == 1.toByte()) {
                        ToastUtils.show(context.getString(R.string.class_room_roster_toast_up), context.getDrawable(R.drawable.class_room_roster_up))
                    }
                }
            }
        }
        if(notify.data.operation == 0.toByte()) {
            Logging.info(logger) { "all members down stage" }
            for (entry in liveViews.entries) {
                if (memberInfos[entry.key]!!.identity == 1.toByte()) {
                    memberInfos[entry.key]!!.setOnStage(false)
                    audioManager?.exitLiveAudio(entry.key)
                    videoLayout.removeView(liveViews[entry.key])
                    liveViews.remove(entry.key)
                }
            }
            relayoutLiveViews()
        }
    }

    /**
     * For a uid with a tile, shows the hand raised when the first palette byte is 1 and lowered
     * otherwise, including for an empty palette. Palettes for uids without a tile are ignored.
     */
    fun onPaletteUpdated(palette: Palette) {
        if(liveViews.containsKey(palette.boundUid)) {
            val targetView = liveViews[palette.boundUid]
            if(palette.size > 0){
                if (targetView != null) {
                    targetView.setHandUp(palette.data[0].toInt() == 1)
                }
            } else {
                if (targetView != null) {
                    targetView.setHandUp(false)
                }
            }
        }
    }

    /**
     * Has an empty body, so the calls made after layout changes do nothing.
     */
    private fun onLayoutUpdated() { }
}
