/*
 * Runs a live classroom screen: it sets up a fullscreen 16:9 layout, enters the lesson through
 * LogicHub, builds one controller per screen area, and routes server notifications to those
 * controllers. Startup has a fixed order: onCreate checks permissions, initClassRoom reads the ids
 * from the intent into SdkConfig, sizes the layout and sends the enter request, and the enter
 * handler then calls enterClassRoom, which builds the controllers and registers this activity as a
 * connection listener. After entry, palettes are routed by the prefix of their color key, foot
 * paths by path prefix, and member and operation messages update the shared ClassRoomInfo and the
 * roster window. exitClassRoom reports the exit reason and may open evaluation before finishing;
 * onDestroy unregisters listeners and releases controllers.
 */
package cn.galsalor.classinsdk.classroom

import android.app.Activity
import android.app.ProgressDialog
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast
import app.protocol.message.RoomStateResponse
import app.protocol.message.BaseOperationSequenceResponse
import app.protocol.message.ByteLongsResponse
import app.protocol.message.NameResponse
import app.protocol.message.IdTripleResponse
import app.protocol.message.CloseNotifyMessage
import app.protocol.message.CrDefaultSettingInfoReceived
import app.protocol.message.DefaultSettingDataResponse
import app.protocol.message.DefaultSettingInfoResponse
import app.protocol.message.DefaultSettingResponse
import app.protocol.message.EditorAntMoveReceived
import app.protocol.message.EnterNotifyResponse
import app.protocol.message.FootPathResponse
import app.protocol.message.SessionStateReceived
import app.protocol.message.MemberBasicResponse
import app.protocol.message.MemberListReceived
import app.protocol.message.OperationAckResponse
import app.protocol.message.OperationMessage
import app.protocol.message.OperationResponse
import app.protocol.message.OperationResponse2
import app.protocol.message.PaletteResponse
import app.protocol.message.ClassRoomInitResponse
import app.protocol.message.EventMessage
import app.protocol.message.SessionStateResponse
import app.protocol.message.ThreeLongResponse
import app.protocol.message.TimeRangeReceived
import app.protocol.message.UserListReceived
import cn.galsalor.boxing.CameraPickerHelper
import cn.galsalor.boxing.ImageCompressor
import cn.galsalor.boxing.model.ImageMedia
import cn.galsalor.classinsdk.ClassInSdkManager
import cn.galsalor.classinsdk.R
import cn.galsalor.classinsdk.SdkConfig
import cn.galsalor.classinsdk.classroom.aidkit.ClassroomToolView
import cn.galsalor.classinsdk.classroom.api.ClassRoomRequests
import cn.galsalor.classinsdk.classroom.blackboard.BoardPresenter
import cn.galsalor.classinsdk.classroom.blackboard.ClassSkinManager
import cn.galsalor.classinsdk.classroom.blackboard.ClassStatusBar
import cn.galsalor.classinsdk.classroom.blackboard.BigBlackboardView
import cn.galsalor.classinsdk.classroom.blackboard.DocumentManager
import cn.galsalor.classinsdk.classroom.blackboard.DownloadFileHolder
import cn.galsalor.classinsdk.classroom.blackboard.LiveViewManager
import cn.galsalor.classinsdk.classroom.blackboard.QuestionManager
import cn.galsalor.classinsdk.classroom.blackboard.RightMenuView
import cn.galsalor.classinsdk.classroom.blackboard.SmallBlackboardController
import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawingConfigListener
import cn.galsalor.classinsdk.classroom.event.ClassRoomEvent
import cn.galsalor.classinsdk.classroom.event.LossFrameEvent
import cn.galsalor.classinsdk.classroom.model2.TimedData as LossFrame
import cn.galsalor.classinsdk.classroom.model.Awards
import cn.galsalor.classinsdk.classroom.model.EdbOwner
import cn.galsalor.classinsdk.classroom.model.QuestionInfo
import cn.galsalor.classinsdk.classroom.model.ScreenShare
import cn.galsalor.classinsdk.classroom.model.ShareWidgetGlobalData
import cn.galsalor.classinsdk.classroom.model.SmallBlackboard
import cn.galsalor.classinsdk.classroom.model.TeachingAidkitClock
import cn.galsalor.classinsdk.classroom.model.TeachingAidkitDice
import cn.galsalor.classinsdk.classroom.model.WebCamData
import cn.galsalor.classinsdk.classroom.model.WebCamGlobalData
import cn.galsalor.classinsdk.classroom.model.WidgetStudentAnswer
import cn.galsalor.classinsdk.classroom.model.addUserInfo
import cn.galsalor.classinsdk.classroom.model.compareCourse
import cn.galsalor.classinsdk.classroom.model.getStudentComment
import cn.galsalor.classinsdk.classroom.model.getUserInfo
import cn.galsalor.classinsdk.classroom.model.isDeleteClassRoom
import cn.galsalor.classinsdk.classroom.model.isEquse
import cn.galsalor.classinsdk.classroom.model.isNoTalking
import cn.galsalor.classinsdk.classroom.model.isRegularMembers
import cn.galsalor.classinsdk.classroom.model.isSameClassRoom
import cn.galsalor.classinsdk.classroom.model.setAuthBoard
import cn.galsalor.classinsdk.classroom.util.DensityUtil
import cn.galsalor.classinsdk.classroom.util.RoomActivityHolder
import cn.galsalor.classinsdk.classroom.util.ScreenshotUtils
import cn.galsalor.classinsdk.classroom.util.ServerClock
import cn.galsalor.classinsdk.classroom.util.SoftKeyboardDetector
import cn.galsalor.classinsdk.classroom.util.StringUtils
import cn.galsalor.classinsdk.classroom.util.ToastUtils
import cn.galsalor.classinsdk.classroom.chatinput.PenColorPopup
import cn.galsalor.classinsdk.classroom.chatinput.ClassRoomRosterWindow
import cn.galsalor.classinsdk.classroom.chatinput.ClassroomPanel
import cn.galsalor.classinsdk.classroom.chatinput.SettingsPopup
import cn.galsalor.classinsdk.common.AppContext
import cn.galsalor.classinsdk.common.AudioVoiceManagerDialog
import cn.galsalor.classinsdk.common.SettingsStore
import cn.galsalor.classinsdk.CdnSpeedMonitor
import cn.galsalor.logic.ErrorCode
import cn.galsalor.logic.LogicHub
import cn.galsalor.logic.dispatch.NotifyMessageHandler
import cn.galsalor.permission.PermissionCompatActivity
import cn.galsalor.permission.PermissionHelper
import cn.galsalor.protocol.model.ClassInfo
import cn.galsalor.protocol.model.ClassRoomInfo
import cn.galsalor.protocol.model.CrBaseOperation
import cn.galsalor.protocol.model.CrDefaultSettingUser
import cn.galsalor.protocol.model.CrMemberInfo
import cn.galsalor.protocol.model.FootPath
import cn.galsalor.protocol.model.Palette
import com.growingio.android.sdk.autoburry.VdsAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.alert
import org.jetbrains.anko.indeterminateProgressDialog
import java.io.File
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Acts as a NotifyListener so LogicHub can call the on...Response and on...Received methods below.
 * The listener is added only in enterClassRoom, after the views exist, and is removed first in
 * onDestroy, so notifications reach this class only while its controllers are alive.
 */
class ClassRoomActivity : PermissionCompatActivity(), NotifyMessageHandler.NotifyListener {
    private val TAG = ClassRoomActivity::class.java.name

    /**
     * Static accessors let helper classes that are built with this activity (listeners, runnables,
     * dialog builders) reach its private members. exitClassRoomStatic and reportDeviceStateStatic
     * forward their arguments unchanged.
     */
    companion object {
        fun getTag(activity: ClassRoomActivity) = activity.TAG
        fun getLoginId(activity: ClassRoomActivity) = activity.loginId
        fun getPopupWindow(activity: ClassRoomActivity) = activity.popupWindow
        fun getDocumentController(activity: ClassRoomActivity) = activity.documentController
        fun getVideoAreaManager(activity: ClassRoomActivity) = activity.videoAreaManager
        fun getThemeController(activity: ClassRoomActivity) = activity.themeController
        fun getWhiteboardController(activity: ClassRoomActivity) = activity.whiteboardController
        fun exitClassRoomStatic(activity: ClassRoomActivity, reason: Byte) = activity.exitClassRoom(reason)
        fun reportDeviceStateStatic(activity: ClassRoomActivity, action: Int, remark: String?) = activity.reportDeviceState(action, remark)
    }
    /**
     * Every controller stays null until setupClassRoomViews runs after entry. All later uses go
     * through ?., so palettes or operations that arrive before entry, or after release, are
     * dropped instead of failing.
     */
    var videoAreaManager: LiveViewManager? = null
    private var classInfoView: ClassStatusBar? = null
    var whiteboardController: BigBlackboardView? = null
    private var themeController: ClassSkinManager? = null
    private var toolsController: ClassroomToolView? = null
    var menuController: RightMenuView? = null
    private var questionController: QuestionManager? = null
    var documentController: DocumentManager? = null
    private var smallBlackboardController: SmallBlackboardController? = null
    var tabBlackboardController: BoardPresenter? = null
    private var laserPenController: DownloadFileHolder? = null
    /**
     * Registered in onCreate and unregistered in onDestroy. It leaves the class on system events
     * that take the room off screen, and it tracks audio output changes so reportDeviceState can
     * upload the current output.
     */
    private val sysReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null) {
                when (action) {
                    Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> {
                        val reason = intent.getStringExtra("reason")
                        // Only these three reason extras trigger an exit with reason 0. Any other
                        // reason for closing system dialogs, or a missing reason, is ignored.
                        if ("homekey" == reason ||
                                "recentapps" == reason ||
                                "lock" == reason) {
                            exitClassRoom(0)
                        }
                    }
                    Intent.ACTION_SCREEN_OFF -> {
                        exitClassRoom(0)
                    }
                    Intent.ACTION_HEADSET_PLUG -> {
                        // A state extra of 1 means plugged in. Any other value, including the
                        // default 0 when the extra is missing, counts as unplugged. Action 2 is
                        // then reported with the new output.
                        val headset = intent.getIntExtra("state", 0)
                        headsetConnected = headset == 1
                        // 上报音频设备变化
                        reportDeviceState(2, null)
                    }
                    BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED -> {
                        val state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1)
                        // Intermediate states such as connecting or disconnecting are skipped, so
                        // bluetoothConnected always holds the last settled state and no report is
                        // sent for transitions.
                        if (state == BluetoothAdapter.STATE_CONNECTED || state == BluetoothAdapter.STATE_DISCONNECTED) {
                            bluetoothConnected = state == BluetoothAdapter.STATE_CONNECTED
                            reportDeviceState(2, null)
                        }
                    }
                }
            }
        }
    }
    /**
     * Ratio terms used by computeLayoutSizes: the room is forced to 16 units wide by 9 units high
     * inside the real screen.
     */
    private val aspectWidth = 16
    private val aspectHeight = 9
    private val requestCodeFirst = 1024
    private val requestCodeSecond = 1025
    private val requestCodeThird = 1026
    private var menuWidth = 0
    private var menuHeight = 0
    private var contentOffsetX = 0
    /**
     * Slot 0 is the room width, 1 the room height, 2 the status bar height, 3 the band between
     * status bar and drawing area, and 4 the drawing area height. The same array instance is
     * handed to many controllers, so it must be filled by computeLayoutSizes before any controller
     * is built.
     */
    private val layoutSizes = IntArray(5)
    private var decorView: View? = null

    /**
     * 画笔颜色选择窗
     */
    var penColorWindow: PenColorPopup? = null

    private val penColorListener = ClassRoomPlaybackListener(this)

    private val toolsListener = ToolPalettePublisher(this)

    /**
     * 白板视图操作监听器
     */
    private val drawingListener: DrawingConfigListener = DrawingViewListener(this)

    /**
     * 云盘文件操作监听器
     */
    private var popupListener: ClassroomPanel.CloudCallback = ClassRoomFileListener(this)

    /**
     * Starts at 1 and is overwritten from ClassInfo.type in applyClassSettings. exitClassRoom
     * reads it to decide whether evaluation is offered.
     */
    private var classType = 1L
    /**
     * Defaults to 6 and is replaced by applyClassSettings when a class setting has bit 2 set.
     */
    private var maxSetNum = 6 //最大举手数

    /**
     * 教室成员列表
     */
    var memberWindow: ClassRoomRosterWindow? = null

    /**
     * Read from the intent extra "identify", with -1 when the extra is missing. exitClassRoom
     * compares it with 1, 3 and 4, and uploadScreenshot treats 3 as a teacher.
     */
    var identity: Byte = 0
    private var loginId: Long = 0
    /**
     * Must be assigned through classRoomInfo before enterClassRoom runs. Every handler below reads
     * it directly, and a read before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var enterClassRoomResponse: ClassRoomInfo

    /**
     * Public view of the lateinit backing field; assigning it replaces the room data that all
     * handlers read.
     */
    var classRoomInfo: ClassRoomInfo get() = enterClassRoomResponse; set(value) { enterClassRoomResponse = value }

    /**
     * Set only by sysReceiver. getAudioOutputName ranks Bluetooth above the headset, so with both
     * connected the report names Bluetooth.
     */
    private var bluetoothConnected = false
    private var headsetConnected = false

    /**
     * Holds only the latest device-report subscription; each report replaces the reference to the
     * previous one.
     */
    private var classRoomDisposable: Disposable? = null

    /**
     * Holds the latest screenshot upload. releaseControllers disposes it if it is still running,
     * so a result cannot arrive after the views are gone.
     */
    private var screenshotDisposable: Disposable? = null

    /**
     * Becomes true when the first init frame for this lesson arrives, and is passed to the laser
     * pen's award display.
     */
    private var framesLoaded = false

    var lossFrameCount = 0

    private var initialized = true

    /**
     * Checked in onCreate and again in onGranted. The room is initialised only when all four are
     * held.
     */
    val requiredPermissions = arrayOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")

    /**
     * 授予权限
     */
    override fun onGranted(permissions: Array<out String>) {
        // The grant callback can deliver only some of the permissions, so the full set is checked
        // again. Initialisation runs only when nothing is missing; otherwise an explanatory dialog
        // is shown.
        if (PermissionHelper.hasPermissions(this, requiredPermissions)) {
            //获取到了权限，进行教室初始化操作
            initClassRoom()
        } else {
            alert(PermissionDialogBuilder(this)).show()
        }
    }

    /**
     * 被拒绝权限
     */
    override fun onDenied(permissions: Array<out String>) {
        // Logs each refused permission before the refusal dialog is shown.
        for (permission in permissions) {
            Log.i(TAG, "denied :$permission")
        }
        alert(PermissionDialogBuilder2(this)).show()
    }

    /**
     * 成员奖杯次数，按用户 id 保存
     */
    private var awardTimesByUid = ConcurrentHashMap<Long, Int>()

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Remote WebView debugging follows the SDK's balancingEnabled flag. The SDK instance must
        // already exist, or the !! throws.
        WebView.setWebContentsDebuggingEnabled(SdkConfig.instance!!.balancingEnabled)
        super.onCreate(savedInstanceState)
        // The no-title feature is requested before setContentView, as Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setupWindowFlags()
        setContentView(R.layout.activity_class_room)

        // Registered before anything can post, so ClassRoomEvent and LossFrameEvent are received
        // from the start; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        decorView = window.decorView

        SoftKeyboardDetector().attachTo(decorView).setListener(RoomVisibilityListener(this))

        // The picker is created before the permission branch so that the lateinit mCameraPicker
        // exists even when the room never initialises, because onDestroy calls release on it
        // unconditionally.
        initCameraPicker(savedInstanceState)
        // With every permission already held the room starts at once. Otherwise it starts from
        // onGranted after the user answers.
        if (PermissionHelper.hasPermissions(this, requiredPermissions)) {
            initClassRoom()
        } else {
            PermissionHelper.requestPermissions(this, requiredPermissions)
        }

        // The receiver is registered whatever the permission outcome, matching the unconditional
        // unregister in onDestroy.
        registerSystemReceiver()
        // When the CDN speed monitor closes, ExitRoomAction is run with this activity.
        CdnSpeedMonitor.setCloseCallback(ExitRoomAction(this))
    }

    override fun onDestroy() {
        // Removing the connection listener first stops notifications from reaching controllers
        // that are released a few lines later. The loading dialog is dismissed before the window
        // goes away.
        LogicHub.removeConnectionListener(this)
        loadingDialog?.dismiss()
        mCameraPicker.release()
        releaseControllers()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        unregisterSystemReceiver()
        // The SDK manager is told the class has ended only after the activity's own cleanup has
        // finished.
        ClassInSdkManager.exitClass()
    }

    override fun onResume() {
        super.onResume()
        // Immersive flags are applied again on every resume, because the system bars can reappear
        // while the activity is in the background.
        setupWindowFlags()
    }

    internal var popupWindow: ClassroomPanel? = null

    internal var shareHintWindow: SettingsPopup? = null

    /**
     * 音量管理对话框
     */
    private var voiceDialog: AudioVoiceManagerDialog? = null

    /**
     * 加载框
     */
    private var loadingDialog: ProgressDialog? = null

    /**
     * 拍照/相册选择辅助类
     */
    private lateinit var mCameraPicker: CameraPickerHelper

    /**
     * 取回的媒体类型:1:白板图片、2:自定义表情、3:教室背景
     */
    internal var pendingMediaType = 0

    private var shareHintListener: SettingsPopup.SettingsListener = MicCameraStateListener(this)

    /**
     * 媒体音量变更监听器
     */
    private val mediaVoiceListener: AudioVoiceManagerDialog.VolumeChangeListener = VolumeChangeListener(this)

    /**
     * 返回键响应
     */
    override fun onBackPressed() {
        // Back does not finish directly; it opens a confirmation dialog whose builder receives
        // this activity.
        alert(QuitConfirmDialogBuilder(this)).show()
    }

    /**
     * 音量键弹出音量管理对话框
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The decision uses the event's key code rather than the keyCode parameter. A null event
        // yields null, which matches no volume key, so super handles it.
        val eventKeyCode = event?.keyCode
        if (eventKeyCode != KeyEvent.KEYCODE_VOLUME_DOWN && eventKeyCode != KeyEvent.KEYCODE_VOLUME_UP
                && eventKeyCode != KeyEvent.KEYCODE_VOLUME_MUTE) {
            return super.onKeyDown(keyCode, event)
        }
        // The volume dialog is created once and then shown again only when it is not already
        // added. Returning true marks volume keys as handled here, so super's default handling is
        // skipped.
        if (voiceDialog == null) {
            voiceDialog = AudioVoiceManagerDialog.Builder(this).setMediaVoiceListener(mediaVoiceListener).show()
        } else if (!voiceDialog!!.isAdded) {
            voiceDialog?.showInActivity(this)
        }
        return true
    }

    //网络监听转发至教室
    @Subscribe
    fun onClassRoomEvent(event: ClassRoomEvent) {
        // Being kicked out of the login exits with reason 0, the only reason that can lead to
        // evaluation. A server interruption exits with reason 1. Other events are ignored.
        when (event) {
            ClassRoomEvent.LOGIN_KICK_OUT -> exitClassRoom(0)
            ClassRoomEvent.MSG_SERVER_INTERRUPT -> exitClassRoom(1)
            else -> {
            }
        }
    }

    /**
     * 上报音视频丢帧
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LossFrameEvent?) {
        // Runs on the main thread. Each loss type forwards its payload cast to LossFrame, and a
        // payload of another type throws ClassCastException.
        if (event == null) {
            return
        }
        when (event.type) {
            LossFrameEvent.Event.LOSS_AUDIO_FRAME -> reportLossAudioFrame(event.payload as LossFrame)
            LossFrameEvent.Event.LOSS_VIDEO_FRAME -> reportLossVideoFrame(event.payload as LossFrame)
            LossFrameEvent.Event.LOSS_SHARE_AUDIO_FRAME -> reportLossShareAudioFrame(event.payload as LossFrame)
            LossFrameEvent.Event.LOSS_SHARE_VIDEO_FRAME -> reportLossShareVideoFrame(event.payload as LossFrame)
            else -> {
            }
        }
    }

    /**
     * 处理拍照和相册数据
     *
     * @param requestCode 操作代码
     * @param resultCode  操作结果状态
     * @param data        相关数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the picker's two request codes are handled here. A cancelled or failed result
        // clears pendingMediaType so that promptMediaSource accepts a new request.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CameraPickerHelper.REQUEST_CODE_FIRST || requestCode == CameraPickerHelper.REQUEST_CODE_SECOND) {
            if (resultCode == Activity.RESULT_OK) {
                mCameraPicker.handleResult(this, requestCode, resultCode, data)
            } else {
                //取消操作，取消引用
                pendingMediaType = 0
            }
        }
    }

    /**
     * 获取内容解析器
     */
    fun getResolver(): ContentResolver = applicationContext.contentResolver

    /**
     * 结束当前教室页面
     *
     * @param reason 结束教室的原因
     */
    fun exitClassRoom(reason: Byte) {
        // The exit reason is sent to the server first, when a message engine exists. Only reason 0
        // with fallbackEnabled can route to evaluation; every other reason finishes directly.
        CdnSpeedMonitor.stop()
        LogicHub.core.msgEngine?.let {
            LogicHub.media.sendRoomState(it, SdkConfig.instance!!.lessonId, SdkConfig.instance!!.courseId, SdkConfig.instance!!.schoolId, reason)
        }
        if (SdkConfig.instance!!.fallbackEnabled && reason.toInt() == 0) {
            // Evaluation is offered for class types 1 and 3 when identity is 1, 3 or 4, and for
            // class type 4 when identity is 1 or 4. For example, classType 4 with identity 3 fails
            // this check and simply finishes.
            val canEvaluate = ((classType == 1L || classType == 3L) &&
                    (identity.toInt() == 1 || identity.toInt() == 3 || identity.toInt() == 4)) ||
                    (classType == 4L && (identity.toInt() == 1 || identity.toInt() == 4))
            if (!canEvaluate) {
                finish()
                return
            }
            // If no skin manager exists, no evaluation is shown and the method falls through to
            // finish. If the skin is not loaded, only class type 1 opens evaluation. If the skin
            // is loaded, evaluation opens only when the comment view is visible.
            val skinManager = themeController
            if (skinManager != null) {
                if (!skinManager.isSkinLoaded()) {
                    if (classType == 1L) {
                        finishWithEvaluation()
                    } else {
                        finish()
                    }
                    return
                }
                if (skinManager.isCommentVisible()) {
                    finishWithEvaluation()
                }
            }
        }
        finish()
    }

    // 更新时钟显示
    private fun updateClockPalette(palette: Palette) {
        if (palette.size > 0) {
            val clock = TeachingAidkitClock()
            clock.decode(palette.data)
            toolsController?.showClock(clock)
        } else {
            toolsController?.hideClock()
        }
    }

    // 更新随机骰子显示
    private fun updateDicePalette(palette: Palette) {
        // An empty dice palette resets the dice rather than hiding it.
        if (palette.size > 0) {
            val dice = TeachingAidkitDice()
            dice.decode(palette.data)
            toolsController?.showDice(dice)
        } else {
            toolsController?.resetDice()
        }
    }

    /**
     * 更新小黑板
     *
     * @param palette 数据包
     */
    private fun updateBlackboardPalette(palette: Palette) {
        // Non-empty data replaces the small blackboard state; an empty palette removes the board.
        if (palette.size > 0) {
            val blackBoardGlobalData = SmallBlackboard()
            blackBoardGlobalData.decode(palette.data)
            smallBlackboardController?.applyState(blackBoardGlobalData)
        } else {
            smallBlackboardController?.removeBoard()
        }
    }

    /**
     * 计算不同部分的尺寸
     */
    private fun computeLayoutSizes() {
        //计算这个页面应该绘制的最大比例
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The defaultDisplay size can exclude system bars. The reflective getRealMetrics call
        // replaces only the width with the real width. If the call fails, the exception is
        // swallowed and the default width is kept.
        var width = wm.defaultDisplay.width
        val height = wm.defaultDisplay.height
        val display = wm.defaultDisplay
        //为获取屏幕真实宽度
        val metrics = DisplayMetrics()
        try {
            val displayClass = Class.forName("android.view.Display")
            val method = displayClass.getMethod("getRealMetrics", DisplayMetrics::class.java)
            method.invoke(display, metrics)
            width = metrics.widthPixels
        } catch (e: Exception) {
        }

        // After these lines longSide holds the longer edge and width holds the shorter edge,
        // whatever the orientation.
        val longSide = if (width > height) width else height
        if (height < width) {
            width = height
        }

        //必须是16:9
        val scaledLong = longSide * aspectHeight
        val scaledShort = aspectWidth * width
        if (scaledLong > scaledShort) {
            //屏幕比16:9宽，高度取原来的大小
            layoutSizes[0] = scaledShort / aspectHeight
            layoutSizes[1] = width
        } else if (scaledLong < scaledShort) {
            //屏幕比16:9窄，宽度取原来的大小
            layoutSizes[0] = longSide
            layoutSizes[1] = scaledLong / aspectWidth
        } else {
            layoutSizes[0] = longSide
            layoutSizes[1] = width
        }

        // The status bar takes 3.33% of the room height and the drawing area 81.94%; the rest goes
        // to slot 3. With a height of 1080: slot 2 is 35, slot 4 is 884, and slot 3 is
        // 1080-35-884=161.
        layoutSizes[2] = (layoutSizes[1] * 0.0333).toInt()
        layoutSizes[4] = (layoutSizes[1] * 0.8194).toInt()
        layoutSizes[3] = layoutSizes[1] - layoutSizes[2] - layoutSizes[4]

        // The menu is 71dp narrower than the room and 20dp shorter than the drawing area; both
        // values are converted to pixels for this screen density.
        menuWidth = layoutSizes[0] - DensityUtil.toPx(this@ClassRoomActivity, 71f)
        menuHeight = layoutSizes[4] - DensityUtil.toPx(this@ClassRoomActivity, 20f)

        contentOffsetX = (width - layoutSizes[1]) / 2 + layoutSizes[2] + layoutSizes[3]

        // The room frame's parent must use RelativeLayout.LayoutParams, and the inner areas
        // FrameLayout.LayoutParams. A different parent layout in the XML makes these casts throw
        // ClassCastException.
        var layoutParams = findViewById<FrameLayout>(R.id.class_in_room)!!.layoutParams
        (layoutParams as RelativeLayout.LayoutParams).height = layoutSizes[1]
        layoutParams.width = layoutSizes[0]
        findViewById<FrameLayout>(R.id.class_in_room)!!.layoutParams = layoutParams

        /**设置左侧上面信息框的信息 */
        layoutParams = findViewById<RelativeLayout>(R.id.class_in_room_state_area_rl)!!.layoutParams
        (layoutParams as FrameLayout.LayoutParams).height = layoutSizes[2]
        findViewById<RelativeLayout>(R.id.class_in_room_state_area_rl)!!.layoutParams = layoutParams

        layoutParams = findViewById<FrameLayout>(R.id.class_in_room_video_area_ll)!!.layoutParams
        (layoutParams as FrameLayout.LayoutParams).height = layoutSizes[1] - layoutSizes[2]
        // The video area starts just below the status bar, so its top margin is slot 2 and its
        // height is the rest of the room.
        layoutParams.setMargins(0, layoutSizes[2], 0, 0)
        findViewById<FrameLayout>(R.id.class_in_room_video_area_ll)!!.layoutParams = layoutParams

        layoutParams = findViewById<RelativeLayout>(R.id.class_in_room_drawing_area_rl)!!.layoutParams
        (layoutParams as FrameLayout.LayoutParams).height = layoutSizes[4]
        // The drawing area is pinned to the bottom by a top margin of room height minus drawing
        // height: 1080-884=196 in the example above.
        layoutParams.setMargins(0, layoutSizes[1] - layoutSizes[4], 0, 0)
        findViewById<RelativeLayout>(R.id.class_in_room_drawing_area_rl)!!.layoutParams = layoutParams
        //设置菜单列表高度
        findViewById<RelativeLayout>(R.id.menu_layout)!!.layoutParams = layoutParams

        // The tools overlay covers exactly the drawing area. The document and small-board layers
        // below cover the full room height.
        findViewById<FrameLayout>(R.id.class_in_room_tools_area_fl)!!.layoutParams = (findViewById<FrameLayout>(R.id.class_in_room_tools_area_fl)!!.layoutParams as FrameLayout.LayoutParams)
                .apply {
                    this.height = layoutSizes[4]
                    this.setMargins(0, layoutSizes[1] - layoutSizes[4], 0, 0)
                }

        findViewById<FrameLayout>(R.id.class_in_room_document_rl)!!.layoutParams = (findViewById<FrameLayout>(R.id.class_in_room_document_rl)!!.layoutParams as FrameLayout.LayoutParams)
                .apply {
                    this.height = layoutSizes[1]
                }

        findViewById<FrameLayout>(R.id.class_in_room_small_draw_fl)!!.layoutParams = (findViewById<FrameLayout>(R.id.class_in_room_small_draw_fl)!!.layoutParams as FrameLayout.LayoutParams)
                .apply {
                    this.height = layoutSizes[1]
                }

        //禁止状态框只在底部显示
        findViewById<FrameLayout>(R.id.class_in_forbidden_box)!!.layoutParams = (findViewById<FrameLayout>(R.id.class_in_forbidden_box)!!.layoutParams as FrameLayout.LayoutParams)
                .apply {
                    this.height = layoutSizes[4]
                    this.gravity = Gravity.BOTTOM
                }
    }

    /**
     * 初始化教室
     */
    private fun initClassRoom() {
        // The loading dialog cannot be dismissed by touching outside it. It closes when the last
        // init frame arrives, or in onDestroy.
        loadingDialog = indeterminateProgressDialog(R.string.loading_content, R.string.loading_title, null).apply {
            this.setCanceledOnTouchOutside(false)
        }
        // The ids must be read from the intent into SdkConfig before the enter request uses them,
        // and the sizes must be computed before the controllers that share layoutSizes are built.
        readIntentExtras()
        computeLayoutSizes()

        //进入教室
        LogicHub.core.msgEngine?.let {
            // EnterRoomResponseHandler receives the reply. Without a message engine nothing is
            // sent, and enterClassRoom is not reached from here.
            LogicHub.media.sendDeviceInfo(it, SdkConfig.instance!!.lessonId, SdkConfig.instance!!.courseId, SdkConfig.instance!!.schoolId, true, true, EnterRoomResponseHandler(this))
        }
    }

    /**
     * 进入教室成功后的处理
     */
    fun enterClassRoom() {
        // The error state is set to code 0 with a fixed message before the views are built.
        LogicHub.dataDepot.errorState.data = ErrorCode(0, "\u6210\u529f\u8fdb\u5165\u6559\u5ba4")
        RoomActivityHolder.attach(this)
        setupClassRoomViews()
        // The connection listener is added only after setupClassRoomViews, so the first
        // notifications already find their controllers. The room status request that follows makes
        // the server send the current state.
        LogicHub.addConnectionListener(this)
        LogicHub.core.msgEngine?.let {
            LogicHub.media.sendRoomStatus(it, SdkConfig.instance!!.lessonId, SdkConfig.instance!!.courseId, SdkConfig.instance!!.schoolId)
        }
        CdnSpeedMonitor.start()
    }

    /**
     * 初始化激光笔视图
     */
    private fun initLaserPen() {
        laserPenController = DownloadFileHolder()
        // The laser pen layer gets the shared layoutSizes array so that it can map positions into
        // the room.
        laserPenController?.init(this, findViewById<FrameLayout>(R.id.class_in_room_laser_pen_fl)!!, layoutSizes)
    }

    /**
     * 右边栏菜单监听器
     */
    private var menuListener: RightMenuView.RightMenuListener = MenuControlHandler(this)

    /**
     * 初始化右边栏菜单
     */
    private fun initMenuController() {
        // Needs identity and noTalking, which setupClassRoomViews sets before calling this, and
        // menuWidth and menuHeight from computeLayoutSizes.
        menuController = RightMenuView(identity, noTalking)
        menuController?.setListener(menuListener)
        menuController?.initView(this@ClassRoomActivity, findViewById<RelativeLayout>(R.id.menu_layout), enterClassRoomResponse,
                findViewById<RelativeLayout>(R.id.class_in_room_drawing_area_rl), decorView, menuWidth, menuHeight)
    }

    /**
     * 初始化教室小黑板交互
     */
    private fun initSmallBlackboard() {
        smallBlackboardController = SmallBlackboardController()
        // The small blackboard and the tab blackboard both use the class_in_room_small_draw_fl
        // container.
        smallBlackboardController?.init(this@ClassRoomActivity,
                findViewById<FrameLayout>(R.id.class_in_room_small_draw_fl), layoutSizes,
                SdkConfig.instance!!.lessonId, SdkConfig.instance!!.courseId, SdkConfig.instance!!.schoolId)
    }

    /**
     * 初始化教室标签式黑板交互
     */
    private fun initTabBlackboard() {
        tabBlackboardController = BoardPresenter()
        tabBlackboardController?.init(this@ClassRoomActivity,
                findViewById<FrameLayout>(R.id.class_in_room_small_draw_fl), layoutSizes, identity,
                SdkConfig.instance!!.lessonId, SdkConfig.instance!!.courseId, SdkConfig.instance!!.schoolId)
    }

    /**
     * 设置教室的相关信息
     */
    private fun setupClassRoomViews() {
        val roomInfo = enterClassRoomResponse
        // first throws NoSuchElementException if the logged-in uid is missing from the room's user
        // list, which aborts entry.
        val currentInfo = roomInfo.userList.first { it.uid == loginId }
        // Class settings go first so that classType and maxSetNum are set before any controller
        // reads them. noTalking must be set before initMenuController.
        applyClassSettings(enterClassRoomResponse.classInfo)
        noTalking = currentInfo.isNoTalking()
        initClassInfoView(roomInfo.classInfo)
        initWhiteboardController(roomInfo)  //初始化白板视图
        //设置视频布局的数量
        initVideoAreaManager(roomInfo.userList)
        //设置抢答器
        initQuestionController(roomInfo)
        // The skin manager receives videoAreaManager?.videoView, so it has to be built after
        // initVideoAreaManager.
        initThemeController(roomInfo)
        initToolsController(roomInfo)  //初始化工具视图
        initDocumentController(currentInfo)
        initLaserPen()
        initTabBlackboard()
        initSmallBlackboard()
        initMenuController()
    }

    /**
     * 注销所有控制器
     */
    private fun releaseControllers() {
        // Tears down only what setupClassRoomViews built, and detaches this activity from
        // RoomActivityHolder. Controllers that were never built are skipped through ?..
        videoAreaManager?.release()
        whiteboardController?.release()
        documentController?.release()
        tabBlackboardController?.destroy()
        smallBlackboardController?.destroy()
        RoomActivityHolder.detach()
        val disposable = screenshotDisposable
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
        laserPenController?.release()
    }

    /**
     * 获取教室类型
     */
    fun getClassType(): Long {
        return classType
    }

    /**
     * 获取最大举手数
     */
    fun getMaxSetNum(): Int {
        return maxSetNum
    }

    /**
     * 获取菜单高度
     */
    fun getMenuHeight(): Int {
        return menuHeight
    }

    /**
     * 获取菜单宽度
     */
    fun getMenuWidth(): Int {
        return menuWidth
    }

    private fun handleWebcamPalette(palette: Palette) {
        // The exact key webcamPositionGlobal carries the global camera mode; any other
        // webcamPosition key carries data for one camera. Empty palettes are ignored in both
        // cases.
        if (palette.color == "webcamPositionGlobal") {
            if (palette.size > 0) {
                val webcamGlobalData = WebCamGlobalData()
                webcamGlobalData.decode(palette.data)
                videoAreaManager?.setWebCamMode(webcamGlobalData)
            }
        } else {
            if (palette.size > 0) {
                val webcamData = WebCamData()
                webcamData.decode(palette.data)
                videoAreaManager?.updateWebCam(webcamData)
            }
        }
    }

    /**
     * 显示或移除屏幕共享提示
     */
    private fun handleBlackboardPalette(palette: Palette) {
        // The hint view is inflated once and cached. It is added only when it has no parent, so
        // repeated non-empty palettes do not stack copies. An empty palette clears every child of
        // the forbidden box.
        if (palette.size > 0) {
            if (screenShareHintView == null) {
                screenShareHintView = LayoutInflater.from(this).inflate(R.layout.layout_new_screen_share_hint, findViewById<FrameLayout>(R.id.class_in_forbidden_box), false)
            }
            if (screenShareHintView?.parent == null) {
                findViewById<FrameLayout>(R.id.class_in_forbidden_box)!!.addView(screenShareHintView)
            }

        } else {
            findViewById<FrameLayout>(R.id.class_in_forbidden_box)!!.removeAllViews()
        }
    }

    private var screenShareHintView: View? = null

    /**
     * 初始化视频布局
     */
    private fun initVideoAreaManager(list: List<CrMemberInfo>) {
        // The video area is seeded with the member list from the enter response; later joins and
        // leaves arrive through the notification handlers.
        videoAreaManager = LiveViewManager(this, findViewById<FrameLayout>(R.id.class_in_room_video_area_ll)!!, layoutSizes, identity).apply {
            this.setMembers(list)
        }
    }

    /**
     * 初始化背景皮肤控制器
     */
    private fun initThemeController(roomInfo: ClassRoomInfo) {
        // The skin manager needs the school and lesson ids together with the background, status,
        // root, video and edit views, because it restyles all of them. Its listener is set before
        // loadSkin so that it catches the load result.
        themeController = ClassSkinManager(this, SdkConfig.instance!!.schoolId, SdkConfig.instance!!.lessonId,
                findViewById<FrameLayout>(R.id.fl_drawbackground), findViewById<RelativeLayout>(R.id.class_in_room_state_area_rl), findViewById<RelativeLayout>(R.id.class_room_root), videoAreaManager?.videoView, findViewById<FrameLayout>(R.id.fl_edt))
        themeController?.setSkinListener(ThemePaletteListener(this))
        themeController?.loadSkin()
    }

    /**
     * 获取分享监听器实现
     */
    fun getShareHintListener(): SettingsPopup.SettingsListener {
        return shareHintListener
    }

    /**
     * 获取云盘文件操作监听器
     */
    fun getPopupListener(): ClassroomPanel.CloudCallback {
        return popupListener
    }

    /**
     * 初始化白板数据
     */
    private fun initWhiteboardController(roomInfo: ClassRoomInfo?) {
        if (roomInfo != null) {
            // The whiteboard receives drawingListener, so configuration changes flow back through
            // DrawingViewListener.
            whiteboardController = BigBlackboardView()
            whiteboardController?.init(this@ClassRoomActivity, SdkConfig.instance!!.lessonId, SdkConfig.instance!!.courseId, SdkConfig.instance!!.schoolId, findViewById<RelativeLayout>(R.id.class_in_room_drawing_area_rl), layoutSizes, identity, drawingListener)
        }
    }

    /**
     * 初始化课堂工具组件
     */
    private fun initToolsController(roomInfo: ClassRoomInfo?) {
        if (roomInfo != null) {
            // Tools draw in their own area but also get the small-board container, along with the
            // sizes, identity and login uid.
            toolsController = ClassroomToolView(this, findViewById<FrameLayout>(R.id.class_in_room_tools_area_fl)!!,
                    findViewById<FrameLayout>(R.id.class_in_room_small_draw_fl)!!, layoutSizes, identity, loginId)
            toolsController?.setToolListener(toolsListener)
        }
    }

    /**
     * 初始化课堂信息条数据
     * 信息条指课堂标题，时间等信息的条
     */
    private fun initClassInfoView(classInfo: ClassInfo?) {
        if (classInfo != null) {
            classInfoView = ClassStatusBar()
            classInfoView!!.initViews(this, findViewById<RelativeLayout>(R.id.class_in_room_state_area_rl)!!)
            classInfoView?.setTitle(classInfo.className)
            // The timer gets the offset between server time and local time in seconds. If
            // ServerClock reports 1000100 and the device reports 1000000, the offset passed is
            // 100.
            classInfoView?.startTimer((ServerClock.getInstance().currentTimeSeconds() - System.currentTimeMillis() / 1000).toInt(), classInfo.startTime)
        }
    }

    /***
     * 初始化抢答器小部件
     */
    private fun initQuestionController(list: ClassRoomInfo) {
        questionController = QuestionManager()
        questionController?.init(this@ClassRoomActivity, findViewById<FrameLayout>(R.id.class_in_room_question_fl), identity, list, layoutSizes)
    }

    /**
     * 设置视图为不可见，获取焦点
     */
    fun setupWindowFlags() {
        //保持屏幕常亮，不黑屏
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        //设置状态不可见
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Hides the status and navigation bars in sticky immersive mode; a swipe shows them
        // briefly and they hide again.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        //获取焦点
        window.decorView.isFocusable = true
        window.decorView.isFocusableInTouchMode = true
        window.decorView.requestFocus()
    }

    private fun handleShareWidgetPalette(palette: Palette) {
        // The exact key shareWidgetglobalData carries full-screen and minimized flags and is
        // decoded whatever its size. Other shareWidget keys restore one widget from a student
        // answer, or remove it when empty.
        if (palette.color == "shareWidgetglobalData") {
            val shareWidgetGlobalData = ShareWidgetGlobalData()
            shareWidgetGlobalData.decode(palette.data)
            documentController?.setFullScreenState(shareWidgetGlobalData.fullScreen)
            documentController?.setMinimized(shareWidgetGlobalData.isMinimize)
        } else {
            if (palette.size > 0) {
                val state = WidgetStudentAnswer()
                state.decode(palette.data)
                documentController?.restoreFromAnswer(state)
            } else {
                // 代表删除小部件，s指的是课件Id
                val s = substringFrom(palette.color, palette.color.lastIndexOf("t") + 1)
                documentController?.removeDocumentById(s)
            }
        }
    }

    private fun handleAwardPalette(palette: Palette, resetUserAwards: Boolean) {
        // The uid is the text after the 5-letter prefix "award". For award1024 the uid is 1024. A
        // blank suffix is skipped, and a non-numeric suffix makes parseLong throw
        // NumberFormatException.
        val uidString = palette.color.substring(5, palette.color.length)
        if (StringUtils.isBlank(uidString)) return
        val uid = java.lang.Long.parseLong(uidString)

        // first throws if the awarded uid is not in the room's user list.
        val userInfo = enterClassRoomResponse.userList.first { it.uid == uid }
        if (palette.size > 0) {  // 给用户添加奖杯
            val awards = Awards()
            awards.decode(palette.data)
            var updateInfo = -1  // 1：次数增加，0：次数不变，-1：其余情况
            val roster = memberWindow
            // Without a roster the counts live in awardTimesByUid. A live update marks 1 only when
            // the count rose; an init frame (resetUserAwards) stores the count and marks 0, so
            // restored awards are not treated as new.
            if (roster == null) {
                if (!resetUserAwards) {
                    val originTime: Int = awardTimesByUid[uid] ?: 0
                    if (originTime < awards.times) {
                        updateInfo = 1
                    }
                    awardTimesByUid[uid] = awards.times
                } else {
                    awardTimesByUid[uid] = awards.times
                    updateInfo = 0
                }
            } else {
                // With a roster, its stored count is compared with the new one. If the roster
                // holds 2 and the palette says 3, the result is 1; equal counts give 0; a lower
                // new count leaves -1. The roster is then updated and redrawn.
                val originTime = roster.getAward(uid)
                if (originTime < awards.times) {
                    updateInfo = 1
                } else if (originTime <= awards.times) {
                    updateInfo = 0
                }
                roster.setAward(uid, awards.times)
                roster.refreshAdapter()
            }

            val laserPen = laserPenController
            if (laserPen != null) {
                val viewWidth = videoAreaManager?.getViewWidth(uid)
                // The laser pen animates the award over the member's video tile, using that tile's
                // width and position. updateInfo tells it whether the count rose.
                laserPen.showAward(userInfo, loginId, awards, viewWidth!!, videoAreaManager?.getViewPosition(uid), framesLoaded, updateInfo)
            }
        } else {
            // An empty award palette sets the member's roster count to 0.
            memberWindow?.setAward(uid, 0)   // 移除用户的奖杯
            memberWindow?.refreshAdapter()
        }
    }

    /**
     * Returns the text from start to the end of the string. A start equal to the length gives an
     * empty result; when the searched character is missing, lastIndexOf returns -1 and the +1
     * makes the whole string the result.
     */
    private fun substringFrom(value: String, start: Int): String {
        return value.subSequence(start, value.length).toString()
    }

    /**
     * 处理清除数据包
     *
     * @param footPath 数据包
     */
    private fun handleFootPathClear(footPath: FootPath) {
        // A path starting with bb clears the main whiteboard. A WhiteBoard- path clears the
        // document whose id follows the first '-': WhiteBoard-42 gives 42. Other paths are
        // ignored.
        if (footPath.path.startsWith("bb")) {
            whiteboardController?.clearBoard()
        } else if (footPath.path.startsWith("WhiteBoard-")) {
            val id = substringFrom(footPath.path, footPath.path.indexOf('-') + 1)
            documentController?.setEraserForDocument(id)
        }
    }

    /**
     * 初始化课件组件
     */
    private fun initDocumentController(currentInfo: CrMemberInfo) {
        documentController = DocumentManager()
        // The document layer gets the room width and height plus the drawing area height, and the
        // current member's info.
        documentController?.init(this, findViewById<FrameLayout>(R.id.class_in_room_document_rl),
                layoutSizes[0], layoutSizes[1], layoutSizes[4],
                SdkConfig.instance!!.lessonId, SdkConfig.instance!!.courseId, SdkConfig.instance!!.schoolId,
                identity,
                currentInfo)
    }

    /**
     * 是否已关班
     */
    private var classCancelled = false

    /**
     * Handles foot paths from init frames. The WhiteBoard-TabBlackboard check is nested inside the
     * WhiteBoard- check, so tab paths reach the tab blackboard with the full path and never reach
     * the document id parsing.
     */
    private fun handleFootPathList(list: List<FootPath>) {
        for (footPath in list) {
            if (footPath.path.startsWith("bb")) {
                whiteboardController?.showFootPrints(footPath.footPrintList)
            } else if (footPath.path.startsWith("WhiteBoard-")) {
                if (footPath.path.startsWith("WhiteBoard-TabBlackboard")) {
                    tabBlackboardController?.addFootPrints(footPath.path, footPath.footPrintList)
                } else {
                    val id = substringFrom(footPath.path, footPath.path.indexOf('-') + 1)
                    documentController?.addFootPrints(id, footPath.footPrintList)
                }
            } else if (footPath.path.startsWith("WebApp") || footPath.path.startsWith("courseware")) {
                // Courseware ids are the text after the last 'e': for courseware77 the last 'e'
                // ends "courseware", giving 77.
                val id = substringFrom(footPath.path, footPath.path.lastIndexOf('e') + 1)
                documentController?.applyFootPrints(footPath.footPrintList, id)
            }
        }
    }

    override fun onRoomStateResponse(notice: RoomStateResponse) {
    }

    override fun onEditorAntMoveReceived(body: EditorAntMoveReceived) {
        // Keys starting with cstandalonepbbt belong to a small board whose numeric id follows the
        // last 't', as in cstandalonepbbt12 giving 12. parseLong throws on a non-numeric id. All
        // other keys go to the document layer.
        if (body.data.cave.startsWith("cstandalonepbbt")) {
            val cave = body.data.cave
            val id = cave.substring(body.data.cave.lastIndexOf("t") + 1)
            smallBlackboardController?.addContentList(java.lang.Long.parseLong(id), body.data.actionList)
        } else {
            documentController?.applyAntMove(body.data)
        }
    }

    override fun onTimeRangeReceived(body: TimeRangeReceived) {
        // This handler and the next two hand the body to a runnable posted on the room view.
        // View.post runs it on the UI thread, after this call returns.
        findViewById<FrameLayout>(R.id.class_in_room)!!.post(EquipmentUpdateRunnable(this, body))
    }

    override fun onEnterNotifyResponse(body: EnterNotifyResponse) {
        findViewById<FrameLayout>(R.id.class_in_room)!!.post(EnterNotifyRunnable(this, body))
    }

    override fun onThreeLongResponse(notify: ThreeLongResponse) {
        findViewById<FrameLayout>(R.id.class_in_room)!!.post(ResetClassRunnable(this, notify))
    }

    override fun onMemberListReceived(body: MemberListReceived) {
        // Lists for other courses, or lists that arrive after finishing, are ignored.
        if (isDestroyedOrFinishing() || body.room_id != SdkConfig.instance!!.courseId) {
            return
        }
        for (member in body.memberList) {
            val userInfo = enterClassRoomResponse.userList.firstOrNull { it.uid == member.uid }
            if (userInfo == null) {
                // An unknown member is built from the uid, identity and nick name, with every
                // other field zero or empty, and added to the room before the roster is told.
                val newMember = CrMemberInfo(member.uid, 0.toByte(), member.identity, 0L, 0, 0, 0L, member.nickName, "")
                enterClassRoomResponse.addUserInfo(newMember)
                memberWindow?.addMember(enterClassRoomResponse, member.uid)
            } else {
                memberWindow?.addMember(enterClassRoomResponse, userInfo.uid)
            }
        }
        // The roster is refreshed once after the whole list, with the room info that now includes
        // any new members.
        memberWindow?.setRoomInfo(enterClassRoomResponse)
        memberWindow?.refreshAdapter()
    }

    /**
     * 弹出拍照/相册选择
     */
    fun promptMediaSource(later: Int) {
        // Only one media request can be pending at a time; it is cleared on cancel, on a missing or
        // failed picture, or after the media is handled. Values of 0 or less are ignored.
        if (later > 0 && pendingMediaType <= 0) {
            pendingMediaType = later
            val items = listOf(getString(R.string.camera), getString(R.string.album))
            alert(ChooseDialogBuilder(this, items)).show()
        }
    }

    /**
     * 用户列表改变
     */
    override fun onUserListReceived(notify: UserListReceived) {
        if (isDestroyedOrFinishing()) {
            return
        }
        // Each listed member that is known is removed from the roster. The roster is refreshed
        // once per entry, so an empty list causes no refresh.
        for (cr in notify.memberList) {
            val userInfo = enterClassRoomResponse.userList.firstOrNull { it.uid == cr.uid }
            if (userInfo != null) {
                memberWindow?.removeMember(userInfo)
            }
            memberWindow?.setRoomInfo(enterClassRoomResponse)
            memberWindow?.refreshAdapter()
        }
    }

    override fun onClassRoomInitResponse(notify: ClassRoomInitResponse) {
        if (isDestroyedOrFinishing()) {
            return
        }

        // Init frames for other lessons are ignored. Palettes here run with resetUserAwards true,
        // so restored awards are stored without being treated as new.
        if (notify.data.cid == SdkConfig.instance!!.lessonId) {
            framesLoaded = true
            handlePalettes(notify.data.paletteList, true)
            handleFootPathList(notify.data.footPathList)
            // The loading dialog closes only on the last frame: with frameCount 3 it closes when
            // frameIndex reaches 2.
            if (notify.data.frameIndex == notify.data.frameCount - 1) {
                loadingDialog?.dismiss()
            }
        }
    }

    override fun onPaletteResponse(body: PaletteResponse) {
        if (!isDestroyedOrFinishing() && body.data.cid == SdkConfig.instance!!.lessonId) {
            // Live palette updates use the default resetUserAwards of false, so raised award
            // counts can animate.
            handlePalettes(body.data.paletteList)
        }
    }

    override fun onDefaultSettingInfoResponse(l: Long, body: DefaultSettingInfoResponse) {
        // Room-wide setting changes go to the video area and to the roster's all-mute handling;
        // this handler has no destroyed check.
        videoAreaManager?.onDefaultSettingChanged(body.data)
        memberWindow?.onAllMuteChanged(body.data)
    }

    override fun onFootPathResponse(body: FootPathResponse) {
        if (isDestroyedOrFinishing()) {
            return
        }
        if (body.data.cid == SdkConfig.instance!!.lessonId) {
            // Live foot paths carry a crumb flag and go through handleFootPaths, unlike init
            // frames, which go through handleFootPathList.
            handleFootPaths(body.data.footPathList)
        }
    }

    override fun onOperationResponse(l: Long, body: OperationResponse) {
        if (isDestroyedOrFinishing()) {
            return
        }
        videoAreaManager?.onMuteChanged(body)
        memberWindow?.onMuteChanged(body.operation)
    }

    override fun onBaseOperationSequenceResponse(l: Long, body: BaseOperationSequenceResponse) {
        if (isDestroyedOrFinishing()) {
            return
        }
        videoAreaManager?.onStageChanged(body)
        memberWindow?.onStageChanged(body.operation)
    }

    override fun onOperationResponse2(l: Long, notify: OperationResponse2) {
        if (isDestroyedOrFinishing()) {
            return
        }
        // The target member and the sender, whose uid is l, are looked up in the room; either can
        // be null when unknown.
        val destMemberInfo = enterClassRoomResponse.getUserInfo(notify.operation.targetUid)
        val srcMemberInfo = enterClassRoomResponse.getUserInfo(l)
        menuController?.onTalkStatusChanged(destMemberInfo, srcMemberInfo, notify.operation.operation)
    }

    override fun onOperationAckResponse(l: Long, body: OperationAckResponse) {
        if (isDestroyedOrFinishing()) {
            return
        }
        val userInfo = enterClassRoomResponse.getUserInfo(body.operation.targetUid)
        // Any non-zero operation marks the target as allowed to draw on the board, in the shared
        // room data.
        userInfo?.setAuthBoard(body.operation.operation.toInt() != 0)

        // Local drawing rights change only when the operation targets this user in this school,
        // course and lesson, and only an operation of exactly 1 grants them.
        if (matchesOperation(body.operation, SdkConfig.instance!!.lessonId, SdkConfig.instance!!.courseId, SdkConfig.instance!!.schoolId, loginId)) {
            applyBoardAuth(body.operation.operation.toInt() == 1)
        }
        videoAreaManager?.onBlackBoardAuthChanged(body)
        memberWindow?.onRefresh(body)
    }

    override fun onMemberBasicResponse(body: MemberBasicResponse) {
        if (isDestroyedOrFinishing() || !matchesRoomIds(body.data.sid, body.data.courseId, body.data.cid)) {
            return
        }
        // A member leaving is marked offline; first throws if the uid is unknown. When the leaver
        // is the logged-in user, the activity exits with reason 1.
        val memberInfo = enterClassRoomResponse.userList.first { it.uid == body.data.uid }
        memberInfo.online = 0.toByte()
        videoAreaManager?.onMemberLeave(body)
        memberWindow?.refreshAdapter()
        if (body.data.uid == loginId) {
            exitClassRoom(1)
        }
    }

    override fun onSessionStateReceived(body: SessionStateReceived) {
        if (isDestroyedOrFinishing()) {
            return
        }
        // The member whose uid equals body.lastPlayTime gets body.currentStatus as identity, and
        // the roster is refreshed.
        val userInfo = enterClassRoomResponse.getUserInfo(body.lastPlayTime)
        if (userInfo != null) {
            userInfo.identity = body.currentStatus
        }
        memberWindow?.setRoomInfo(enterClassRoomResponse)
        memberWindow?.refreshAdapter()
        val videoManager = videoAreaManager
        // The video area is told only when body.memberUserId equals the lesson id.
        if (videoManager != null && body.memberUserId == SdkConfig.instance!!.lessonId) {
            videoManager.onIdentityChanged(body.lastPlayTime, body.currentStatus)
        }
        // If the change leaves this user outside the regular members, the class is left with
        // reason 3 and a cancellation toast is shown.
        if (!body.isRegularMembers() && body.lastPlayTime == loginId) {
            classCancelled = true
            exitClassRoom(3)
            ToastUtils.show(getString(R.string.class_cancel))
        }
    }

    override fun onOperationMessage(notify: OperationMessage) {
        if (isDestroyedOrFinishing() || !matchesRoomIds(notify.operation.sid, notify.operation.courseId, notify.operation.cid)) {
            return
        }
        // An operation aimed at someone else only marks that member offline and refreshes the
        // roster. Only an operation aimed at this user shows the removal dialog.
        if (notify.operation.targetUid != loginId) {
            val memberInfo = enterClassRoomResponse.userList.firstOrNull { it.uid == notify.operation.targetUid }
            if (memberInfo != null) {
                memberInfo.online = 0.toByte()
            }
            memberWindow?.refreshAdapter()
            return
        }
        val hint: String
        // A flag of -1 selects the permanent-removal hint and 0 the one-time hint. Any other value
        // is a duration in seconds shown as HH:MM:SS: 3725 becomes 01:02:05.
        if (notify.flag == -1) {
            hint = getString(R.string.class_room_remove_forever_hint)
        } else if (notify.flag == 0) {
            hint = getString(R.string.class_room_remove_one_times_hint)
        } else {
            // A fixed locale keeps the time format the same on every device locale.
            val tempTime = String.format(Locale.CHINA, "%02d:%02d:%02d",
                    notify.flag / 3600, notify.flag % 3600 / 60, notify.flag % 3600 % 60)
            hint = getString(R.string.class_room_remove_hint, tempTime)
        }
        alert(RemoveRoomDialogBuilder(this, hint)).show()
    }

    override fun onIdTripleResponse(status: IdTripleResponse) {
        // When the classroom is deleted, the activity exits with reason 3 and shows the
        // cancellation toast.
        if (status.isDeleteClassRoom()) {
            classCancelled = true
            exitClassRoom(3)
            ToastUtils.show(getString(R.string.class_cancel))
        }
    }

    override fun onEventMessage(body: EventMessage) {
        // An event message triggers a type-2 screenshot upload, with the snapshot time as the
        // remark.
        uploadScreenshot(2, body.snapshotTime)
    }

    /**
     * 截取教室画面并上传
     */
    private fun uploadScreenshot(type: Int, remark: String) {
        if (!isDestroyed) {
            // Only the room frame is captured, using the size arguments 1024 and 720. A null
            // capture skips the upload.
            val bytes = ScreenshotUtils.capture(findViewById<FrameLayout>(R.id.class_in_room), 1024, 720)
            if (bytes != null) {
                val isTeacher = identity.toInt() == 3
                // The upload runs on the IO scheduler and its result is observed on the main
                // thread; the subscription is kept so releaseControllers can dispose it.
                screenshotDisposable = ClassRoomRequests.getInstance()
                        .uploadSkinImage(SdkConfig.instance!!.lessonId, loginId, isTeacher, bytes, type, remark, SdkConfig.instance!!.schoolId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(ErrorCheckConsumer, StackTraceConsumer)
            }
        }
    }

    /**
     * The parameter order is school, course, lesson; callers pass sid, courseId, cid to match.
     */
    fun matchesRoomIds(schoolId: Long, courseId: Long, lessonId: Long): Boolean {
        return SdkConfig.instance!!.schoolId == schoolId && SdkConfig.instance!!.courseId == courseId && SdkConfig.instance!!.lessonId == lessonId
    }

    /**
     * True only when the operation's lesson, course and school ids match and its target is the
     * given uid.
     */
    private fun matchesOperation(operation: CrBaseOperation, lessonId: Long, courseId: Long, schoolId: Long, loginUid: Long): Boolean {
        return operation.cid == lessonId && operation.courseId == courseId && operation.sid == schoolId && operation.targetUid == loginUid
    }

    private fun applyBoardAuth(permissions: Boolean) {
        // The pen color window is always created when missing; only a window that already existed
        // has the new permission synced into it.
        if (penColorWindow != null) {
            getOrCreatePenColorWindow().syncConfig(permissions)
        } else {
            getOrCreatePenColorWindow()
        }

        // The same flag is passed to the menu, whiteboard, documents and tools, so drawing rights
        // change in all of them together.
        menuController?.setDrawingEnabled(permissions)
        whiteboardController?.setTouchDisabled(permissions)
        documentController?.setPermissions(permissions)
        toolsController?.setToolDraggable(permissions)
    }

    /**
     * The four loss reporters send the same lesson id, timestamp and data through the media
     * engine. They differ only in the numeric code passed first.
     */
    private fun reportLossAudioFrame(loss: LossFrame) {
        LogicHub.media.sendSequences(LogicHub.core.getMediaEngine(), 67436608, SdkConfig.instance!!.lessonId,
                loss.timestamp, loss.data)
    }

    private fun reportLossVideoFrame(loss: LossFrame) {
        LogicHub.media.sendSequences(LogicHub.core.getMediaEngine(), 67436609, SdkConfig.instance!!.lessonId,
                loss.timestamp, loss.data)
    }

    private fun reportLossShareAudioFrame(loss: LossFrame) {
        LogicHub.media.sendSequences(LogicHub.core.getMediaEngine(), 67436610, SdkConfig.instance!!.lessonId,
                loss.timestamp, loss.data)
    }

    private fun reportLossShareVideoFrame(loss: LossFrame) {
        LogicHub.media.sendSequences(LogicHub.core.getMediaEngine(), 67436611, SdkConfig.instance!!.lessonId,
                loss.timestamp, loss.data)
    }

    /**
     * The first prefix that matches wins. standalonepbbdglobalData and standalonepbbtglobalData
     * must stay above standalonepbbt, because the latter is a prefix of the global key. Keys that
     * match nothing are ignored.
     */
    private fun handlePalettes(paletteList: List<Palette>, resetUserAwards: Boolean = false) {
        paletteList.forEach {
            when {
                it.color.startsWith("webcamPosition") -> {
                    handleWebcamPalette(it)
                }
                // A hands-up palette updates the menu, the roster and the video tiles together.
                it.color.startsWith("hands up") -> {
                    menuController?.onPaletteUpdate(it)
                    memberWindow?.onHandUpChanged(it)
                    videoAreaManager?.onPaletteUpdated(it)
                }
                it.color.startsWith("award") -> {
                    handleAwardPalette(it, resetUserAwards)
                }
                it.color.startsWith("TeachingAidkitClock") -> {
                    updateClockPalette(it)
                }
                it.color.startsWith("TeachingAidkitDice") -> {
                    updateDicePalette(it)
                }
                it.color.startsWith("standaloneSelectorTool") -> {
                    toolsController?.handleSelectorPalette(it)
                }
                it.color.startsWith("shareWidget") -> {
                    handleShareWidgetPalette(it)
                }
                it.color.startsWith("laserpen") -> {
                    laserPenController?.onPalette(it)
                }
                it.color.startsWith("standaloneResponderTool") -> {
                    toolsController?.handleResponderPalette(it)
                }
                it.color.startsWith("standalonepbbdglobalData") -> {
                    // A positive size replaces the tab blackboard state and exactly 0 removes it.
                    if (it.size > 0) {
                        val blackBoardGlobalData = SmallBlackboard()
                        blackBoardGlobalData.decode(it.data)
                        tabBlackboardController?.applyState(blackBoardGlobalData)
                    } else if (it.size == 0) {
                        tabBlackboardController?.removeBoard()
                    }
                }
                it.color.startsWith("standalonepbbtglobalData") -> {
                    updateBlackboardPalette(it)
                }
                it.color.startsWith("standalonepbbt") -> {
                    // The board id follows the last 't': standalonepbbt7 gives 7, and valueOf
                    // throws on a non-numeric id. The text is read up to the offset found by
                    // findNullTerminatorOffset; an offset of 0 is replaced by the full data
                    // length, so the whole buffer is read.
                    val id = it.color.substring(it.color.lastIndexOf("t") + 1)
                    val buffer = ByteBuffer.wrap(it.data)
                    var offset = StringUtils.findNullTerminatorOffset(it.data, 0)
                    if (offset == 0) {
                        offset = it.data.size
                    }
                    val content = StringUtils.readString(buffer, offset)
                    smallBlackboardController?.addContentText(java.lang.Long.valueOf(id), content)
                }
                it.color.startsWith("ss") -> {
                    val scaleInfo = ScreenShare()
                    scaleInfo.decode(it.data)
                    // Screen-share scale data applies to the tile of the palette's boundUid.
                    videoAreaManager?.updateScreenShare(it.boundUid, scaleInfo)
                }
                it.color.startsWith("screenShare") -> {
                    handleBlackboardPalette(it)
                }
                it.color.startsWith("ChangeTheme") -> {
                    themeController?.setBackgroundData(it.data)
                }
                it.color.startsWith("EdbOwner") -> {
                    val edbOwner = EdbOwner()
                    edbOwner.decode(it.data)
                    whiteboardController?.setEdbState(edbOwner.mode)
                }
                // Question palettes are handled only while the activity is alive and the question
                // controller exists; otherwise they match no branch and are dropped.
                it.color.startsWith("questionInfo") && !isDestroyedOrFinishing() && questionController != null -> {
                    if (it.data.isNotEmpty()) {
                        val info = QuestionInfo()
                        info.decode(it.data)
                        questionController?.showQuestion(info)
                    } else {
                        // An empty question palette removes the question whose id follows the last
                        // 'o': questionInfo9 gives 9.
                        val questionId = it.color.substring(it.color.lastIndexOf("o") + 1)
                        questionController?.removeQuestion(questionId)
                    }
                }
            }
        }
    }

    private fun handleFootPaths(footPathList: List<FootPath>) {
        footPathList.forEach {
            // A crumb of 1 clears, 0 records, and any other value is ignored.
            if (it.crumb.toInt() == 1) {
                handleFootPathClear(it)
            } else if (it.crumb.toInt() == 0) {
                handleFootPathRecord(it)
            }
        }
    }

    private fun handleFootPathRecord(footPath: FootPath) {
        if (footPath.path.startsWith("bb")) {
            whiteboardController?.showFootPrints(footPath.footPrintList)
        } else if (footPath.path.startsWith("WhiteBoard-")) {
            if (footPath.path.startsWith("bb")) {
                whiteboardController?.showFootPrints(footPath.footPrintList)
            } else if (footPath.path.startsWith("WhiteBoard-")) {
                if (footPath.path.startsWith("WhiteBoard-TabBlackboard")) {
                    // Live tab-blackboard prints go through applyFootPrints, while init frames use
                    // addFootPrints. Document and courseware ids are parsed as in
                    // handleFootPathList.
                    tabBlackboardController?.applyFootPrints(footPath.path, footPath.footPrintList)
                } else {
                    val id = substringFrom(footPath.path, footPath.path.indexOf('-') + 1)
                    documentController?.addFootPrints(id, footPath.footPrintList)
                }
            }
        } else if (footPath.path.startsWith("WebApp") || footPath.path.startsWith("courseware")) {
            val id = substringFrom(footPath.path, footPath.path.lastIndexOf('e') + 1)
            documentController?.applyFootPrints(footPath.footPrintList, id)
        }
    }

    /**
     * 画笔颜色选择窗
     */
    fun getOrCreatePenColorWindow(): PenColorPopup {
        // Creates the window on first use and attaches penColorListener once; later calls return
        // the same instance.
        if (penColorWindow == null) {
            penColorWindow = PenColorPopup(this)
            penColorWindow!!.setListener(penColorListener)
        }
        return penColorWindow as PenColorPopup
    }

    /**
     * 教室是否不可讲话
     */
    private var noTalking = false

    /**
     * 关闭所有窗口
     */
    internal fun dismissPopups() {
        // The cloud panel and the settings popup are dropped after being dismissed, and the
        // settings listener is detached. The roster is only dismissed and kept, because
        // handleAwardPalette and finishWithEvaluation read from it whenever it is non-null.
        menuController?.dismissChatPopup()
        val cloudWindow = popupWindow
        if (cloudWindow != null && cloudWindow.isShowing) {
            popupWindow?.dismiss()
            popupWindow = null
        }
        val settingsWindow = shareHintWindow
        if (settingsWindow != null && settingsWindow.isShowing) {
            menuController?.setSettingChecked(false)
            shareHintWindow?.dismiss()
            shareHintWindow?.setListener(null)
            shareHintWindow = null
        }
        val roster = memberWindow
        if (roster != null && roster.isShowing) {
            menuController?.setRosterChecked(false)
            memberWindow?.dismiss()
        }
    }

    /**
     * 读取数据
     */
    private fun readIntentExtras() {
        // The ids go into the shared SdkConfig, so every later request and room filter uses them.
        // A missing extra becomes 0, and a missing identity becomes -1.
        SdkConfig.instance!!.lessonId = getIntent().getLongExtra("cid", 0)
        SdkConfig.instance!!.courseId = getIntent().getLongExtra("courseId", 0)
        SdkConfig.instance!!.schoolId = getIntent().getLongExtra("sid", 0)
        identity = getIntent().getByteExtra("identify", (-1).toByte())
        loginId = LogicHub.dataDepot.loginId
    }

    fun isDestroyedOrFinishing(): Boolean {
        return isFinishing() || isDestroyed()
    }

    /**
     * 上报设备状态
     *
     * @param action 发送原因
     */
    private fun reportDeviceState(action: Int, remark: String?) {
        val id = loginId
        val logicKey = AppContext.getLogicKey()
        val token = AppContext.getUserToken()
        // Uptime is the whole number of seconds since boot.
        val upTime = (SystemClock.elapsedRealtime() / 1000).toInt()
        val classId = SdkConfig.instance!!.lessonId

        val audioOutputName = getAudioOutputName()
        // Output code 1 comes with the detected output name; an empty name gives code 2 and a
        // fixed label.
        val audioOutput = if (TextUtils.isEmpty(audioOutputName)) {
            2
        } else {
            1
        }
        val audioOutputStr = if (TextUtils.isEmpty(audioOutputName)) {
            "\u65e0"
        } else {
            audioOutputName
        }
        val config = SettingsStore.getSettings(SettingsPopup.SettingsData::class.java)
        val camera: Int
        val cameraName: String
        val microphone: Int
        val microphoneName: String
        // With saved settings, the camera reports 1 when enabled and 2 when disabled, with a label
        // chosen by camera state and direction; the microphone works the same way. Without saved
        // settings both report 1 with default labels.
        if (config != null) {
            camera = if (config.camera) 1 else 2
            cameraName = if (!config.camera) {
                "\u7981\u7528"
            } else if (config.direction) {
                "\u524d\u7f6e\u6444\u50cf\u5934"
            } else {
                "\u540e\u7f6e\u6444\u50cf\u5934"
            }

            microphone = if (config.microphone) 1 else 2
            microphoneName = if (config.microphone) {
                "\u9ea6\u514b\u98ce"
            } else {
                "\u7981\u7528"
            }
        } else {
            cameraName = "\u524d\u7f6e\u6444\u50cf\u5934"
            microphoneName = "\u9ea6\u514b\u98ce"
            camera = 1
            microphone = 1
        }

        // The upload runs on the IO scheduler. A success is ignored and errors go to
        // ThrowableConsumer.
        classRoomDisposable = ClassRoomRequests.getInstance().uploadClassDetails(id, logicKey, token, action, upTime, classId, camera, cameraName, microphone, microphoneName, audioOutput, audioOutputStr, SdkConfig.instance!!.serverAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(NoOpConsumer, ThrowableConsumer)
    }

    /**
     * 获取音频输出的名称
     *
     * @return 输出名称
     */
    private fun getAudioOutputName(): String {
        // Bluetooth takes precedence over the headset, and the speakers are used when neither is
        // connected.
        return when {
            bluetoothConnected -> {
                // 如果蓝牙已连接
                getString(R.string.bluetooth)
            }
            headsetConnected -> {
                // 如果耳机已连接
                getString(R.string.headset)
            }
            else -> {
                getString(R.string.speakers)
            }
        }
    }

    private fun registerSystemReceiver() {
        // Covers both exit triggers (system dialogs closing, screen off) and both audio-route
        // signals (headset, Bluetooth) handled by sysReceiver.
        val filters = IntentFilter()
        filters.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        filters.addAction(Intent.ACTION_SCREEN_OFF)
        filters.addAction(Intent.ACTION_HEADSET_PLUG)
        filters.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
        registerReceiver(sysReceiver, filters)
    }

    private fun unregisterSystemReceiver() {
        unregisterReceiver(sysReceiver)
    }

    /**
     * 完成课堂，进入评价页
     */
    private fun finishWithEvaluation() {
        val roster = memberWindow
        // Comments come from the roster when it exists, otherwise from the fallback award counts
        // in awardTimesByUid.
        val comment = if (roster == null) enterClassRoomResponse.getStudentComment(awardTimesByUid) else roster.getStudentComments()

        // The evaluation screen gets the identity, the three ids, the class name and the comments,
        // and this activity finishes behind it.
        EvaluateActivity.launch(this, identity, SdkConfig.instance!!.lessonId, SdkConfig.instance!!.courseId, SdkConfig.instance!!.schoolId, enterClassRoomResponse.classInfo.className, comment)
        finish()
    }

    /**
     * 初始化拍照
     */
    private fun initCameraPicker(state: Bundle?) {
        // The saved state lets the picker restore its own state after the activity is recreated.
        mCameraPicker = CameraPickerHelper(state)
        mCameraPicker.setCallback(PickerCallback(this))
    }

    /**
     * 拍照上传
     */
    internal fun takePhoto() {
        // The picker's result comes back through onActivityResult and then PickerCallback.
        mCameraPicker.takePhoto(this, null, "")
    }

    /**
     * 相册选取
     */
    internal fun pickFromAlbum() {
        mCameraPicker.pickFromAlbum(this, null)
    }

    /**
     * 处理取回的媒体
     *
     * @param media 媒体
     */
    private fun handlePickedMedia(media: ImageMedia) {
        // Type 1 sets the main whiteboard background, 2 sends an emote through the menu, and 3
        // sets the tab blackboard background. The pending type is cleared afterwards in every
        // case, including unknown values.
        when (pendingMediaType) {
            1 -> whiteboardController?.applyBackground(media.compressPath)
            2 -> menuController?.sendEmote(media.compressPath)
            3 -> tabBlackboardController?.applyBackground(media.compressPath)
        }
        pendingMediaType = 0
    }

    /**
     * 应用班级设置
     *
     * @param classInfo 班级信息
     */
    private fun applyClassSettings(classInfo: ClassInfo) {
        // classType is set even when the settings list is empty, before the early return.
        classType = classInfo.type.toLong()
        val settingsList = classInfo.settingsList
        if (settingsList.isEmpty()) return
        for (settings in settingsList) {
            // Each setting with bit 2 set overwrites maxSetNum, so the last such setting wins.
            if ((settings.userSettings and 2L).toInt() != 0) {
                var max = settings.maxSetNum
                val limitedAttribute = classInfo.classAttribute == 2L || classInfo.classAttribute == 3L
                // With class attribute 2 or 3, a maximum of 2 gives 1 and 7 gives 6. Otherwise a
                // value above 1 is reduced by one and anything else becomes 1. For example, 5
                // gives 4, and 0 gives 1.
                max = if (max == 2 && limitedAttribute) {
                    1
                } else if (max == 7 && limitedAttribute) {
                    6
                } else if (max > 1) {
                    max - 1
                } else {
                    1
                }
                maxSetNum = max
            }
        }
    }

    override fun onDefaultSettingResponse(l: Long, notify: DefaultSettingResponse) {
        // An operation of exactly 1 turns the menu's no-talk state on; any other value turns it
        // off.
        menuController?.setNoTalk(notify.data.operation.toInt() == 1)
    }

    override fun onNameResponse(body: NameResponse) {

    }

    override fun onCrDefaultSettingInfoReceived(l: Long, body: CrDefaultSettingInfoReceived) {
        // Changes to on-stage settings for everyone go to the video area and to the roster.
        videoAreaManager?.onStageOperationChanged(body)
        memberWindow?.onAllOnStageChanged(body)
    }

    override fun onDefaultSettingDataResponse(l: Long, body: DefaultSettingDataResponse) {
        if (body.isEquse()) {
            val affectedUserList: List<CrDefaultSettingUser> = body.data.affectedUserList
            val curMemberInfo = enterClassRoomResponse.getUserInfo(loginId)
            for (i in affectedUserList.indices) {
                affectedUserList[i].uid
                curMemberInfo?.uid
            }
        }
    }

    override fun onByteLongsResponse(notice: ByteLongsResponse) {
        // When the course matches, the class is marked cancelled, the activity exits with reason
        // 2, and a short toast is shown.
        if (notice.compareCourse()) {
            classCancelled = true
            exitClassRoom(2)
            val toast = Toast.makeText(this@ClassRoomActivity, this@ClassRoomActivity
                    .getString(R.string.class_cancel), Toast.LENGTH_SHORT)
            toast.show()
            VdsAgent.showToast(toast)
        }
    }

    override fun onSessionStateResponse(notify: SessionStateResponse) {
        if (notify.isSameClassRoom()) {
            // Operation 2 shows the lesson-start toast. Operation 3 shows the lesson-end toast
            // with value converted to whole minutes: 300 becomes 5. Other operations show nothing.
            if (notify.operation.toInt() == 2) {
                val toast = Toast.makeText(this@ClassRoomActivity, this@ClassRoomActivity
                        .getString(R.string.lesson_begin_start), Toast.LENGTH_SHORT)
                toast.show()
                VdsAgent.showToast(toast)
            } else if (notify.operation.toInt() == 3) {
                val toast = Toast.makeText(this@ClassRoomActivity, this@ClassRoomActivity.getString(R.string
                        .lesson_begin_end, notify.value / 60), Toast.LENGTH_SHORT)
                toast.show()
                VdsAgent.showToast(toast)
            }
        }
    }

    override fun onCloseNotifyMessage(body: CloseNotifyMessage) {
        if (body.isSameClassRoom()) {
            // Closing this classroom exits with reason 0, so evaluation can still open, and a
            // short toast follows.
            exitClassRoom(0)
            val toast = Toast.makeText(this@ClassRoomActivity, this@ClassRoomActivity
                    .getString(R.string.class_room_closed), Toast.LENGTH_SHORT)
            toast.show()
            VdsAgent.showToast(toast)
        }
    }

    /**
     * 处理拍照与相册的回调
     */
    private class PickerCallback(activity: ClassRoomActivity) : CameraPickerHelper.PickerCallback {
        /**
         * Only a weak reference is kept, so a finished activity can be collected while the picker
         * is still working; if it is gone, the callbacks do nothing.
         */
        private val mWr: WeakReference<ClassRoomActivity> = WeakReference(activity)

        override fun onPicked(helper: CameraPickerHelper) {
            val activity = mWr.get() ?: return
            val file = File(helper.imagePath)
            // A missing image file clears the pending request so that another can start.
            if (!file.exists()) {
                activity.pendingMediaType = 0
                return
            }

            val media = ImageMedia(file)
            // The image is compressed with a limit of 200*1024 = 204800 bytes. Only a successful
            // compression is saved to the media store and dispatched; a failure clears the pending
            // type.
            if (media.compress(ImageCompressor(activity), 200 * 1024)) {
                media.saveToMediaStore(activity.getResolver())
                activity.handlePickedMedia(media)
            } else {
                activity.pendingMediaType = 0
            }
        }

        override fun onCancelled(helper: CameraPickerHelper) {
            // Cancellation only clears the pending media type, and only while the activity is
            // still alive.
            mWr.get()?.pendingMediaType = 0
        }
    }
}
