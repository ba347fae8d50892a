/*
 * Drives the classroom connection sequence from LogicHub state changes and measures link quality.
 * onChanged routes each BusinessState to a handler. An opened load balancer gets a load-balance
 * request, and an opened message server gets a handshake and check-in. Check-in completion sends
 * keep-alive and login, login success reports details and joins the media room, and opened media
 * sockets send a media connect. Replies to quality-test packets fill an 11-slot ring through
 * onConnectInspect. computeSignal derives delay, loss and a level from that ring, and uploadSignal
 * tallies and reports them. A CDN_SHOT state starts CdnSpeedTask, which stores its winner through
 * setBestCdn.
 */
package cn.galsalor.classinsdk

import android.os.SystemClock
import app.codec.ByteUtils
import app.obvotix.ObvoTixManager
import app.obvotix.SequenceGenerator
import cn.galsalor.classin.logger.DuckLogger
import cn.galsalor.classin.logger.Logging
import cn.galsalor.classinsdk.classroom.api.ClassRoomRequests
import cn.galsalor.classinsdk.classroom.network.HttpClientHolder
import cn.galsalor.classinsdk.classroom.event.ClassRoomEvent
import cn.galsalor.obvotix.mina.protocol.SocketType
import cn.galsalor.logic.DataDepot
import cn.galsalor.logic.DataObservable
import cn.galsalor.logic.DataObserver
import cn.galsalor.logic.ErrorCode
import cn.galsalor.logic.dispatch.InspectPacketHandler
import cn.galsalor.logic.LogicHub
import cn.galsalor.logic.SdkInfo
import cn.galsalor.logic.utils.BusinessState
import cn.galsalor.protocol.model.ConnectInspectPacket
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.Timer
import kotlin.jvm.internal.Ref

object CdnSpeedMonitor : DataObserver<BusinessState>, InspectPacketHandler.InspectListener {
    /**
     * Set through setServerAddress; while it is null, no quality report is uploaded and each
     * inspect packet asks for the address again.
     */
    private var serverAddress: String? = null
    /**
     * computeSignal uses it to choose the slot it skips and to decide which empty slots count as
     * lost; onConnectInspect does not change it.
     */
    internal var sequence: Int = 0
    private var heartbeatTimer: Timer? = null
    /**
     * Zero means no sample has been counted yet; uploadSignal sets it on the first sample and
     * after each upload.
     */
    private var lastUploadTime: Long = 0
    internal var lastSpeedTime: Long = 0
    internal var packetLoss: Int = 0
    internal var cdnDelay: Int = 0
    internal var serverIp: Int = 0
    /**
     * Chosen by CdnSpeedTask and kept across speed tests until setBestCdn replaces it.
     */
    private var bestCdn: CdnSpeed? = null
    private var closeCallback: (() -> Unit)? = null

    private val errorObserver: ErrorCodeObserver = ErrorCodeObserver()

    /**
     * Runs on first access of the object, subscribing it to LogicHub state changes and
     * errorObserver to the depot's error state.
     */
    init {
        LogicHub.addObserver(this)

        ClassInSdkManager.getDataDepot().errorState.observer(errorObserver)
    }

    internal val logger: DuckLogger by lazy(LoggerProvider)

    private val signalObservable: DataObservable<SignalQuality> = DataObservable()

    /**
     * Ring of 11 slots indexed by packet sequence mod 11; column 0 becomes 1 once a reply for the
     * slot arrived, and column 1 holds its delay in milliseconds.
     */
    internal val packetSamples: Array<IntArray> = Array(11) { IntArray(2) }

    internal val dataSender: SequenceGenerator = SequenceGenerator()

    /**
     * Slots 0 to 3 count samples per signal level, and slot 4 counts all samples since the last
     * upload.
     */
    @JvmStatic
    private var counters: IntArray = IntArray(5)

    @JvmStatic
    internal var cdnName: String = ""

    /**
     * Does nothing unless both the CDN info and the second OkHttp client exist; the task launches
     * its probes in this GlobalScope coroutine's scope.
     */
    private fun startCdnSpeedTest() {
        val cdnInfo = DataDepot.cdnInfo
        if(cdnInfo == null) return
        val httpClient = HttpClientHolder.getOkHttpClient2()
        if(httpClient == null) return
        GlobalScope.launch { CdnSpeedTask(httpClient, cdnInfo).invoke(this) }
    }

    /**
     * Records a kick-out error code, notifies EventBus subscribers, then closes the classroom with
     * false.
     */
    private fun kickOut() {
        DataDepot.errorState.data = (
            ErrorCode(
            17040130,
            "\u8d26\u53f7\u5df2\u5728\u5176\u4ed6\u5ba2\u6237\u7aef\u767b\u5f55"
        )
        )
        EventBus.getDefault().post(ClassRoomEvent.LOGIN_KICK_OUT)
        ClassInSdkManager.closeClassroom(false)
    }

    /**
     * Reporting runs first; the media room is joined only when the message engine exists, with
     * VerifyHandler receiving the result.
     */
    private fun onLoginSuccess() {
        reportLoginInfo()
        val obvoTixManager = LogicHub.core.getMsgEngine()
        if (obvoTixManager != null) {
            LogicHub.media.joinRoom(
                obvoTixManager,
                SdkConfig.lessonId,
                SdkConfig.courseId,
                SdkConfig.schoolId,
                VerifyHandler
            )
        }
    }

    private fun reportLoginInfo() {
        val checkInData = DataDepot.checkInData
        if (checkInData != null) {
            val loginId = DataDepot.loginId
            val token = SdkInfo.token
            // Falls back to a fixed message when no CDN has been chosen yet.
            val cdn = bestCdn?.hostName ?: "No find a valid CDN"
            // Seconds since device boot, taken from the elapsed realtime clock.
            val uptimeSeconds = SystemClock.elapsedRealtime() / 1000L

            // The check-in data carries the client's internet address as an int; it is converted
            // and stored here before the upload below uses it.
            SdkConfig.clientIp = ByteUtils.ipFromInt(checkInData.clientInternetIP)
            Logging.info(
                logger,
                DeviceCheckLog(loginId, token ?: "", cdn)
            )
            // The request runs on the IO scheduler, and its result or error is logged on the main
            // thread.
            ClassRoomRequests.getInstance().uploadClassDetails(
                loginId,
                token,
                cdn,
                6,
                uptimeSeconds.toInt(),
                0L,
                0,
                null,
                0,
                null,
                0,
                null,
                SdkConfig.clientIp
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ResponseLogConsumer,
                    ErrorLogConsumer
                )
        }
    }

    private fun startSpeedTimer() {
        Logging.info(logger, SpeedTimerStartLog)
        // Cancelling an existing timer first keeps only one heartbeat running if the quality
        // server opens again.
        heartbeatTimer?.cancel()
        val timer = Timer()
        // HeartbeatTask first runs after 500 ms and then every 500 ms on the timer's own thread.
        timer.schedule(HeartbeatTask(), 500L, 500L)
        heartbeatTimer = timer
    }

    private fun stopSpeedTimer() {
        Logging.info(logger, SpeedTimerStopLog)
        heartbeatTimer?.cancel()
        heartbeatTimer = null
    }

    /**
     * Every no-network state is logged, but only the load balancer one moves on to the next
     * server.
     */
    private fun onNoNetwork(state: BusinessState) {
        Logging.info(logger, InvalidAddressLog(state))
        if (state != BusinessState.LB_NO_NETWORK) return
        SdkConfig.pickNextServer(true, LoadBalancerConnector)
    }

    private fun onServerOpened(state: BusinessState) {
        Logging.info(logger, ServerOpenedLog(state))
        // The message server receives the handshake before the check-in; CHECK_IN_COMPLETE then
        // drives keep-alive and login.
        if(state == BusinessState.LB_SERVER_OPENED){
            val obvoTixManager = LogicHub.core.getLbEngine()
            LogicHub.room.sendLoadBalance(obvoTixManager,0.toShort(),IntArray(0))
        }else if(state == BusinessState.MSG_SERVER_OPENED){
            val obvoTixManager = LogicHub.core.getMsgEngine()
            obvoTixManager.sendHandshake()
            LogicHub.room.sendCheckIn(obvoTixManager)
        } else if (state == BusinessState.MEDIA_TCP_SERVER_OPENED){
            connectTo(LogicHub.core.getMediaTcpEngine(),SocketType.TCP)
        }else if (state == BusinessState.MEDIA_UDP_SERVER_OPENED){
            connectTo(LogicHub.core.getMediaUdpEngine(),SocketType.UDP)
        }else if(state == BusinessState.CQT_SERVER_OPENED){
            // The heartbeat starts only when the quality-test server opens, and it stops on that
            // server's close or interrupt.
            startSpeedTimer()
        }
    }

    /**
     * LOAD_BALANCE_COMPLETE arrives here and triggers nothing.
     */
    private fun onLoadBalanceComplete() {

    }

    /**
     * Averages the delays of received slots and counts empty slots as lost, skipping the slot at
     * sequence mod 11. With sequence 25, slot 3 is skipped. If 8 other slots are received with
     * delays summing to 960 and 2 are empty, the delay is 120, lost is 2, and the level is 2.
     */
    private fun computeSignal(){
        // The IntRef boxes go to SignalDelayLog, which reads them only when it builds its line.
        val delay = Ref.IntRef()
        delay.element = 0
        val lost = Ref.IntRef()
        lost.element = 0

        var received = 0
        var delaySum = 0

        for (i in 0 until 11) {
            if (i != (sequence % 11)) {
                if (packetSamples[i][0] == 1) {
                    received++
                    delaySum += packetSamples[i][1]
                }
                // An empty slot counts as lost only once the sequence has passed its index, so
                // slots not yet reached at start-up are not lost.
                if (packetSamples[i][0] == 0 && sequence > i) {
                    lost.element++
                }
            }
        }
        if (received != 0) {
            delay.element = delaySum / received
        }
        val lostPackets = lost.element
        // Level 0..2 follows the lost packets; 3 means too many losses or a delay of 500 ms or more
        val level = if (lostPackets < 0 || 2 < lostPackets || delay.element >= 500) 3 else lostPackets
        Logging.debug(logger, SignalDelayLog(delay, lost))

        signalObservable.data = (
            SignalQuality(
            delay.element,
            lost.element,
            level
        )
        )
        // Every computed sample is tallied; the upload itself waits for uploadSignal's timing
        // rule.
        uploadSignal(signalObservable.data!!, false)
    }

    /**
     * Once in the room, the media server is asked for; its answer connects the media and quality
     * engines, which start the heartbeat.
     */
    fun start() {
        MediaRequestSender.invoke()
    }

    /**
     * Leaving the room stops the heartbeat.
     */
    fun stop() {
        stopSpeedTimer()
    }

    fun restartMedia() {
        Logging.info(logger, RestartMediaLog)
        MediaRequestSender.invoke()
    }

    /**
     * Only the quality-test server's close acts, by stopping the heartbeat; the other closes are
     * just logged.
     */
    private fun onServerClosed(state: BusinessState) {
        Logging.info(logger, ConnectServerClosedLog(state))
        if(state == BusinessState.CQT_SERVER_CLOSED){
            stopSpeedTimer()
        }else if(state == BusinessState.MEDIA_TCP_SERVER_CLOSED){

        }else if(state == BusinessState.MSG_SERVER_CLOSED){

        }
    }

    private fun onServerInterrupt(state: BusinessState) {
        Logging.info(logger, ConnectInterruptLog(state))
        // A load balancer interrupt tries the next server, and a message server interrupt exits
        // the class and posts an event. A media interrupt repeats the media request.
        if(state == BusinessState.LB_SERVER_INTERRUPT){
            SdkConfig.pickNextServer(true,LoadBalancerFallback)
        }else if(state == BusinessState.CQT_SERVER_INTERRUPT){
            stopSpeedTimer()
        }else if(state == BusinessState.MSG_SERVER_INTERRUPT){
            ClassInSdkManager.exitClass()
            EventBus.getDefault().post(ClassRoomEvent.MSG_SERVER_INTERRUPT)
        }else if(state == BusinessState.MEDIA_SERVER_INTERRUPT){
            restartMedia()
        }
    }

    /**
     * States not listed reach the empty branch and are ignored.
     */
    override fun onChanged(data: BusinessState) {
        when (data) {
            BusinessState.LB_SERVER_OPENED,
            BusinessState.MSG_SERVER_OPENED,
            BusinessState.CQT_SERVER_OPENED,
            BusinessState.MEDIA_TCP_SERVER_OPENED,
            BusinessState.MEDIA_UDP_SERVER_OPENED ->
                onServerOpened(data)

            BusinessState.LB_SERVER_CLOSED,
            BusinessState.MSG_SERVER_CLOSED,
            BusinessState.CQT_SERVER_CLOSED,
            BusinessState.MEDIA_TCP_SERVER_CLOSED,
            BusinessState.MEDIA_UDP_SERVER_CLOSED ->
                onServerClosed(data)

            BusinessState.LB_SERVER_INTERRUPT,
            BusinessState.MSG_SERVER_INTERRUPT,
            BusinessState.CQT_SERVER_INTERRUPT,
            BusinessState.MEDIA_SERVER_INTERRUPT ->
                onServerInterrupt(data)

            BusinessState.LB_NO_NETWORK,
            BusinessState.MSG_NO_NETWORK,
            BusinessState.CQT_NO_NET_NETWORK,
            BusinessState.MEDIA_NO_NETWORK ->
                onNoNetwork(data)

            BusinessState.LOAD_BALANCE_COMPLETE ->
                onLoadBalanceComplete()

            BusinessState.CHECK_IN_COMPLETE ->
                onCheckInComplete()

            BusinessState.CDN_SHOT ->
                startCdnSpeedTest()

            BusinessState.LOGIN_SUCCESS ->
                onLoginSuccess()

            BusinessState.LOGIN_KICK_OUT ->
                kickOut()
            else -> {}
        }
    }

    fun getBestCdn(): CdnSpeedMonitor.CdnSpeed? {
        return bestCdn
    }

    /**
     * Re-uploads the latest sample with force set, skipping the 5-minute wait; it still needs
     * serverAddress, and it counts the sample again.
     */
    fun resendSignal() {
        if (signalObservable.data != null) {
            uploadSignal(signalObservable.data!!, true)
        }
    }

    fun getCloseCallback(): (() -> Unit)? {
        return closeCallback
    }

    /**
     * Resets the server indices, then gives SdkConfig.pickNextServer ConnectHostAction as the
     * callback that connects the load balancer engine.
     */
    fun stopConnections() {
        SdkConfig.resetIndices()
        SdkConfig.pickNextServer(false, ConnectHostAction)
    }

    private fun connectTo(
        dispatchManager: ObvoTixManager,
        socketType: SocketType
    ) {
        LogicHub.media.sendMediaConnect(
            dispatchManager,
            SdkConfig.lessonId,
            SdkConfig.courseId,
            SdkConfig.schoolId,
            socketType,
            MediaServerConnectHandler
        )
    }

    @JvmStatic
    fun getSignalObservable(): DataObservable<SignalQuality> {
        return signalObservable
    }

    fun setServerAddress(serverAddress: String?) {
        this.serverAddress = serverAddress
    }

    /**
     * The sample delay is the local time in milliseconds minus the packet's timestamp. For
     * example, a timestamp 1000 ms old with sequence 14 sets slot 3 to [1, 1000].
     */
    override fun onConnectInspect(packet: ConnectInspectPacket) {
        Logging.debug(logger, ConnectInspectLog(packet))

        val elapsed = (System.currentTimeMillis() - packet.timestamp).toInt()

        // This overwrites the sample the slot held 11 packets earlier.
        val slot = packet.sequence % 11

        packetSamples[slot][0] = 1
        packetSamples[slot][1] = elapsed

        // computeSignal reads the object's own sequence field, not the packet's.
        computeSignal()

        if (serverAddress == null) {
            LogicHub.media.requestServerAddress(MediaServerNameHandler)
        }
    }

    /**
     * Counts the sample's level. It uploads the counts once 300000 ms (5 minutes) have passed
     * since the first sample or the previous upload, or at once when force is set. While
     * serverAddress is null nothing is sent, and the counts keep growing.
     */
    private fun uploadSignal(data: SignalQuality, force: Boolean = false) {
        if (lastUploadTime == 0L) {
            lastUploadTime = System.currentTimeMillis()
        }
        // computeSignal yields levels 0 to 3, so the level indexes slots 0 to 3 directly.
        counters[data.signalLevel]++
        // The last slot counts every sample
        counters[4]++
        if ((System.currentTimeMillis() - lastUploadTime >= 300000 || force) && serverAddress != null) {
            Logging.info(
                logger, UploadLog
            )
            ClassRoomRequests.getInstance()
                .submitNetworkReport(
                    DataDepot.loginId,
                    counters,
                    SdkConfig.lessonId,
                    serverAddress!!
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(InspectReportResultConsumer, ErrorIgnoringConsumer)
            // A new array replaces counters instead of zeroing it in place, so this object does
            // not touch the array handed to the report afterwards.
            lastUploadTime = System.currentTimeMillis()
            counters = intArrayOf(0, 0, 0, 0, 0)
        }
    }

    fun setBestCdn(cdnInfo: CdnSpeedMonitor.CdnSpeed?) {
        bestCdn = cdnInfo
    }

    fun setCloseCallback(closeProxy: () -> Unit) {
        closeCallback = closeProxy
    }

    /**
     * Keep-alive and login both go to the message engine, using the account and ticket from
     * SdkConfig.
     */
    private fun onCheckInComplete() {
        val obvoTixManager = LogicHub.core.getMsgEngine()
        LogicHub.room.sendKeepAlive(obvoTixManager)
        LogicHub.connection.sendLogin(
            obvoTixManager,
            SdkConfig.account,
            SdkConfig.authTicket
        )
    }

    /**
     * One computed sample; equality and hash use all three fields. For example, delay 100, loss 1
     * and level 1 hash to (100*31+1)*31+1 = 96132.
     */
    class SignalQuality(val delay: Int, val lossRate: Int, val signalLevel: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other is SignalQuality) {
                val packet = other
                if (delay == packet.delay && lossRate == packet.lossRate && signalLevel == packet.signalLevel) {
                    return true
                }
                return false
            }
            return false
        }

        override fun hashCode(): Int {
            return (delay * 31 + lossRate) * 31 + signalLevel
        }

        override fun toString(): String {
            return "SignalPacket(delay=$delay, lossRate=$lossRate, signaleLevel=$signalLevel)"
        }
    }

    /**
     * Result of probing one CDN node, compared by all three fields; CdnSpeedTask treats the
     * smallest positive speed as best.
     */
    class CdnSpeed(val speed: Int, val host: String, val hostName: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other is CdnSpeed) {
                val shot = other
                if (speed == shot.speed && host == shot.host && hostName == shot.hostName) {
                    return true
                }
                return false
            }
            return false
        }

        override fun hashCode(): Int {
            return (speed * 31 + host.hashCode()) * 31 + hostName.hashCode()
        }

        override fun toString(): String {
            return "CDNShot(speed=$speed, host=$host, hostName=$hostName)"
        }
    }
}
