/*
 * Shows a popup panel whose WebView loads a cloud-disk page and passes that page's file-open
 * requests on to a CloudCallback. The init block inflates the layout, sizes the root view, shows
 * extra category tabs for some roles, and registers one JsBridge under two JavaScript names before
 * loading the page. Most bridge methods run on the WebView's bridge thread, so they hand work to
 * the main thread through GlobalScope coroutines before calling the callback. Tapping a tab
 * reloads the WebView with that tab's query and collapses the tab list by animating its vertical
 * scale.
 */
package cn.galsalor.classinsdk.classroom.chatinput

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.LinearLayout
import android.widget.TextView

import cn.galsalor.classin.logger.Logging
import cn.galsalor.classinsdk.R
import cn.galsalor.classinsdk.SdkConfig
import cn.galsalor.classinsdk.classroom.commonview.CommonTitleView
import cn.galsalor.classinsdk.classroom.commonview.EOWebView
import cn.galsalor.classinsdk.classroom.commonview.RelativePopupWindow
import cn.galsalor.classinsdk.classroom.util.LanguageUtils
import cn.galsalor.classinsdk.classroom.util.Md5Utils
import cn.galsalor.classinsdk.classroom.util.ServerClock
import cn.galsalor.classinsdk.classroom.util.StringUtils
import cn.galsalor.classinsdk.common.AppContext
import cn.galsalor.logic.LogicHub

import java.util.Locale

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The width and height arguments size the inner root layout, not the popup, which stays
 * WRAP_CONTENT. The cloudType and role arguments are only read during init.
 */
class ClassroomPanel(context: Context, width: Int, height: Int,lessonId: Long, cloudType:Int, role:Byte,callback: CloudCallback?) : RelativePopupWindow(), View.OnClickListener {

    private val logger = Logging.DuckLogger(ClassroomPanel::class.java)

    private var pageTitle: String? = null
    /**
     * Holds the full URL of the page last loaded by a tab click. The first page load in init does
     * not set it.
     */
    private var currentUrl: String? = null

    /**
     * Assigned in init using the application context, so the WebView does not hold onto the
     * Activity context.
     */
    lateinit var webView: EOWebView

    val context: Context
    private val titleView: CommonTitleView
    val titleRightText: TextView
    /**
     * This comes from a nullable findViewById call, but animateHide and animateShow dereference it
     * with !!. The layout must therefore contain ll_cloud_classify.
     */
    internal val classifyLayout: LinearLayout?
    private val myCloudTab: TextView
    private val courseTab: TextView
    private val diuTab: TextView

    /**
     * Bridge methods call this with ?., so when it is null, events from the page are dropped.
     */
    private val callback: CloudCallback?
    private var lessonId: Long = 0


    /**
     * 云盘回调
     */
    interface CloudCallback {

        //关闭弹窗回调
        fun onClose()

        //打开文本文件回调
        fun onTextFile(fileId: String, fileName: String, fileUrl: String)

        //打开pdf文件回调
        fun onPdfFile(fileId: String, fileName: String, pdfUrl: String)

        fun onEdtUrl(edtUrl: String)

        fun onUrl(fileId: String, imgUrl: String)

        fun onEdbUrl(fileId: String, edbUrl: String)

        //打开网页ppt类文件回调
        fun onH5Ppt(
            fileId: String,
            pptVersion: String,
            width: Int,
            height: Int,
            pageIndex: Int,
            withAnim: Boolean
        )

        //打开音频回调
        fun onAudioFile(fileId: String, fileName: String, path: String, duration: String, title: String)

        /**
         * Receives the relUrl argument of the four-argument getTextFile bridge call. That call's
         * httpUrl argument is not passed on.
         */
        fun onTextOpen(fileId: String, fileName: String, relUrl: String)

        //打开视频回调
        fun onVideoFile(fileId: String, fileName: String, path: String, duration: String, resolution: String)

        fun onPptFile(fileId: String, fileName: String, width: Int, height: Int, pageIndex: Int, withAnim: Boolean)

        fun onThirdPartyFile(fileId: String, fileName: String, path: String, fileSrc: String, resolution: String)

        fun onOpenEdurl(fileId: String, fileName: String, fileContent: String)
    }

    /**
     * setContentView must run first, because every contentView.findViewById below depends on the
     * inflated layout.
     */
    init {
        this.context = context
        this.callback = callback
        setContentView(LayoutInflater.from(this.context).inflate(R.layout.class_room_cloud_window, null))
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        isFocusable = false
        isOutsideTouchable = false
        // Colour 0 is fully transparent, so only the inflated layout's own background shows.
        setBackgroundDrawable(ColorDrawable(0))
        val rootView = contentView.findViewById<LinearLayout>(R.id.root_layout)!!
        titleView = contentView.findViewById<View>(R.id.title) as CommonTitleView
        titleView.setLeftIcon(R.drawable.class_room_close, DismissClickListener(this))
        titleRightText = titleView.setRightText("", BackClickListener(this)) as TextView
        titleView.setTitle(this.context.getString(R.string.my_cloud))
        classifyLayout = contentView.findViewById(R.id.ll_cloud_classify)
        myCloudTab = contentView.findViewById<View>(R.id.tv_my_cloud) as TextView
        courseTab = contentView.findViewById<View>(R.id.tv_cloud_course) as TextView
        diuTab = contentView.findViewById<View>(R.id.tv_diu_cloud) as TextView
        // With cloudType 2, lessonId is stored as 0, so the course tab then loads the URL with
        // lessonId=0.
        if (cloudType == 2){
            this.lessonId = 0
        }else{
            this.lessonId = lessonId
        }
        // Only roles 3 and 4 make the dividers and the course and public tabs visible and attach
        // click listeners to the tabs. For any other role, onClick is never triggered by a tab.
        if (role.toInt() == 3 || role.toInt() == 4) {//role为3或4时显示更多云盘分类
            contentView.findViewById<View>(R.id.view_cloud_divider_line)!!.visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.view_diu_cloud_divider_line)!!.visibility = View.VISIBLE
            courseTab.visibility = View.VISIBLE
            diuTab.visibility = View.VISIBLE

            diuTab.setOnClickListener(this)
            courseTab.setOnClickListener(this)
            myCloudTab.setOnClickListener(this)

            diuTab.background = this.context.getDrawable(R.drawable.list_item_selector_window)
            courseTab.background = this.context.getDrawable(R.drawable.list_item_selector_window)

            courseTab.setTextColor(this.context.resources.getColor(R.color.window_in_text_color))
            diuTab.setTextColor(this.context.resources.getColor(R.color.window_in_text_color))

            val drawable = this.context.resources.getDrawable(R.drawable.ic_cloud_title_under_arrow)
            // The arrow is 10dp wide and 5dp tall. For example, at density 2, space is 20 px, so
            // the bounds are 20 by 10 px, and the padding is also 20 px.
            val space = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10F, this.context.resources.displayMetrics).toInt()
            drawable.setBounds(0, 0, space, space / 2)
            titleView.centerTxtView.setCompoundDrawables(null, null, drawable, null)
            titleView.centerTxtView.compoundDrawablePadding = space
            // Tapping the title text opens and closes the tab list through ToggleClickListener.
            titleView.centerTxtView.setOnClickListener(ToggleClickListener(this))
            courseTab.text = this.context.getString(R.string.mach_info_resource)
            myCloudTab.background = this.context.getDrawable(R.drawable.list_item_selector_window)
            myCloudTab.setTextColor(this.context.resources.getColor(R.color.window_in_text_color))
        }

        // The requested pixel size is applied to the root LinearLayout, so the WebView container
        // inside it fills that area.
        val rootLayoutParams = rootView.layoutParams
        rootLayoutParams.width = width
        rootLayoutParams.height = height
        rootView.layoutParams = rootLayoutParams

        val webLayout = contentView.findViewById<LinearLayout>(R.id.ll_web_contain)!!
        webView = EOWebView(this.context.applicationContext)
        webLayout.addView(webView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)

        // One bridge instance is exposed as both nativeBridge and widget, so page script can call
        // the same methods through either name.
        val bridge = JsBridge()
        webView.addJavascriptInterface(bridge, "nativeBridge")
        webView.addJavascriptInterface(bridge, "widget")
        // The app key is joined to the path with no separator added, so it must already end in a
        // form the path can follow.
        val url = AppContext.getAppKey() + "saas/v2/classroom_m_clouddisk.php"
        webView.loadUrl(url)

        // The client is set after loadUrl is called. Loading is asynchronous, so the client is
        // normally in place before the page's callbacks arrive.
        webView.webViewClient = CloudWebViewClient(this)
    }

    /**
     * Any view id not matched below keeps the defaults, which are the my-cloud title and the base
     * page.
     */
    override fun onClick(v: View) {
        val tabId = v.id
        var newTitle = R.string.my_cloud
        var newUrl = "saas/v2/classroom_m_clouddisk.php"

        if (tabId == R.id.tv_my_cloud) {
            newTitle = R.string.my_cloud
        } else if (tabId == R.id.tv_cloud_course) {
            newTitle = R.string.mach_info_resource
            newUrl = "saas/v2/classroom_m_clouddisk.php?lessonId=$lessonId"
        } else if (tabId == R.id.tv_diu_cloud) {
            newTitle = R.string.diu_resource
            newUrl = "saas/v2/classroom_m_clouddisk.php?schoolName=public"
        }
        // The title text identifies the current tab. Tapping the tab that is already shown only
        // collapses the list and does not reload the page.
        if (titleView.title == context.getString(newTitle)){
            //点击当前tab时直接收起tab列表
            animateHide()
            return
        }

        titleRightText.text = ""
        var url: String?
        if (!StringUtils.isBlank(newUrl)) {
            currentUrl = AppContext.getAppKey() + newUrl
            url = currentUrl
            webView.loadUrl(url!!)
            animateHide()
            titleView.setTitle(context.getString(newTitle))
        }
    }

    /**
     * When the collapse animation ends, the list is made INVISIBLE so it stops drawing at scale 0.
     * animateShow makes it VISIBLE again.
     */
    private inner class HideOnAnimationEnd : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            classifyLayout?.visibility = View.INVISIBLE
        }

        override fun onAnimationStart(animation: Animator) {

        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }
    }

    /**
     * The list is made VISIBLE before the animation starts, so the scale from 0 to 1 can be seen.
     */
    private inner class AnimatorStarter(private val animator: ObjectAnimator) : Runnable {
        override fun run() {
            classifyLayout?.visibility = View.VISIBLE
            animator.start()
        }
    }

    /**
     * pivotY 0 keeps the top edge fixed, so the list shrinks upward toward the title.
     */
    internal fun animateHide() {
        //动画收起
        classifyLayout!!.pivotX = 0.5f
        classifyLayout.pivotY = 0f
        val objectAnimator = ObjectAnimator.ofFloat(classifyLayout, "scaleY", 1.0f, 0.0f)
        objectAnimator.addListener(HideOnAnimationEnd())
        objectAnimator.start()
    }

    /**
     * Starting the animation is posted to the view's message queue through AnimatorStarter, so
     * visibility and the animation start happen together on the UI thread.
     */
    internal fun animateShow() {
        //动画展开
        classifyLayout!!.pivotX = 0.5f
        classifyLayout.pivotY = 0f
        val objectAnimator = ObjectAnimator.ofFloat(classifyLayout, "scaleY", 0.0f, 1.0f)
        classifyLayout.post(AnimatorStarter(objectAnimator))
    }

    /**
     * evaluateJavascript returns without waiting, so the popup may be dismissed before the page
     * script finishes.
     */
    fun closeIndicator() {
        webView.evaluateJavascript("window.MINT.Indicator.close()", null)
        dismiss()
    }


    @SuppressLint("SetJavaScriptEnabled")
    inner class JsBridge {

        /**
         * Gives code outside the bridge, such as the posted runnables, a reference to the owning
         * panel.
         */
        val panel: ClassroomPanel get() = this@ClassroomPanel

        @JavascriptInterface
        fun openEdurl(fileId: String, fileName: String, fileContent: String) {
            // JavascriptInterface methods run on a WebView background thread. Launching on
            // Dispatchers.Main moves the callback onto the UI thread.
            GlobalScope.launch(Dispatchers.Main) {
                callback?.onOpenEdurl(fileId, fileName, fileContent)
            }
        }

        @JavascriptInterface
        fun goNext() {
            // ReturnTextUpdater receives this bridge and runs on the WebView's UI thread.
            // getIsRoot does the same with ClearTextRunnable.
            webView.post(ReturnTextUpdater(this))
        }

        @JavascriptInterface
        fun getIsRoot() {
            webView.post(ClearTextRunnable(this))
        }

        @JavascriptInterface
        fun getPdfFile(fileId: String, fileName: String, pdfUrl: String) {
            GlobalScope.launch(Dispatchers.Main) {
                callback?.onPdfFile(fileId, fileName, pdfUrl)
            }
        }

        /**
         * This overload ignores sizes and forwards the same three values as the three-argument
         * version.
         */
        @JavascriptInterface
        fun getPdfFile(fileId: String, fileName: String, pdfUrl: String, sizes: IntArray?) {
            GlobalScope.launch(Dispatchers.Main) {
                callback?.onPdfFile(fileId, fileName, pdfUrl)
            }
        }

        @JavascriptInterface
        fun getPptId(fileId: String, fileName: String, width: Int, height: Int, imagePaths: String, pageNum: Int, withAnim: Boolean) {
        }

        /**
         * The arguments are reordered for the callback: pptVersion becomes its second argument,
         * pageNum becomes pageIndex, and fileName is not passed on.
         */
        @JavascriptInterface
        fun getH5PptId(fileId: String, fileName: String, width: Int, height: Int, pageNum: Int, withAnim: Boolean, pptVersion: String) {
            GlobalScope.launch(Dispatchers.Main) {
                callback?.onH5Ppt(fileId, pptVersion, width, height, pageNum, withAnim)
            }
        }

        @JavascriptInterface
        fun getUrl(fileId : String, imgUrl: String) {
            GlobalScope.launch(Dispatchers.Main) {
                callback?.onUrl(fileId, imgUrl)
            }
        }

        @JavascriptInterface
        fun getTextFile(fileId: String, fileName: String, fileUrl: String) {
            GlobalScope.launch(Dispatchers.Main) {
                callback?.onTextFile(fileId, fileName, fileUrl)
            }
        }

        /**
         * The page chooses this overload by passing four arguments. It calls onTextOpen rather
         * than onTextFile.
         */
        @JavascriptInterface
        fun getTextFile(fileId: String, fileName: String, relUrl: String, httpUrl: String) {
            GlobalScope.launch(Dispatchers.Main) {
                callback?.onTextOpen(fileId, fileName, relUrl)
            }
        }

        /**
         * open audio
         */
        @JavascriptInterface
        fun getAudioFile(fileId: String, fileName: String, path: String, duration: String, title: String) {
            GlobalScope.launch(Dispatchers.Main) {
                Logging.debug(logger) { "open audio $fileName" }
                callback?.onAudioFile(fileId, fileName, path, duration, title)
            }
        }

        /**
         * open video
         */
        @JavascriptInterface
        fun getVideoFile(fileId: String, fileName: String, path: String, duration: String, resolution: String) {
            GlobalScope.launch(Dispatchers.Main) {
                callback?.onVideoFile(fileId, fileName, path, duration, resolution)
            }
        }

        @JavascriptInterface
        fun userInfo(): String {
            // Runs synchronously on the bridge thread and returns a JSON string. safeKey is the
            // MD5 of the server-clock seconds, then loginId, then a fixed suffix. For example,
            // time 1000 and loginId 42 give the input "100042" followed by the suffix.
            val timeStamp = ServerClock.getInstance().currentTimeSeconds()
            val loginId = LogicHub.dataDepot.loginId
            val phone = SdkConfig.account
            val safeKey = Md5Utils.md5("$timeStamp$loginId" + "SAFE_KEY_SALT")
            val info = String.format(Locale.CHINA, "{\"id\":\"%s\",\"phone\":\"%s\",\"safeKey\":\"%s\",\"timeStamp\":\"%s\"}", loginId, phone, safeKey, timeStamp)
            return info
        }

        @JavascriptInterface
        fun getThirdPartyFile(fileId: String, fileName: String, path: String, fileSrc: String, resolution: String){
            GlobalScope.launch(Dispatchers.Main){
                callback?.onThirdPartyFile(fileId, fileName, path, fileSrc, resolution)
            }
        }

        @JavascriptInterface
        fun clientInfo(): String {
            val version = LogicHub.sdkInfo.version
            // Any language other than "en" is reported as zh-CN.
            val language = when(LanguageUtils.getLanguage(AppContext.getApplication())) {
                "en" -> "en"
                else -> "zh-CN"
            }
            val deviceType = "phone"
            val os = "android"
            // Locale.CHINA fixes the formatting locale. devVersion is always the literal "2".
            val clientInfo = String.format(Locale.CHINA, "{\"version\":\"%s\",\"OSType\":\"%s\",\"language\":\"%s\",\"deviceType\":\"%s\",\"devVersion\":\"2\"}", version, os, language, deviceType)
            Logging.debug(logger) {"WebView-->$clientInfo"}
            return clientInfo
        }

        /**
         * Unlike the other callbacks, this one calls onClose directly on the bridge thread instead
         * of switching to Dispatchers.Main.
         */
        @JavascriptInterface
        fun closeCloudView() {
            Logging.debug(logger) { "close cloud view" }
            callback!!.onClose()
        }

        @JavascriptInterface
        fun getEdtUrl(edtUrl: String) {
            GlobalScope.launch(Dispatchers.Main) {
                callback?.onEdtUrl(edtUrl)
            }
        }

        @JavascriptInterface
        fun getEdbUrl(fileId: String, edbUrl: String){

            GlobalScope.launch(Dispatchers.Main) {
                // EdbOpenLog builds the message string only when Logging asks for it.
                Logging.debug(logger, EdbOpenLog(fileId))
                callback?.onEdbUrl(fileId, edbUrl)
            }
        }
    }


    /**
     * Lets other classes read the private callback and logger and the title's right-hand TextView,
     * given a panel.
     */
    companion object {
        fun getCallback(panel: ClassroomPanel) = panel.callback
        fun getLogger(panel: ClassroomPanel) = panel.logger
        fun getTitleRightText(panel: ClassroomPanel) = panel.titleRightText
    }
}

