/*
 * Hosts a set of classroom teaching aids: a dice and a clock drawn by WebViews in one container,
 * and an answer card (selector) and a responder dial in a second container. It keeps their
 * position, stacking and state in line with incoming data. showDice, showClock,
 * handleSelectorPalette and handleResponderPalette build each view on first use and pass scale
 * (screen width over 1280) to the data's convertSize. They then animate the view to its new place
 * with animateToolTo and update its content. Local actions leave through ToolListener. Dragging
 * starts in onTouch on a tool's title bar: it clamps the moved bounds to limits from windowParams
 * and reports start, move, release and z changes to a ToolCallback. Answer-card state lives in
 * studentAnswerMap and myAnswer, is merged into studentAnswers for the list adapter, and a
 * repeating timer counts seconds since the question was sent.
 */
package cn.galsalor.classinsdk.classroom.aidkit

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.media.SoundPool
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.galsalor.classinsdk.R
import cn.galsalor.classinsdk.classroom.adapter.AnswerSelectAdapter
import cn.galsalor.classinsdk.classroom.adapter.StudentAnswerAdapter
import cn.galsalor.classinsdk.classroom.blackboard.BaseClassroomView
import cn.galsalor.classinsdk.classroom.commonview.EOWebView
import cn.galsalor.classinsdk.classroom.document.DocumentTemporaryView
import cn.galsalor.classinsdk.classroom.document.TimeUtils
import cn.galsalor.classinsdk.classroom.model.AnswerSelect
import cn.galsalor.classinsdk.classroom.model.ResponderGlobalData
import cn.galsalor.classinsdk.classroom.model.ResponderStudentAnswer
import cn.galsalor.classinsdk.classroom.model.SelectorToolGlobalDataInfo
import cn.galsalor.classinsdk.classroom.model.SelectorToolStudentAnswerInfo
import cn.galsalor.classinsdk.classroom.model.TeachingAidkitClock
import cn.galsalor.classinsdk.classroom.model.TeachingAidkitDice
import cn.galsalor.classinsdk.classroom.util.DensityUtil
import cn.galsalor.classinsdk.classroom.util.ServerClock
import cn.galsalor.classinsdk.classroom.util.RepeatingTimer
import cn.galsalor.classinsdk.classroom.util.StringUtils
import cn.galsalor.classinsdk.classroom.widget.RoundProgressBar
import cn.galsalor.classinsdk.common.SettingsStore
import cn.galsalor.protocol.model.Palette

import java.text.NumberFormat
import java.util.Arrays

/**
 * 教辅工具视图：骰子 / 计时器 / 抢答器 / 选择器 / 答题卡.
 *
 * @param context           Context
 * @param frameLayout       骰子、计时器的父容器
 * @param frameLayoutAnswer 抢答器、选择器的父容器
 * @param windowParams      [0] 宽度; [1] 高度; [2] + [3] 抢答器、选择器的上边界; [4] 骰子、计时器的下边界
 * @param identity          身份
 * @param loginId           loginId
 */
class ClassroomToolView(
    context: Context,
    frameLayout: FrameLayout,
    frameLayoutAnswer: FrameLayout,
    windowParams: IntArray,
    identity: Byte,
    loginId: Long
) : BaseClassroomView(), View.OnClickListener, View.OnTouchListener {

    /**
     * Alias for the base class's context. The init block sets it from the constructor argument,
     * and every inflater, string and drawable lookup in this class reads it.
     */
    var mContext: Context get() = this.context; set(value) { this.context = value }

    /**
     * Alias for the base class's parent. It holds the dice and clock views, and onTouch passes it
     * as the drag container for those two tools.
     */
    var mContainer: ViewGroup get() = this.parent; set(value) { this.parent = value }

    /**
     * Created lazily by getOrCreateTemporaryView and then reused. inlineDragCallback attaches it
     * to the drag container when a drag starts and removes it on release.
     */
    var temporaryView: DocumentTemporaryView? = null

    /**
     * Created on the first state-1 selector update for a joined student in handleSelectorState.
     * While it exists, setAnswerButtonStateAt(3) shows the local selection instead of looking the
     * user up in studentAnswers.
     */
    var answerAdapter: AnswerSelectAdapter? = null

    /**
     * Seconds since the question was sent. startCountdownAt seeds it from the server clock, and
     * each timer tick shows the value and then adds one.
     */
    var elapsedTime = 0L

    /**
     * 选择器信息.
     */
    var selectorGlobalData: SelectorToolGlobalDataInfo? = null
    /**
     * 骰子状态
     */
    private var diceState: TeachingAidkitDice? = null

    /**
     * 计时器状态数据
     */
    private var clockState: TeachingAidkitClock? = null

    /**
     * End time of the last responder round whose animation was played for this user. showResponder
     * compares against it so that one round animates once.
     */
    private var lastEndTime = 0L


    /**
     * Roster from the latest selector data. refreshStudentList copies user names from it into the
     * answer rows.
     */
    private var members: List<SelectorToolGlobalDataInfo.Member>? = null

    /**
     * One timer reused across questions. startCountdownAt creates it once and restarts it;
     * hideAnswer, selector state 0 and the stopped state cancel it.
     */
    var countDownTimer: RepeatingTimer? = null

    /**
     * Its label also serves as the answer state. The click listener compares the text with the
     * start and submit strings to decide what to do, so changing those strings changes behaviour.
     */
    var answerButton: TextView? = null

    /**
     * Shows the correct answer once the card reaches its final state in setAnswerButtonStateAt(3).
     */
    private var answerCountText: TextView? = null

    /**
     * Outgoing channel for local changes, set through setToolListener. The start, submit and
     * auto-start paths dereference it with !!, so it must be set before a student can answer.
     */
    var toolListener: ToolListener? = null
        private set

    /**
     * Highest z among dice and clock, as recorded by setZOrder. raiseZ lifts a dragged tool to one
     * above this value.
     */
    private var zOrder: Int = 0

    /**
     * Adapter for the student answer list. refreshStudentList builds it once around the
     * studentAnswers list.
     */
    private var responderAdapter: StudentAnswerAdapter? = null

    /**
     * Rows shown in the answer list. refreshStudentList rebuilds them in place from
     * studentAnswerMap.
     */
    private var studentAnswers: MutableList<SelectorToolStudentAnswerInfo>? = null

    /**
     * 标记正确答案.
     */
    private var correctAnswer: ByteArray? = null

    /**
     * Created on the first call from the clock page to SoundJsBridge.onPlayMedia.
     */
    internal var soundPool: SoundPool? = null

    /**
     * Parent of the answer card and the responder dial. Its tag holds the highest z among them as
     * an Int. bringToFront and raiseAnswerZ write it, and onTouch reads it with a cast.
     */
    private val anserContainer = frameLayoutAnswer

    /**
     * onTouch reads [0] and [1] as the right and bottom screen limits, [2] + [3] as the lowest
     * allowed top for answer tools, and [4] as the lower limit for dice and clock. convertSize and
     * RoundProgressBar receive the whole array.
     */
    private val screenParams = windowParams

    /**
     * Compared with 1, 2, 3 and 4 across the class. Identities 3 and 4 see close buttons and may
     * drag every tool. Identity 1 answers the selector and may drag dice and clock while
     * toolDraggable is set.
     */
    private val identity = identity

    /**
     * Current user's id, matched against selector members, student answers and responder
     * participants.
     */
    val loginId = loginId

    /**
     * Dice and clock sizes for a 1280-wide screen. The init block multiplies them by scale.
     */
    private val diceBaseWidth = 210

    private val diceBaseHeight = 210

    private val clockBaseWidth = 180

    private val clockBaseHeight = 102

    private var diceCloseButton: ImageView? = null

    private var diceTitle: RelativeLayout? = null

    private var clockTitle: RelativeLayout? = null

    private var answerTitle: RelativeLayout? = null

    /**
     * Screen width divided by 1280, recomputed in init. For a 1920-wide screen it is 1.5, so the
     * dice becomes 315 by 315 and the clock 270 by 153.
     */
    var scale = 0.5625f

    private var clockCloseButton: ImageView? = null

    private var selectCloseButton: ImageView? = null

    /** 学生是否可拖动计时器和骰子. */
    private var toolDraggable = false

    /**
     * Receives changes made on this device. onClick passes the names "TeachingAidkitDice",
     * "TeachingAidkitClock" and "standaloneSelectorToolglobalData" to onToolClosed.
     */
    interface ToolListener {

        /**
         * Fired when the local student starts or submits an answer. myAnswer then carries commited
         * 1 or 2.
         */
        fun onStudentAnswerChanged(answer: SelectorToolStudentAnswerInfo)

        fun onSelectorChanged(palette: SelectorToolGlobalDataInfo)

        fun onClockChanged(clock: TeachingAidkitClock)

        fun onDiceChanged(dice: TeachingAidkitDice)

        fun onResponderChanged(palette: ResponderGlobalData)

        fun onResponderStudentAnswer(answer: ResponderStudentAnswer)

        fun onToolClosed(paletteName: String)
    }

    /**
     * 教辅工具拖动的回调.
     */
    interface ToolCallback {

        /**
         * Called from onTouch for each move event with the clamped bounds.
         */
        fun move(left: Int, top: Int, right: Int, bottom: Int)

        /**
         * Called on touch down with the tool's current bounds and the container that holds it.
         */
        fun onDragStart(left: Int, top: Int, right: Int, bottom: Int, container: ViewGroup)

        fun drag(view: View?, left: Int, top: Int, right: Int, bottom: Int, isMoved: Boolean, palette: Any?, container: ViewGroup)

        /**
         * Called when a tool is lifted above the others, with its data object and the new z.
         */
        fun onZChanged(palette: Any?, maxZIndex: Int)
    }

    /**
     * Copy of the latest dice data received by showDice. The roll click and the drag callbacks
     * send this object back.
     */
    var diceInfo: TeachingAidkitDice? = null

    /**
     * 计时器信息.
     */
    var clockInfo: TeachingAidkitClock? = null

    /**
     * 抢答器信息.
     */
    var responderGlobalData: ResponderGlobalData? = null

    /**
     * Raw screen position of the previous touch event. It is reset after every move, so each move
     * adds only the distance since the last event.
     */
    private var touchDownX: Int = 0

    private var touchDownY: Int = 0

    /**
     * Bounds of the dragged tool during a gesture, starting from the view's bounds at touch down.
     */
    private var viewLeft = 0

    private var viewTop = 0

    private var viewRight = 0

    private var viewBottom = 0

    var diceLayout: RelativeLayout? = null

    /**
     * Bounds at touch down, compared on release to decide whether the tool moved.
     */
    private var originLeft = 0

    private var originTop = 0

    /**
     * The drag and z callback that onTouch and the responder dial use for every tool.
     */
    private val diceCallback: ToolCallback = AidkitLayoutHandler(this)

    /**
     * ToolCallback that previews a drag with the temporary view. On release it animates the tool
     * to the drop position and reports the data to toolListener.
     */
    private val inlineDragCallback: ToolCallback = object : ToolCallback {

        override fun move(left: Int, top: Int, right: Int, bottom: Int) {
            // Width and height come from the bounds. updateTemporaryView then sets the margins so
            // the preview covers them.
            updateTemporaryView(FrameLayout.LayoutParams(right - left, bottom - top), left, top, right, bottom)
        }

        override fun onDragStart(left: Int, top: Int, right: Int, bottom: Int, container: ViewGroup) {
            val temporary = getOrCreateTemporaryView()
            // One preview serves both containers, so it is moved into this drag's container if it
            // is attached elsewhere.
            if (temporary.parent !== container) {
                (temporary.parent as? ViewGroup)?.removeView(temporary)
                container.addView(temporary)
            }
            updateTemporaryView(FrameLayout.LayoutParams(right - left, bottom - top), left, top, right, bottom)
        }

        /**
         * @param view    被拖动的view
         * @param isMoved 是否拖动过
         * @param palette palette
         * @param container  parent
         */
        override fun drag(view: View?, left: Int, top: Int, right: Int, bottom: Int, isMoved: Boolean, palette: Any?, container: ViewGroup) {
            // The preview is removed first, even when nothing moved.
            container.removeView(getOrCreateTemporaryView())
            // 拖动结束，移动工具并通知
            if (isMoved && view != null) {
                // The tool animates from its current place to the drop point. Each kind of data is
                // then reported through its own listener method.
                animateToolTo(view.left, view.top, view.left + view.width, view.top + view.height, left, top, view)
                if (palette is TeachingAidkitClock) {
                    toolListener?.onClockChanged(palette)
                } else if (palette is TeachingAidkitDice) {
                    toolListener?.onDiceChanged(palette)
                } else if (palette is ResponderGlobalData) {
                    toolListener?.onResponderChanged(palette)
                } else if (palette is SelectorToolGlobalDataInfo) {
                    toolListener?.onSelectorChanged(palette)
                }
            }
        }

        // Writes the new z into the data before notifying. The responder data is passed on without
        // a z update.
        override fun onZChanged(palette: Any?, maxZIndex: Int) {
            if (palette is TeachingAidkitClock) {
                palette.z = maxZIndex
                toolListener?.onClockChanged(palette)
            } else if (palette is TeachingAidkitDice) {
                palette.z = maxZIndex
                toolListener?.onDiceChanged(palette)
            } else if (palette is ResponderGlobalData) {
                toolListener?.onResponderChanged(palette)
            } else if (palette is SelectorToolGlobalDataInfo) {
                palette.z = maxZIndex
                toolListener?.onSelectorChanged(palette)
            }
        }
    }

    /**
     * 计时器容器
     */
    var clockLayout: RelativeLayout? = null

    /**
     * 答题卡
     */
    private var answerLayout: LinearLayout? = null

    /**
     * 骰子 WebView
     */
    lateinit var eoWebView: EOWebView

    /**
     * 计时器 WebView
     */
    var clockWebView: EOWebView? = null

    /**
     * 抢答器
     */
    private var responderProgressBar: RoundProgressBar? = null

    private var answerDisplayLayout: RelativeLayout? = null

    private var answerPersonText: TextView? = null

    private var rightRadioText: TextView? = null

    private var answerNumberText: TextView? = null

    private var headLayout: LinearLayout? = null

    private var answersRecycler: RecyclerView? = null

    private var collectTimeText: TextView? = null

    private var selectsRecycler: RecyclerView? = null

    /**
     * Runs after the property initializers above it, so the base sizes are already set. The sizes
     * go into the companion object, so they are shared by every instance and the latest
     * construction wins.
     */
    init {
        mContext = context
        mContainer = frameLayout
        // For example, a width of 1280 gives scale 1.0 and a 210 by 210 dice.
        scale = (screenParams[0].toFloat() / 1280)
        diceWidth = (diceBaseWidth * scale).toInt()
        diceHeight = (diceBaseHeight * scale).toInt()
        clockWidth = (clockBaseWidth * scale).toInt()
        clockHeight = (scale * clockBaseHeight).toInt()
    }

    /**
     * A close button reports the tool name and hides the tool. Dice and clock close only while a
     * listener is set; the selector card also needs identity 3 or 4.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.iv_class_room_dice_close) {
            if (toolListener != null) {
                toolListener!!.onToolClosed("TeachingAidkitDice")
                diceLayout?.visibility = View.GONE
            }
        } else if (id == R.id.iv_class_room_close) {
            if (toolListener != null) {
                toolListener!!.onToolClosed("TeachingAidkitClock")
                clockLayout!!.visibility = View.GONE
            }
        }
        else if (id == R.id.iv_class_room_select_tool_close && toolListener != null) {
            if (identity.toInt() == 4 || identity.toInt() == 3) {
                toolListener?.onToolClosed("standaloneSelectorToolglobalData")
                answerLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * Drives dragging from a tool's title bar. Down records the start, move shifts and clamps the
     * bounds and previews them, and up reports the result with the tool's data. The return value
     * is true in every case, so the gesture stays with this view.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val id = v.id
        // Returns true without moving anything, so the event is still consumed.
        if (!canDragToolAt(id)) {
            return true
        }
        val action = event.action
        val tempLayout: View?
        var mTargetView: ViewGroup
        val isAnswerType: Boolean
        // This branch runs for down, move and up alike. For dice and clock, raiseZ changes z only
        // while the tool sits below zOrder. For answer tools, every event adds one to the
        // container's tag.
        if (id == R.id.rl_title_dice) {
            tempLayout = diceLayout
            isAnswerType = false
            raiseZ(tempLayout, diceInfo)
            mTargetView = mContainer
        } else if (v.id == R.id.rl_title_clock) {
            tempLayout = clockLayout
            isAnswerType = false
            raiseZ(tempLayout, clockInfo)
            mTargetView = mContainer
        } else if (v.id == R.id.rl_title_answer) {
            tempLayout = answerLayout
            isAnswerType = true
            raiseAnswerZ(tempLayout)
            // anserContainer.tag must already hold an Int. bringToFront stores it when the
            // selector or responder is shown.
            diceCallback.onZChanged(selectorGlobalData, anserContainer.tag as Int)
            mTargetView = anserContainer
        } else {
            tempLayout = responderProgressBar
            isAnswerType = true
            raiseAnswerZ(tempLayout)
            diceCallback.onZChanged(responderGlobalData, anserContainer.tag as Int)
            mTargetView = anserContainer
        }
        // Captures the start point and bounds. onDragStart receives the container chosen above.
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownX = event.rawX.toInt()
            touchDownY = event.rawY.toInt()
            viewLeft = tempLayout!!.left
            viewRight = tempLayout.right
            viewTop = tempLayout.top
            viewBottom = tempLayout.bottom
            originLeft = viewLeft
            originTop = viewTop
            diceCallback.onDragStart(originLeft, originTop, viewRight, viewBottom, mTargetView)
        } else if (MotionEvent.ACTION_MOVE == action) {

            val nowX = event.rawX
            val nowY = event.rawY

            // The change since the previous event. For example, down at raw x 500 and a move to
            // 512 give transX 12, which shifts both left and right by 12.
            val transX = (nowX - touchDownX).toInt()
            val transY = (nowY - touchDownY).toInt()

            viewLeft += transX
            viewTop += transY
            viewRight += transX
            viewBottom += transY

            // Answer tools are kept below the top limit and within the screen, with at least
            // TimeUtils.margin pixels still visible at the sides.
            if (isAnswerType) {
                // For example, with [2] = 60 and [3] = 40, the top of an answer tool cannot go
                // above 100.
                if (viewTop < screenParams[2] + screenParams[3]) {
                    viewTop = screenParams[2] + screenParams[3]
                    viewBottom = viewTop + tempLayout!!.height
                }
                if (viewTop > screenParams[1] - TimeUtils.margin) {
                    viewTop = screenParams[1] - TimeUtils.margin
                    viewBottom = viewTop + tempLayout!!.width
                }
                // The left edge stops margin pixels before the right screen edge, and the right
                // edge stops margin pixels after the left screen edge.
                if (viewLeft > screenParams[0] - TimeUtils.margin) {
                    viewLeft = screenParams[0] - TimeUtils.margin
                    viewRight = viewLeft + tempLayout!!.width
                }
                if (viewRight < TimeUtils.margin) {
                    viewRight = TimeUtils.margin
                    viewLeft = viewRight - tempLayout!!.width
                }
            } else {
                // Dice and clock stay at or below the top edge, with their top at most
                // screenParams[4] minus their height. The left edge may not exceed the width minus
                // the tool width, and the right edge may not fall below the tool width.
                if (viewTop < 0) {
                    viewTop = 0
                    viewBottom = viewTop + tempLayout!!.height
                }
                if (id == R.id.rl_title_dice) {
                    if (viewTop > screenParams[4] - diceHeight) {
                        viewTop = screenParams[4] - diceHeight
                        viewBottom = viewTop + tempLayout!!.width
                    }
                    if (viewLeft > screenParams[0] - diceWidth) {
                        viewLeft = screenParams[0] - diceWidth
                        viewRight = viewLeft + tempLayout!!.width
                    }
                    if (viewRight < diceWidth) {
                        viewRight = diceWidth
                        viewLeft = viewRight - tempLayout!!.width
                    }
                } else {
                    if (viewTop > screenParams[4] - clockHeight) {
                        viewTop = screenParams[4] - clockHeight
                        viewBottom = viewTop + tempLayout!!.width
                    }
                    if (viewLeft > screenParams[0] - clockWidth) {
                        viewLeft = screenParams[0] - clockWidth
                        viewRight = viewLeft + tempLayout!!.width
                    }
                    if (viewRight < clockWidth) {
                        viewRight = clockWidth
                        viewLeft = viewRight - tempLayout!!.width
                    }
                }
            }
            // Passes the clamped bounds to diceCallback.move.
            moveTool(viewLeft, viewTop, viewRight, viewBottom)
            // The new baseline makes the next move event add only its own distance.
            touchDownX = event.rawX.toInt()
            touchDownY = event.rawY.toInt()
        } else if (action == MotionEvent.ACTION_UP) {
            // Picks the data object that matches the tool, so the callback can report it.
            val palette: Any?
            if (id == R.id.rl_title_dice) {
                palette = diceInfo
                mTargetView = mContainer
            } else if (v.id == R.id.rl_title_clock) {
                palette = clockInfo
                mTargetView = mContainer
            } else if (v.id == R.id.rl_title_answer) {
                palette = selectorGlobalData
                mTargetView = anserContainer
            } else {
                palette = responderGlobalData
                mTargetView = anserContainer
            }
            // 判定是否移动过
            val isMoved = !(viewLeft - originLeft == 0 && viewTop - originTop == 0)
            diceCallback.drag(tempLayout, viewLeft, viewTop, viewRight, viewBottom, isMoved, palette, mTargetView)

        }
        return true
    }

    /**
     * 隐藏计时器.
     */
    fun hideClock() {
        if (clockLayout != null) {
            clockLayout!!.visibility = View.GONE
        }
    }

    /**
     * Builds the drag preview once with wrap-content FrameLayout params and returns the same
     * instance afterwards.
     */
    internal fun getOrCreateTemporaryView(): DocumentTemporaryView {
        if (temporaryView == null) {
            temporaryView = DocumentTemporaryView(mContext)
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            temporaryView!!.layoutParams = layoutParams
        }
        return temporaryView!!
    }

    /**
     * 计时器.
     */
    private fun ensureClockView() {
        // Builds the clock once and adds it to mContainer at the scaled size. The close-button
        // visibility at the end runs on every call, so it follows identity.
        if (clockLayout == null) {
            clockLayout = LayoutInflater.from(mContext).inflate(R.layout.class_room_timer, null, false) as RelativeLayout
            val layoutParam = RelativeLayout.LayoutParams(clockWidth, clockHeight)
            mContainer.addView(clockLayout, layoutParam)
            clockWebView = clockLayout!!.findViewById(R.id.timer_class_room)
            clockCloseButton = clockLayout!!.findViewById(R.id.iv_class_room_close)
            clockTitle = clockLayout!!.findViewById(R.id.rl_title_clock)
            clockTitle!!.setOnTouchListener(this)
            clockCloseButton!!.setOnClickListener(this)

            // The page URL carries a lang query parameter taken from SettingsStore.getUniqueId().
            val clockUrl = "file:///android_asset/e_model_clock.html?lang=" + SettingsStore.getUniqueId()
            clockWebView!!.loadUrl(clockUrl)
            val soundJsBridge = SoundJsBridge()

            // The page calls native code under the name "nativeBride", which reaches
            // SoundJsBridge.onPlayMedia.
            clockWebView!!.addJavascriptInterface(soundJsBridge, "nativeBride")

            clockWebView!!.webViewClient = object : WebViewClient() {
                // If clock data arrived before the page finished loading, the remaining time last
                // computed by syncClockTarget is pushed now.
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    if (clockInfo != null) {
                        clockWebView?.evaluateJavascript("window.openClockSeter(" + clockRemainingMillis + ")", null)
                    }
                }
            }
        }
        // Only identities 3 and 4 see the close button.
        if (identity.toInt() != 3 && identity.toInt() != 4) {
            clockCloseButton!!.visibility = View.GONE
        } else {
            clockCloseButton!!.visibility = View.VISIBLE
        }
    }

    /**
     * 骰子.
     */
    private fun ensureDiceView() {
        // diceState is the baseline that showDice compares incoming data against.
        if (diceState == null) {
            diceState = TeachingAidkitDice()
        }
        if (diceLayout == null) {
            diceLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_dice, null, false) as RelativeLayout
            val layoutParam = RelativeLayout.LayoutParams(diceWidth, diceHeight)
            layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT)
            mContainer.addView(diceLayout, layoutParam)
            // eoWebView is lateinit and assigned only here. Any call that evaluates JavaScript on
            // it must come after this method has built the dice.
            eoWebView = diceLayout!!.findViewById(R.id.fl_dice_content)!!
            diceCloseButton = diceLayout!!.findViewById(R.id.iv_class_room_dice_close)
            diceTitle = diceLayout!!.findViewById(R.id.rl_title_dice)
            diceCloseButton!!.setOnClickListener(this)

            eoWebView.loadUrl("file:///android_asset/e_model_dice.html")
            eoWebView.webViewClient = DiceWebViewClient(this, eoWebView)

            val changeTargetClickListener = View.OnClickListener {
                if (toolListener != null && diceInfo != null) {
                    toolListener!!.onDiceChanged(diceInfo!!)
                }
            }

            // Taps on the change-target view go to DiceRollClickListener with this view.
            diceLayout!!.findViewById<View>(R.id.view_changeTartNumber)!!.setOnClickListener(DiceRollClickListener(this))

            diceTitle!!.setOnTouchListener(this)
        }
        // Only identities 3 and 4 see the dice close button.
        if (identity.toInt() != 4 && identity.toInt() != 3) {
            diceCloseButton!!.visibility = View.GONE
        } else {
            diceCloseButton!!.visibility = View.VISIBLE
        }
    }

    /**
     * 答题卡.
     */
    private fun ensureAnswerView() {
        // Builds the answer card once inside anserContainer, 200 dp wide with wrap-content height,
        // and wires its views, recyclers and buttons.
        if (answerLayout == null) {
            answerLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_grap_answer, null, false) as LinearLayout
            val layoutParams = FrameLayout.LayoutParams(DensityUtil.dip2px(mContext, 200f), FrameLayout.LayoutParams.WRAP_CONTENT)
            anserContainer.addView(answerLayout, layoutParams)
            collectTimeText = answerLayout!!.findViewById(R.id.class_room_tv_collect_time_time)
            selectsRecycler = answerLayout!!.findViewById(R.id.class_room_rv_selects)
            answersRecycler = answerLayout!!.findViewById(R.id.class_room_rv_answers)
            answerDisplayLayout = answerLayout!!.findViewById(R.id.rl_class_room_answer_display)
            answerTitle = answerLayout!!.findViewById(R.id.rl_title_answer)
            answerTitle!!.setOnTouchListener(this)
            answerPersonText = answerDisplayLayout!!.findViewById(R.id.tv_class_room_answer_person)
            rightRadioText = answerDisplayLayout!!.findViewById(R.id.tv_class_room_answer_radio)
            headLayout = answerLayout!!.findViewById(R.id.ll_head)
            answerNumberText = headLayout!!.findViewById(R.id.tv_st_number)
            // Answer options are laid out four per row.
            selectsRecycler!!.layoutManager = GridLayoutManager(mContext, 4)
            answersRecycler!!.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            answerButton = answerLayout!!.findViewById(R.id.class_room_btn_answer)
            selectCloseButton = answerLayout!!.findViewById<ImageView>(R.id.iv_class_room_select_tool_close)
            selectCloseButton!!.setOnClickListener(this)
            answerCountText = answerLayout!!.findViewById(R.id.class_room_tv_answer)

            // Moves the student through start and submit based on the button's current label. It
            // needs selectorGlobalData and toolListener to be set, and submitting also needs
            // answerAdapter.
            val answerClickListener = View.OnClickListener {
                // Start: reports commited 1 with an empty selection, the question's sentTime and
                // no commit time, then switches the label to submit.
                if (answerButton!!.text.toString() == mContext.getString(R.string.class_room_grip_answer_start)) {
                    myAnswer.commited = 1
                    myAnswer.selectAnswerNum = 0
                    myAnswer.selectAnswer = ByteArray(0)
                    myAnswer.recvQTime = selectorGlobalData!!.sentTime
                    myAnswer.lastComTime = 0
                    toolListener!!.onStudentAnswerChanged(myAnswer)
                    setAnswerButtonStateAt(1)
                } else if (answerButton!!.text.toString() == mContext.getString(R.string.class_room_grip_answer_submit)) {
                    setAnswerButtonStateAt(2)
                    val selectedValues = answerAdapter!!.getSelectedValues()
                    myAnswer.commited = 2
                    myAnswer.selectAnswerNum = selectedValues?.size ?: 0
                    myAnswer.selectAnswer = selectedValues
                    myAnswer.recvQTime = selectorGlobalData!!.sentTime
                    myAnswer.lastComTime = ServerClock.getInstance().currentTimeSeconds()
                    toolListener!!.onStudentAnswerChanged(myAnswer)
                    // Also copies the submission into this user's entry in studentAnswerMap, if
                    // one exists.
                    updateStudentAnswerFor(myAnswer)
                }
            }

            answerButton!!.setOnClickListener(answerClickListener)

        }
    }

    /**
     * Shows answered count over list size and the correct ratio. For example, 2 correct of 3 gives
     * 66.666…; the formatter with at most one fraction digit gives "66.7", and the text before the
     * dot gives "66%".
     */
    private fun refreshAnswerView() {
        if (answerPersonText != null && rightRadioText != null) {
            if (studentAnswers != null && responderAdapter != null) {
                responderAdapter!!.sortItems()
                answerPersonText!!.text = Html.fromHtml(StringUtils.buildColoredTexts(mContext.getString(R.string.class_room_grip_answer_submit_person), "" + responderAdapter!!.countAnswered(), "/" + studentAnswers!!.size, "#B2B2B3", "#30BA78", "#B2B2B3"))
                // An empty list would divide by zero, so 0% is shown instead.
                if (studentAnswers!!.size != 0) {
                    val numberFormat = NumberFormat.getInstance()
                    numberFormat.maximumFractionDigits = 1
                    val correctNum = responderAdapter!!.countCorrectAnswers()
                    val result = numberFormat.format(correctNum.toDouble() / studentAnswers!!.size * 100)
                    rightRadioText!!.text = Html.fromHtml(StringUtils.buildColoredText(mContext.getString(R.string.class_room_grip_answer_right_radio), result.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0] + "%", "#B2B2B3", "#30BA78"))
                } else {
                    rightRadioText!!.text = Html.fromHtml(StringUtils.buildColoredText(mContext.getString(R.string.class_room_grip_answer_right_radio), "0%", "#B2B2B3", "#30BA78"))
                }
            } else {
                // Without a list or an adapter, the texts read 0/0 and 0%.
                answerPersonText!!.text = Html.fromHtml(StringUtils.buildColoredTexts(mContext.getString(R.string.class_room_grip_answer_submit_person), "0", "/0", "#B2B2B3", "#30BA78", "#B2B2B3"))
                rightRadioText!!.text = Html.fromHtml(StringUtils.buildColoredText(mContext.getString(R.string.class_room_grip_answer_right_radio), "0%", "#B2B2B3", "#30BA78"))
            }
        }
    }

    /**
     * Hides the card and stops the answer timer.
     */
    fun hideAnswer() {
        if (answerLayout != null) {
            answerLayout!!.visibility = View.GONE
        }
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }

    private fun moveTool(left: Int, top: Int, right: Int, bottom: Int) {
        diceCallback.move(left, top, right, bottom)
    }

    /**
     * Hides the dice and calls initState on the comparison baseline. Setting diceFirstRoll to
     * false makes the next target change in showDice pass the extra false argument once.
     */
    fun resetDice() {
        if (diceLayout != null) {
            diceLayout!!.visibility = View.GONE
            diceState!!.initState()
            diceFirstRoll = false
        }
    }

    /**
     * 0 shows the start label, 1 the submit label and 2 the repeat label. Any other value is the
     * final state: it shows the user's answer against correctAnswer and the correct answer itself.
     */
    internal fun setAnswerButtonStateAt(state: Int) {
        val answer = answerButton!!
        if (state == 0) {
            answer.text = mContext.getString(R.string.class_room_grip_answer_start)
            answer.setTextColor(mContext.resources.getColor(R.color.class_room_tool_text_init))
            answer.background = mContext.getDrawable(R.drawable.class_room_tool_bg_init)
        } else if (state == 1) {
            answer.text = mContext.getString(R.string.class_room_grip_answer_submit)
            answer.background = mContext.getDrawable(R.drawable.btn_green_solid_bg)
            answer.setTextColor(Color.WHITE)
        } else if (state == 2) {
            answer.text = mContext.getString(R.string.class_room_grip_answer_repeat)
            answer.background = mContext.getDrawable(R.drawable.class_room_tool_bg_repeat)
            answer.setTextColor(Color.WHITE)
        } else {
            // With an adapter, the local selection is shown. An answer is shown only when myAnswer
            // records a non-zero count.
            if (answerAdapter != null) {
                val selectedValues = answerAdapter!!.getSelectedValues()
                if (selectedValues != null) {
                    if (myAnswer.selectAnswerNum != 0) {
                        // Green when the selection equals correctAnswer byte for byte, red
                        // otherwise.
                        if (bytesEqual(correctAnswer, selectedValues)) {
                            answer.text = Html.fromHtml(StringUtils.buildColoredText(mContext.getString(R.string.class_room_grip_answer_my), bytesToText(selectedValues), "#A7A8A9", "#30BA78"))
                        } else {
                            answer.text = Html.fromHtml(StringUtils.buildColoredText(mContext.getString(R.string.class_room_grip_answer_my), bytesToText(selectedValues), "#A7A8A9", "#FB3D39"))
                        }
                    } else {
                        answer.text = mContext.getString(R.string.class_room_grip_answer_my)
                    }
                } else {
                    answer.text = mContext.getString(R.string.class_room_grip_answer_my)
                }
            } else if (identity.toInt() == 1) {
                // Without an adapter, identity 1 looks up its own row by loginId in
                // studentAnswers. If no row matches, the text stays as it was.
                if (studentAnswers != null) {
                    if (studentAnswers!!.size > 0) {
                        for (i in 0 until studentAnswers!!.size) {
                            if (loginId == studentAnswers!![i].userId) {
                                val selectedValues = studentAnswers!![i].selectAnswer

                                if (selectedValues != null && selectedValues.size > 0) {
                                    if (bytesEqual(correctAnswer, selectedValues)) {
                                        answer.text = Html.fromHtml(StringUtils.buildColoredText(mContext.getString(R.string.class_room_grip_answer_my), bytesToText(selectedValues), "#A7A8A9", "#30BA78"))
                                    } else {
                                        answer.text = Html.fromHtml(StringUtils.buildColoredText(mContext.getString(R.string.class_room_grip_answer_my), bytesToText(selectedValues), "#A7A8A9", "#FB3D39"))
                                    }
                                } else {
                                    answer.text = mContext.getString(R.string.class_room_grip_answer_my)
                                }
                                break
                            }
                        }
                    }
                }
            } else {
                // Other identities do not answer, so the button is hidden. The final background
                // and correct-answer text are still set below.
                answer.visibility = View.GONE
            }
            answer.background = mContext.getDrawable(R.drawable.class_room_tool_bg_endstate)
            // bytesToText turns each byte into a character plus a space, so bytes 65 and 67 give
            // "A C ".
            answerCountText!!.text = Html.fromHtml(StringUtils.buildColoredText(mContext.getString(R.string.class_room_grip_answer_right), bytesToText(correctAnswer), "#A7A8A9", "#30BA78"))
        }
    }

    /**
     * The only public way to set toolListener, whose setter is private.
     */
    fun setToolListener(classToolListener: ToolListener) {
        this.toolListener = classToolListener
    }

    /**
     * 显示骰子并同步位置与目标点数.
     *
     * @param dice 骰子数据
     */
    fun showDice(dice: TeachingAidkitDice) {
        // diceInfo is created once and then overwritten through copy on every call.
        if (diceInfo == null) {
            diceInfo = TeachingAidkitDice()
        }
        // copy runs before convertSize below, so whatever diceInfo takes from dice is taken before
        // scaling.
        diceInfo!!.copy(dice)
        ensureDiceView()
        setZOrder(dice.z, diceLayout)
        diceLayout!!.visibility = View.VISIBLE

        dice.convertSize(scale)

        // Position is animated only when isChangeClockLayout reports a difference from the
        // previous data in diceState. The move starts from the current left and top with the
        // scaled dice size.
        if (dice.isChangeClockLayout(diceState)) {
            val left = diceLayout!!.left
            val top = diceLayout!!.top
            val right = diceLayout!!.left + diceWidth
            val bottom = diceLayout!!.top + diceHeight
            animateToolTo(left, top, right, bottom, dice.x, dice.y, diceLayout)
        }
        // The page's diceBoxNumber gets the target, with an extra false argument on the first
        // change after resetDice.
        if (dice.isChangeTarget(diceState)) {
            if (diceFirstRoll) {
                eoWebView.evaluateJavascript("myDicBox.diceBoxNumber(" + dice.targetNumber.toInt() + ")", null)
            } else {
                eoWebView.evaluateJavascript("myDicBox.diceBoxNumber(" + dice.targetNumber.toInt() + ",false)", null)
                diceFirstRoll = true
            }
        }
        // Stored after the checks, so the next call compares against this data.
        diceState!!.copy(dice)
    }

    /**
     * Sets the view's z and stores in zOrder the larger of it and the other tool's z. For example,
     * placing the clock at 3 while the dice is at 5 leaves zOrder at 5.
     */
    private fun setZOrder(z: Int, layout: View?) {
        layout!!.z = z.toFloat()
        if (clockLayout === layout) {
            if (diceLayout != null) {
                val otherZ = diceLayout!!.z.toInt()
                if (otherZ > z) {
                    zOrder = otherZ
                } else {
                    zOrder = z
                }
            } else {
                zOrder = z
            }
        } else {
            if (clockLayout != null) {
                val otherZ = clockLayout!!.z.toInt()
                if (otherZ > z) {
                    zOrder = otherZ
                } else {
                    zOrder = z
                }
            } else {
                zOrder = z
            }

        }
    }

    /**
     * clockInfo keeps the same object, so it also sees the convertSize changes below. The clock
     * moves to x1 and y1 on every call, while the web clock is reset only when the data is not
     * equal to the last data.
     */
    fun showClock(clock: TeachingAidkitClock) {
        ensureClockView()
        setZOrder(clock.z, clockLayout)
        clockInfo = clock
        clockLayout!!.visibility = View.VISIBLE

        clock.convertSize(scale)

        val left = clockLayout!!.left
        val top = clockLayout!!.top
        val right = clockLayout!!.left + clockWidth
        val bottom = clockLayout!!.top + clockHeight

        animateToolTo(left, top, right, bottom, clock.x1, clock.y1, clockLayout)

        if (clock != clockState) {
            clockState = clock
            syncClockTarget(clock)
        }
    }

    /** 计时器剩余毫秒数 (用于响铃判断). */
    var clockRemainingMillis = -1L

    /**
     * Routes selector data. Global data rebuilds the card and its state for the current identity,
     * while per-student data updates studentAnswerMap. An empty payload hides the card or drops
     * the student.
     */
    fun handleSelectorPalette(molePalette: Palette) {

        // The palette colour prefix tells global selector data apart from one student's answer.
        if (molePalette.color.startsWith("standaloneSelectorToolglobalData")) {
            if (molePalette.size > 0) {
                selectorGlobalData = SelectorToolGlobalDataInfo()
                // A new object is decoded on each update and replaces the previous one.
                selectorGlobalData!!.decode(molePalette.data)

                selectorGlobalData!!.convertSize(scale, screenParams)

                ensureAnswerView()
                // Records z in the container tag, which onTouch later relies on.
                bringToFront(selectorGlobalData!!.z, answerLayout)

                val totalState = selectorGlobalData!!.curState.toByte()

                val isJoined = selectorGlobalData!!.isHasUser(loginId)

                updateAnswerVisibility(totalState, isJoined)

                val left = answerLayout!!.left
                val top = answerLayout!!.top
                val right = answerLayout!!.left + answerLayout!!.layoutParams.width
                val bottom = answerLayout!!.top + answerLayout!!.layoutParams.height

                animateToolTo(left, top, right, bottom, selectorGlobalData!!.x, selectorGlobalData!!.y, answerLayout)
                if (identity.toInt() == 1) {
                    // Identity 1 follows the student flow in handleSelectorState.
                    handleSelectorState(selectorGlobalData!!)
                } else if (identity.toInt() == 3 || identity.toInt() == 4 || identity.toInt() == 2) {

                    // Identities 2, 3 and 4 run or freeze the timer. Their close button is hidden
                    // while answering and shown once stopped.
                    if (selectorGlobalData!!.curState == 1) {
                        applyCountdownState(true, selectorGlobalData!!)
                        selectCloseButton!!.visibility = View.GONE
                    } else if (selectorGlobalData!!.curState == 2) {
                        applyCountdownState(false, selectorGlobalData!!)
                        selectCloseButton!!.visibility = View.VISIBLE
                    }
                    // For states 1 and 2, applyCountdownState has already run the last three
                    // steps. They run again here so that any other state is covered too.
                    correctAnswer = selectorGlobalData!!.correctAnswer
                    setAnswerButtonStateAt(3)
                    refreshStudentList(selectorGlobalData!!)
                    refreshAnswerView()
                }
            } else {
                // An empty global payload removes the card and forgets every student answer.
                hideAnswer()
                studentAnswerMap.clear()
            }
        } else {
            // 单个学生的作答数据
            if (molePalette.size > 0) {
                val info = SelectorToolStudentAnswerInfo()
                info.decode(molePalette.data)
                // Existing entries are updated in place, so the objects already in studentAnswers
                // see the change.
                if (studentAnswerMap.containsKey(info.userId)) {
                    val answerInfo = studentAnswerMap[info.userId]
                    answerInfo?.copy(info)
                } else {
                    studentAnswerMap.put(info.userId, info)
                }
                refreshAnswerView()
            } else {
                // An empty per-student payload removes that student, keyed by boundUid.
                if (studentAnswerMap.containsKey(molePalette.boundUid)) {
                    studentAnswerMap.remove(molePalette.boundUid)
                }
            }
        }
    }

    /**
     * Student-side handling of the global selector state: 0 resets, 1 answers or waits, and 2
     * shows the stopped result.
     */
    fun handleSelectorState(data: SelectorToolGlobalDataInfo) {
        val state = data.curState.toByte()

        // Back to the initial state: stops the timer and clears every recorded answer, including
        // the local one.
        if (state.toInt() == 0) {
            //回到初始态
            if (countDownTimer != null) {
                countDownTimer!!.cancel()
            }
            studentAnswerMap.clear()
            myAnswer.clearData()
        } else if (state.toInt() == 1) {
            //作答中
            correctAnswer = data.correctAnswer
            // A student listed in the selector can answer. The adapter is created once and
            // reloaded with the options on each update.
            if (data.isHasUser(loginId)) {
                //可以作答
                setAnswerButtonStateAt(0)

                if (answerAdapter == null) {
                    answerAdapter = AnswerSelectAdapter(mContext)
                    answerAdapter!!.setOnSelectClickListener(AnswerSelectListener(this@ClassroomToolView))
                    selectsRecycler!!.adapter = answerAdapter
                }
                answerAdapter!!.setSelectData(data.allAnswer)
                answerAdapter!!.notifyDataSetChanged()

                val ownAnswer = studentAnswerMap[loginId]
                // An own entry with commited 0 is started automatically, exactly as a tap on start
                // would, and the timer begins.
                if (ownAnswer != null && ownAnswer.commited.toInt() == 0) {
                    myAnswer.commited = 1
                    myAnswer.selectAnswerNum = 0
                    myAnswer.selectAnswer = ByteArray(0)
                    myAnswer.recvQTime = data.sentTime
                    myAnswer.lastComTime = 0
                    toolListener!!.onStudentAnswerChanged(myAnswer)
                    startCountdownAt(data.sentTime)
                } else if (studentAnswerMap[loginId] != null && studentAnswerMap[loginId]!!.commited.toInt() == 1) {
                    startCountdownAt(data.sentTime)
                } else if (studentAnswerMap[loginId] != null && studentAnswerMap[loginId]!!.commited.toInt() == 2) {
                    //已提交过答案，显示提交的答案和用时
                    setAnswerButtonStateAt(2)
                    // Already submitted: shows the time taken, for example sentTime 100 and
                    // lastComTime 145 give 00:00:45, and restores the chosen options.
                    showCountdownTextFor((studentAnswerMap[loginId]?.lastComTime!! - data.sentTime).toLong())
                    answerAdapter!!.selectValues(studentAnswerMap[loginId]?.selectAnswer)
                    answerAdapter!!.notifyDataSetChanged()
                }
            } else {
                // A student outside the selector only watches the running timer and the list.
                applyCountdownState(true, data)
            }
        } else if (state.toInt() == 2) {
            //停止作答态
            correctAnswer = data.correctAnswer
            // Stopped: the timer freezes at the collection time.
            applyCountdownState(false, data)
        }
    }

    /**
     * @param cur_state true 为作答中，开始计时；false 为已停止，显示作答用时
     */
    private fun applyCountdownState(cur_state: Boolean, data: SelectorToolGlobalDataInfo) {
        // Answering restarts the count from sentTime. Stopped shows collectTime minus sentTime and
        // cancels the timer; for example, 3725 seconds show as 01:02:05. Both then refresh the
        // list and the final button state.
        if (cur_state) {
            startCountdownAt(data.sentTime)
        } else {
            showCountdownTextFor((data.collectTime - data.sentTime).toLong())
            if (countDownTimer != null) {
                countDownTimer!!.cancel()
            }
        }
        refreshStudentList(data)
        setAnswerButtonStateAt(3)
        refreshAnswerView()
    }

    /**
     * The local user's answer record, built with loginId. Start and submit fill it, and
     * refreshStudentList merges it into this user's map entry.
     */
    val myAnswer = SelectorToolStudentAnswerInfo(loginId)

    /**
     * Answers keyed by user id, filled from per-student palettes and emptied when the card resets
     * or is removed.
     */
    private val studentAnswerMap = HashMap<Long, SelectorToolStudentAnswerInfo>()

    /**
     * Rebuilds the answer rows from studentAnswerMap, names them from the roster, and pushes the
     * correct answer and sorting to the adapter.
     */
    private fun refreshStudentList(info: SelectorToolGlobalDataInfo) {

        // The local user's entry takes name, times and selection from myAnswer.
        val stAnswer = studentAnswerMap[myAnswer.userId]
        if (stAnswer != null) {
            //自己是特殊处理的
            stAnswer.setUserName(myAnswer.userName)
            // Zero times and a null selection count as unset and do not overwrite the entry.
            if (myAnswer.lastComTime != 0) {
                stAnswer.lastComTime = myAnswer.lastComTime
            }
            if (myAnswer.recvQTime != 0) {
                stAnswer.recvQTime = myAnswer.recvQTime
            }
            if (myAnswer.selectAnswer != null) {
                stAnswer.selectAnswer = myAnswer.selectAnswer
            }
        }
        // Cleared and refilled rather than replaced, so the instance first handed to the adapter
        // stays in this field.
        if (studentAnswers == null) {
            studentAnswers = arrayListOf()
        } else {
            studentAnswers!!.clear()
        }

        members = info.members

        // With a missing or empty roster the list stays empty, even when answers exist.
        if (members != null && members!!.size > 0) {

            // HashMap iteration order is unspecified; sortItems below orders the rows.
            for ((_, answer) in studentAnswerMap) {
                studentAnswers!!.add(answer)
            }
            for (i in 0 until studentAnswers!!.size) {
                for (j in 0 until members!!.size) {
                    if (studentAnswers!![i].userId == members!![j].userId) {
                        studentAnswers!![i].userName = members!![j].name
                        break
                    }
                }
            }
        }
        if (responderAdapter == null) {
            responderAdapter = StudentAnswerAdapter(mContext, studentAnswers)
            answersRecycler!!.adapter = responderAdapter
        }

        // The adapter receives the correct answer before sorting.
        responderAdapter!!.setRightAnswer(info.correctAnswer)

        responderAdapter!!.sortItems()

        if (answerNumberText != null) {
            // Shows the row count in the list header.
            answerNumberText!!.text = mContext.getString(R.string.class_room_grip_answer_stn, studentAnswers!!.size)
        }
    }

    /**
     * Global responder data is decoded into a new object and shown. An empty payload hides the
     * dial.
     */
    fun handleResponderPalette(molePalette: Palette) {
        if (molePalette.color.startsWith("standaloneResponderToolglobalData")) {
            responderGlobalData = ResponderGlobalData()
            if (molePalette.data != null && molePalette.data.size != 0) {
                responderGlobalData!!.decode(molePalette.data)
                showResponder(responderGlobalData!!)
            } else {
                if (responderProgressBar != null) {
                    responderProgressBar!!.visibility = View.GONE
                }
            }
        } else {
            val studentAnswer = ResponderStudentAnswer()
            studentAnswer.decode(molePalette.data)
        }
    }

    /**
     * Builds the dial once, then moves it, raises it and shows it according to the round's state.
     */
    fun showResponder(responderGlobalData: ResponderGlobalData) {
        if (responderProgressBar == null) {

            responderProgressBar = RoundProgressBar(mContext)
            responderProgressBar!!.setScreenParams(screenParams)
            // The dial reports drags and z changes through the same callback as the title bars.
            responderProgressBar!!.setToolTemporaryListener(diceCallback)
            responderProgressBar!!.setBackgroundColor(Color.TRANSPARENT)
            responderProgressBar!!.setInnerRadiuColor(mContext.resources.getColor(R.color.color_2e3037))
            responderProgressBar!!.setInnerRadiuEndColor(mContext.resources.getColor(R.color.class_tool_radium_end_color))
            responderProgressBar!!.setInnerRadiuStartColor(mContext.resources.getColor(R.color.class_tool_radium_start_color))
            responderProgressBar!!.setInnerRadiu(DensityUtil.dip2px(mContext, 32f))
            responderProgressBar!!.setFirst_stroke_width(DensityUtil.dip2px(mContext, 2f))
            responderProgressBar!!.setFirstColor(mContext.resources.getColor(R.color.color_class_room_tool_response_round))
            responderProgressBar!!.setSecond_stroke_width(DensityUtil.dip2px(mContext, 3f))
            responderProgressBar!!.setSecondColor(mContext.resources.getColor(R.color.color_2e3037))
            responderProgressBar!!.setThird_stroke_width(DensityUtil.dip2px(mContext, 5f))
            responderProgressBar!!.setCloseColor(mContext.resources.getColor(R.color.class_tool_close_bg))
            responderProgressBar!!.setThirdColor(mContext.resources.getColor(R.color.color_class_room_tool_response_round))
            responderProgressBar!!.setProgreeBarColor(mContext.getColor(R.color.color_progress))
            responderProgressBar!!.isClickable = true
            responderProgressBar!!.setRoundClick(ResponderProgressListener(this))
            responderProgressBar?.setIdentity(identity)
            // The dial is added to anserContainer only on first creation.
            anserContainer.addView(responderProgressBar)
        }

        // The state is read before convertSize runs.
        val currentState = responderGlobalData.getCurState()
        responderGlobalData.convertSize(scale, screenParams)
        bringToFront(responderGlobalData.z, responderProgressBar)
        val left = responderProgressBar!!.left
        val top = responderProgressBar!!.top
        // The animation box is 94 dp square, whatever the data says.
        val right = responderProgressBar!!.left + DensityUtil.dip2px(mContext, 94f)
        val bottom = responderProgressBar!!.top + DensityUtil.dip2px(mContext, 94f)

        animateToolTo(left, top, right, bottom, responderGlobalData.x, responderGlobalData.y, responderProgressBar)

        // Only states 0, 1 and 4 change visibility or content. Other states only move and raise
        // the dial.
        when (currentState) {
            0 -> responderProgressBar!!.visibility = View.GONE
            1 -> {
                responderProgressBar!!.visibility = View.VISIBLE
                // A student's accept time is the server's current second.
                if (identity.toInt() == 1) {
                    responderProgressBar!!.setAcceptTime(ServerClock.getInstance().currentTimeSeconds())
                    if (responderGlobalData.isJoion(loginId)) {
                        // 已抢答，播放动画，同一轮只播放一次
                        if (responderGlobalData.getEndtime() != lastEndTime) {
                            // dx is a whole number from -100 to 99 with dy 200. The second step
                            // uses -200 to 99 and starts after 1000 ms; the third uses -100 to 99
                            // with dy 100 after 2000 ms.
                            val anim_right_attack = TranslateAnimation(0.0f, (Math.random() * 200).toInt() - 100f, 0.0f, Math.round(200f).toFloat())
                            anim_right_attack.duration = 100
                            anim_right_attack.fillAfter = true
                            val anim_main_attack = TranslateAnimation(0.0f, (300 * Math.random()).toInt() - 200f, 0.0f, Math.round(200f).toFloat())
                            anim_main_attack.duration = 100
                            anim_main_attack.fillAfter = true
                            anim_main_attack.startOffset = 1000
                            val anim_left_attack = TranslateAnimation(0.0f, (Math.random() * 200).toInt() - 100f, 0.0f, Math.round(100f).toFloat())
                            anim_main_attack.fillAfter = false
                            anim_left_attack.duration = 100
                            anim_left_attack.startOffset = 2000
                            // With false, each child animation keeps its own interpolator.
                            val anim = AnimationSet(false)
                            anim.addAnimation(anim_right_attack)
                            anim.addAnimation(anim_main_attack)
                            anim.addAnimation(anim_left_attack)
                            responderProgressBar!!.updateState(currentState, true, responderGlobalData)

                            lastEndTime = responderGlobalData.getEndtime()
                            responderProgressBar!!.startAnimation(anim)
                        }
                    } else {
                        // A student who has not joined sees state 2 instead.
                        responderProgressBar!!.updateState(2, false, responderGlobalData)
                    }
                } else {
                    // Other identities use the round's end time as the accept time.
                    responderProgressBar!!.setAcceptTime(responderGlobalData.getEndtime().toInt())
                    responderProgressBar!!.updateState(currentState, false, responderGlobalData)
                }
            }
            4 -> {
                // State 4 shows the fastest participant's name.
                responderProgressBar!!.visibility = View.VISIBLE
                responderProgressBar!!.setResoponse(responderGlobalData.getFastestGuyName())
                responderProgressBar!!.updateState(currentState, responderGlobalData.isJoion(loginId), responderGlobalData)
            }
        }
    }

    /**
     * 开始作答计时.
     */
    internal fun startCountdownAt(sentTime: Int) {
        // Elapsed seconds are the server's current second minus sentTime. A negative result is
        // raised to 0.
        elapsedTime = ServerClock.getInstance().currentTimeSeconds().toLong() - sentTime

        if (elapsedTime < 0) {
            elapsedTime = 0
        }
        if (countDownTimer == null) {
            // Created once. Later calls reuse it with the current elapsedTime.
            countDownTimer = object : RepeatingTimer(1000L) {
                override fun onTick() {
                    // Shows the value, then increments it, so successive ticks show successive
                    // seconds. For example, now 1000 and sentTime 990 give a first tick of
                    // 00:00:10.
                    showCountdownTextFor(elapsedTime++)
                }
            }
        }
        // Cancel then start restarts a timer that may already be running.
        countDownTimer!!.cancel()
        countDownTimer!!.start()
    }

    /**
     * 设置答题区视图的层级.
     *
     * @param z    层级
     * @param view view
     */
    private fun bringToFront(z: Int, view: View?) {
        // The tag becomes the new top z for the answer container. raiseAnswerZ and onTouch cast it
        // to Int.
        anserContainer.tag = z
        view!!.z = z.toFloat()
    }

    /**
     * 将正在拖动的view移到最前面
     */
    private fun raiseZ(view: View?, palette: Any?) {
        // Lifts the view only when it is below zOrder. For example, with dice at 5, clock at 3 and
        // zOrder 5, dragging the clock sets zOrder and clock z to 6 and reports 6.
        if (zOrder.toFloat() > view!!.z) {
            zOrder++
            view.z = zOrder.toFloat()
            diceCallback.onZChanged(palette, zOrder)
        }
    }

    /**
     * 将正在拖动的view移到最前面
     */
    private fun raiseAnswerZ(view: View?) {
        // Adds one to the stored top z and gives it to the view. For example, tag 4 gives the view
        // z 5 and tag 5. The tag must already hold an Int.
        val tag = anserContainer.tag as Int + 1
        view!!.z = tag.toFloat()
        anserContainer.tag = tag
    }

    /**
     * Sets the preview's size from the bounds. The right and bottom margins receive the right and
     * bottom coordinates as given.
     */
    internal fun updateTemporaryView(params: FrameLayout.LayoutParams, leftMargin: Int, topMargin: Int, rightMargin: Int, bottomMargin: Int) {
        params.leftMargin = leftMargin
        params.topMargin = topMargin
        params.width = rightMargin - leftMargin
        params.height = bottomMargin - topMargin
        params.rightMargin = rightMargin
        params.bottomMargin = bottomMargin
        getOrCreateTemporaryView().layoutParams = params
    }

    /**
     * Copies the answer into the existing entry for that user. If there is no entry, nothing
     * changes.
     */
    internal fun updateStudentAnswerFor(answer: SelectorToolStudentAnswerInfo) {
        val item = studentAnswerMap[answer.userId]
        item?.copy(answer)
    }

    /**
     * Any selected option gives the submit state (1). No selection gives the start state (0), set
     * when the loop reaches the last index. An empty list changes nothing, and null throws from
     * the !!.
     */
    internal fun updateSubmitStateFor(answers: List<AnswerSelect>?) {
        val size = answers!!.size
        for (i in 0 until size) {
            if (answers[i].isSelect) {
                setAnswerButtonStateAt(1)
                break
            } else {
                if (i == answers.size - 1) {
                    setAnswerButtonStateAt(0)
                }
            }
        }
    }

    internal fun showCountdownTextFor(elapsedTime: Long) {
        val ssecond = elapsedTime % 60
        val sminute = (elapsedTime / 60) % 60
        // Hours wrap at 24, so 90000 seconds show as 01:00:00.
        val shouer = (elapsedTime / 60 / 60) % 24
        val stringBuffer = StringBuffer()
        stringBuffer.append(formatTwoDigits(shouer) + ":").append(formatTwoDigits(sminute) + ":").append(formatTwoDigits(ssecond))
        if (collectTimeText != null) {
            collectTimeText!!.text = Html.fromHtml(StringUtils.buildColoredText(mContext.getString(R.string.class_room_grip_selects), stringBuffer.toString(), "#A7A7AA", "#30BA78"))
        }
    }

    /**
     * Pads to two digits: 9 gives "09" and 10 gives "10".
     */
    private fun formatTwoDigits(number: Long): String {
        if (number > 9) {
            return "" + number
        } else {
            return "0" + number
        }
    }

    /**
     * 设置学生是否可拖动计时器和骰子.
     *
     * @param draggable true 可拖动
     */
    fun setToolDraggable(draggable: Boolean) {
        this.toolDraggable = draggable
    }

    /**
     * 判断当前身份是否可拖动该视图.
     * 身份 3、4: 可拖动所有工具.
     * 身份 1: 允许拖动时可拖动计时器、骰子.
     */
    internal fun canDragToolAt(viewId: Int): Boolean {
        // Identities other than 1, 3 and 4 can drag nothing. A false result still leaves the touch
        // consumed in onTouch.
        if (identity.toInt() != 4 && identity.toInt() != 3) {
            return identity.toInt() == 1 && toolDraggable && (viewId == R.id.rl_title_clock || viewId == R.id.rl_title_dice)
        }
        return true
    }

    /**
     * 根据身份和选择器状态, 更新答题卡的可见性.
     */
    private fun updateAnswerVisibility(totalState: Byte, isJoined: Boolean) {
        // Identity 1 sees the card whenever the state is not 0. A joined student gets the button
        // and the layout for the state; others get the results layout.
        if (identity.toInt() == 1) {
            if (totalState.toInt() == 0) {
                answerLayout!!.visibility = View.GONE
                countDownTimer?.cancel()
            } else {
                answerLayout!!.visibility = View.VISIBLE
            }

            if (isJoined) {
                answerButton!!.visibility = View.VISIBLE
                if (totalState.toInt() == 1) {
                    answerButton!!.text = mContext.getString(R.string.class_room_grip_answer_start)
                } else {
                    answerButton!!.text = mContext.getString(R.string.class_room_grip_answer_my)
                }
                // With state 0, updateAnswerLayout changes nothing.
                updateAnswerLayout(totalState)
            } else {
                answerButton!!.visibility = View.GONE
                updateAnswerLayout(2)
            }
        } else {
            // Other identities never see the answer button. States 1 and 2 show the results
            // layout.
            if (totalState.toInt() == 0) {
                answerLayout!!.visibility = View.GONE
            } else if (totalState.toInt() == 1 || totalState.toInt() == 2) {
                answerLayout!!.visibility = View.VISIBLE
                answerButton!!.visibility = View.GONE
                updateAnswerLayout(2)
            }
        }
    }

    /**
     * 根据答题卡的状态显示/隐藏相应的布局视图.
     * @param status 答题状态.
     */
    private fun updateAnswerLayout(status: Byte) {
        // 1 shows only the option grid. 2 shows the header, list, summary and correct answer.
        // Other values leave visibility unchanged.
        if (status.toInt() == 1) { // 答题状态
            selectsRecycler!!.visibility = View.VISIBLE
            headLayout!!.visibility = View.GONE
            answersRecycler!!.visibility = View.GONE
            answerDisplayLayout!!.visibility = View.GONE
            answerCountText!!.visibility = View.GONE
        } else if (status.toInt() == 2) {
            selectsRecycler!!.visibility = View.GONE
            headLayout!!.visibility = View.VISIBLE
            answersRecycler!!.visibility = View.VISIBLE
            answerDisplayLayout!!.visibility = View.VISIBLE
            answerCountText!!.visibility = View.VISIBLE
        }
    }

    /** 提示音是否可以播放. */
    internal var canPlaySound = false

    /**
     * Holds the ID returned by SoundPool.load, which play takes as its sound ID.
     */
    internal var soundStreamId = 0

    /**
     * 计时器页面调用的 JS 接口.
     */
    @SuppressLint("SetJavaScriptEnabled")
    inner class SoundJsBridge {
        /**
         * Exposes the outer view to code that holds the bridge.
         */
        val host get() = this@ClassroomToolView

        @JavascriptInterface
        fun onPlayMedia() {
            // Called from the clock page. JavaScript interface methods run on a WebView background
            // thread, not the main thread.
            if (soundPool == null) {
                // Built on the first call with up to five streams. The clip loads asynchronously,
                // and SoundLoadListener receives the bridge.
                soundPool = SoundPool.Builder().setMaxStreams(5).build()
                soundStreamId = soundPool!!.load(mContext, R.raw.clock_timeup, 1)
                soundPool!!.setOnLoadCompleteListener(SoundLoadListener(this))
            }

            // Rings only while time remains, the clock is shown and canPlaySound is true.
            if (clockRemainingMillis > 0L && clockLayout != null) {
                // 计时器可见且提示音可播放时响铃
                if (clockLayout!!.visibility == View.VISIBLE && canPlaySound) {
                    // Full volume on both channels, priority 1, no loop and normal rate.
                    soundPool!!.play(soundStreamId, 1f, 1f, 1, 0, 1f)
                }
            }
        }
    }

    /**
     * 同步计时器目标到 Web 端.
     * @param clock 计时器数据
     */
    private fun syncClockTarget(clock: TeachingAidkitClock) {

        val targetTime = clock.targetTime
        // Milliseconds left on the server clock. For example, a target of 1,000,000 with the
        // server at 940,000 sends 60000; a target already passed gives a negative value.
        clockRemainingMillis = targetTime - ServerClock.getInstance().currentTimeMillis()
        clockWebView?.evaluateJavascript("window.openClockSeter(" + clockRemainingMillis + ")", null)
    }

    /**
     * Over 150 ms with ease-in-out, moves the view's top-left margin from left and top to toX and
     * toY while fixing its size. For example, left 100 to toX 300 at fraction 0.5 gives margin
     * 200. A view without MarginLayoutParams is left unchanged.
     */
    fun animateToolTo(left: Int, top: Int, right: Int, bottom: Int, toX: Int, toY: Int, view: View?) {
        val valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        valueAnimator.duration = 150
        valueAnimator.interpolator = AccelerateDecelerateInterpolator()
        val deltaX = toX - left
        val deltaY = toY - top
        valueAnimator.addUpdateListener { animation ->
            val fraction = animation.animatedValue as Float
            val params = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return@addUpdateListener
            params.leftMargin = (left + deltaX * fraction).toInt()
            params.topMargin = (top + deltaY * fraction).toInt()
            params.width = right - left
            params.height = bottom - top
            view.layoutParams = params
        }
        valueAnimator.start()
    }

    /**
     * Null or empty input gives an empty string.
     */
    private fun bytesToText(bytes: ByteArray?): String {
        if (bytes != null && bytes.isNotEmpty()) {
            val builder = StringBuffer()
            for (b in bytes) {
                builder.append(b.toChar().toString() + " ")
            }
            return builder.toString()
        } else {
            return ""
        }
    }

    /**
     * 判断两个byte数组是否相等.
     */
    private fun bytesEqual(correctAnswer: ByteArray?, selectedValues: ByteArray?): Boolean {
        // Two nulls count as equal; a single null does not.
        if (correctAnswer == null && selectedValues == null) {
            return true
        } else if (correctAnswer == null || selectedValues == null) {
            return false
        }
        if (correctAnswer.size != selectedValues.size) {
            return false
        } else {
            return Arrays.equals(correctAnswer, selectedValues)
        }
    }

    /**
     * True until resetDice clears it, and showDice sets it again after the next target change.
     */
    private var diceFirstRoll = true


    /**
     * The sizes live in the companion object, so every instance shares them and each constructor
     * overwrites them.
     */
    companion object {

        /**
         * 骰子尺寸.
         */
        private var diceWidth: Int = 0

        private var diceHeight: Int = 0


        /**
         * 计时器尺寸.
         */
        private var clockWidth: Int = 0

        private var clockHeight: Int = 0

    }
}
