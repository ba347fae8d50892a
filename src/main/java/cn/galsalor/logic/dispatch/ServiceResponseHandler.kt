/*
 * Processes the service responses that drive connection setup, chosen by header.serverId: two
 * check-in body variants, load balance, access server name, CDN info and public IP. Results are
 * stored in DataDepot and SdkInfo, and successful steps publish BusinessState values. A successful
 * load-balance response also disconnects the load-balancer engine and connects the message engine
 * to the returned address. A successful check-in installs the session key in EngineRegistry.
 * handle returns false for every id.
 */
package cn.galsalor.logic.dispatch

import app.engine.EngineRegistry
import app.obvotix.ObvoTixManager
import app.protocol.message.CdnInfoResponse
import app.protocol.message.CheckInReceivedResponse
import app.protocol.message.CheckInReceivedResponseExt
import app.protocol.message.IpAddressMessage
import app.protocol.message.LoadBalanceReceived
import app.protocol.message.ServerNameMessage
import cn.galsalor.classin.logger.Logging
import cn.galsalor.obvotix.mina.protocol.Header
import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.obvotix.mina.protocol.PacketHandler
import cn.galsalor.logic.DataDepot
import cn.galsalor.logic.EngineManager
import cn.galsalor.logic.ErrorCodes
import cn.galsalor.logic.SdkInfo
import cn.galsalor.logic.utils.BusinessState
import cn.galsalor.protocol.model.CheckInReceivedData

class ServiceResponseHandler : PacketHandler {

    override fun handle(
            service: ObvoTixManager,
            header: Header,
            body: MessageBody?
    ): Boolean {
        when (header.serverId) {
            // Both check-in variants expose result and data, so a single method handles them.
            17039374 -> with(body as CheckInReceivedResponse) {
                onCheckInResponse(result, data)
            }
            17039378 -> with(body as CheckInReceivedResponseExt) {
                onCheckInResponse(result, data)
            }
            16973827 -> onLoadBalanceResponse(body as LoadBalanceReceived)
            17039373 -> onAccessResponse(body as ServerNameMessage)
            17039372 -> onCdnResponse(body as CdnInfoResponse)
            17039371 -> {
                // The IP is stored even when it is null; only the log line is skipped.
                SdkInfo.ipAddress = (body as IpAddressMessage).data
                val address = SdkInfo.ipAddress
                if (address != null) {
                    Logging.info(logger) { "Public network ip is $address" }
                }
            }
            else -> return false
        }
        return false
    }

    private fun onLoadBalanceResponse(response: LoadBalanceReceived) {
        Logging.info(logger) { "Load balance response" }
        // Here seq is the result code: a nonzero value is reported as an error, and no
        // reconnection happens.
        if (response.seq != 0) {
            DataDepot.errorState.data = (
                    ErrorCodes.fromCode(response.seq)
            )
        } else {
            DataDepot.businessState.data = (BusinessState.LOAD_BALANCE_COMPLETE)
            val ipAddr = response.data.ipAddr()
            val ports = response.data.clientPorts
            // Switch from the load balancer to the assigned message server
            if (ports.isNotEmpty()) {
                // The load-balancer connection is closed before the message engine connects. With
                // no ports, both connections stay as they were.
                EngineManager.lbEngine.disconnect()
                // Only the first port is used. Masking with 0xFFFF reads it as unsigned, so a
                // stored -1 becomes 65535 and 8080 stays 8080.
                EngineManager.connectMsgEngine(ipAddr, ports[0].toInt() and 0xFFFF)
            }
        }
    }

    private fun onCheckInResponse(result: Int, receivedData: CheckInReceivedData) {
        Logging.info(logger) { "Check in response" }
        if (result == 0) {
            Logging.info(logger) { receivedData }
            // The session key is installed before checkInData and CHECK_IN_COMPLETE are published,
            // so observers reacting to that state find the key already in place.
            EngineRegistry.setPrivateKey(receivedData.sessionKey)
            DataDepot.checkInData = receivedData
            DataDepot.businessState.data = (BusinessState.CHECK_IN_COMPLETE)
        } else {
            DataDepot.errorState.data = (
                    ErrorCodes.fromCode(result)
            )
        }
    }

    private fun onAccessResponse(response: ServerNameMessage) {
        // A nonzero reserved value leaves SdkInfo.token unchanged.
        if (response.reserved == 0) {
            SdkInfo.token = response.serverName
            Logging.info(logger) { "Access Service Name is ${response.serverName}" }
        }
    }

    private fun onCdnResponse(response: CdnInfoResponse) {
        // A nonzero code or a null cdnInfo leaves DataDepot.cdnInfo unchanged and publishes no
        // state.
        if (response.code == 0) {
            Logging.info(logger) { "CDN INFO ${response.cdnInfo}" }
            val cdnInfo = response.cdnInfo
            if (cdnInfo != null) {
                DataDepot.cdnInfo = cdnInfo
                DataDepot.businessState.data = (BusinessState.CDN_SHOT)
            }
        }
    }

    private val logger = Logging.DuckLogger(this::class.java)
}
