/*
 * Probes every node in cdnInfo.www concurrently and keeps the one with the smallest positive speed
 * as CdnSpeedMonitor's best CDN. Each probe coroutine sends one CdnSpeed into a shared channel,
 * and invoke waits for exactly as many results as there are nodes. It then publishes the winner's
 * host and host name to AppContext.AppState and sends a reset on the message engine.
 */
package cn.galsalor.classinsdk

import cn.galsalor.classin.logger.Logging
import cn.galsalor.classinsdk.CdnSpeedMonitor.CdnSpeed
import cn.galsalor.classinsdk.common.AppContext
import cn.galsalor.logic.LogicHub
import cn.galsalor.protocol.model.CdnInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

class CdnSpeedTask(
    internal val httpClient: OkHttpClient,
    private val cdnInfo: CdnInfo
) {
    private var startTime: Long = 0
    private var index: Int = 0
    private var count: Int = 0

    suspend operator fun invoke(scope: CoroutineScope): CdnSpeed? {
        // The default capacity is rendezvous, so each probe's send waits until this loop receives
        // it.
        val theChannel: Channel<CdnSpeed> = Channel()
        startTime = System.currentTimeMillis()
        // Every node is probed in its own coroutine, which sends its result to the channel
        for (cdnNode in cdnInfo.www.value) {
            scope.launch { CdnSpeedTestCoroutine(cdnNode, this@CdnSpeedTask, theChannel).run() }
        }
        count = cdnInfo.www.value.size
        index = 0
        // With no nodes the loop is skipped, and any earlier best CDN is kept.
        if (index < count) {
            do {
                val cdnShot = theChannel.receive()
                Logging.debug(CdnSpeedMonitor.logger, CdnSpeedResultLog(cdnShot))
                if (cdnShot.speed > 0) {
                    val bestCdn = CdnSpeedMonitor.getBestCdn()
                    if (bestCdn != null) {
                        // A lower value replaces the best: with best 80 and a new 45, the new shot
                        // wins, while results of 0 or below never win.
                        if (bestCdn.speed > cdnShot.speed) {
                            CdnSpeedMonitor.setBestCdn(cdnShot)
                        }
                    } else {
                        CdnSpeedMonitor.setBestCdn(cdnShot)
                    }
                }
                index++
            } while (index < count)
        }
        theChannel.cancel()
        theChannel.close()
        Logging.info(CdnSpeedMonitor.logger, CdnElapsedTimeLog(startTime))
        val bestCdn = CdnSpeedMonitor.getBestCdn()
        if (bestCdn != null) {
            AppContext.AppState.setAppKey(bestCdn.host)
            AppContext.AppState.setUserToken(bestCdn.hostName)
            Logging.info(CdnSpeedMonitor.logger, BestCdnLog)
            Logging.info(CdnSpeedMonitor.logger, MacAddressLog)
            LogicHub.room.sendReset(LogicHub.core.getMsgEngine())
        }
        // This can be a best CDN from an earlier run if no probe in this run beat it.
        return CdnSpeedMonitor.getBestCdn()
    }
}
