/*
 * Process-wide singleton holding the session settings and the load-balancer rotation state. Its
 * init block registers CdnSpeedMonitor as the business-state observer. initialize stores the
 * context, account, ticket and ids; until it runs, context is null and getStringOrEmpty returns an
 * empty string. pickNextServer walks hosts and ports in order, and resetIndices returns it to the
 * first pair.
 */
package cn.galsalor.classinsdk

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import app.engine.EngineRegistry
import cn.galsalor.classinsdk.classroom.util.DeviceInfo
import cn.galsalor.classinsdk.classroom.util.ToastUtils
import cn.galsalor.classinsdk.common.AppContext
import cn.galsalor.logic.LogicHub
import cn.galsalor.logic.SdkInfo

@SuppressLint("StaticFieldLeak")
object SdkConfig {

    val instance: SdkConfig get() = this

    var lessonId: Long = 0
    var courseId: Long = 0
    var schoolId: Long = 0
    var context: Context? = null
        private set
    var softAvcDecoder = false
        private set
    private var serverIndex = 0
    private var portIndex = 0
    var account = "account"
        private set
    var authTicket = ""
        private set
    var balancingEnabled = true
        private set
    var fallbackEnabled = true
    /**
     * Sent in the media-server request, with its size converted to a Short.
     */
    val activeIds = mutableSetOf<Int>()
    var serverAddress = ""
    /**
     * The client's internet address from check-in, sent with the login report.
     */
    var clientIp = ""
    private val stateObserver = CdnSpeedMonitor
    /**
     * The defaults apply only when SdkInfo supplies none. Hosts and ports form a grid, with every
     * port of one host tried before the next host.
     */
    private val loadBalancerHosts = SdkInfo.loadBalancerHosts ?: listOf(
        "lb.service.example",
        "203.0.113.10",
        "lb1.service.example",
        "203.0.113.20",
        "203.0.113.30",
        "lb2.service.example"
    )
    private val loadBalancerPorts = SdkInfo.loadBalancerPorts ?: intArrayOf(443, 8037, 9037, 10037, 15037, 20037, 8001)

    init {
        // Runs on first access to the object, so the observer is registered once per process.
        LogicHub.dataDepot.businessState.observer(stateObserver)
        SdkInfo.version = "1.1.3.2"
        // 'X', 'D', 'F'
        EngineRegistry.setProtocolFlag(88, 68, 70)
    }

    fun resetIndices() {
        this.serverIndex = 0
        this.portIndex = 0
    }

    fun initialize(
        applicationContext: Context,
        account: String,
        authTicket: String,
        lessonId: Long,
        courseId: Long,
        schoolId: Long,
        softAvcDecoder: Boolean
    ) {
        this.context = applicationContext
        this.account = account
        this.authTicket = authTicket
        this.softAvcDecoder = softAvcDecoder
        this.lessonId = lessonId
        this.courseId = courseId
        this.schoolId = schoolId
        // The device MAC address becomes the SDK name.
        val mac = DeviceInfo.MacAddress.getMacAddress(applicationContext)
        SdkInfo.name = mac
        // The cast throws if the application context is not an Application.
        AppContext.AppState.setApplication(applicationContext.applicationContext as Application?)
        ToastUtils.getInstance().apply {
            setContext(applicationContext,R.layout.toast_layout)
        }
    }

    /**
     * With advance false, the current pair is passed with a false flag. With advance true and
     * seven ports, host 0 port 6 is followed by host 1 port 0. At the last host's last port, the
     * indices stay put and the flag is false.
     */
    fun pickNextServer(advance: Boolean, callback: (String, Int, Boolean) -> Unit) {
        if (advance) {
            // Try the next port first, then the next host from its first port.
            var hasNext = true
            val nextPort = this.portIndex + 1
            if (nextPort < loadBalancerPorts.size) {
                this.portIndex = nextPort
            } else if (this.serverIndex + 1 < loadBalancerHosts.size) {
                this.serverIndex++
                this.portIndex = 0
            } else {
                hasNext = false
            }
            callback(
                loadBalancerHosts[this.serverIndex],
                loadBalancerPorts[this.portIndex], hasNext
            )
        } else {
            callback(
                loadBalancerHosts[this.serverIndex],
                loadBalancerPorts[this.portIndex], false
            )
        }
    }

    fun getStringOrEmpty(resId: Int): String {
        return this.context?.getString(resId) ?: ""
    }
}
