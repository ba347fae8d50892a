/*
 * When a packet carries one specific server id, wraps its body in ConnectInspectDispatch and
 * notifies the InspectListener observers registered through addObserver.
 */
package cn.galsalor.logic.dispatch

import app.obvotix.ObvoTixManager
import cn.galsalor.obvotix.mina.protocol.Header
import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.obvotix.mina.protocol.PacketHandler
import cn.galsalor.logic.utils.Observable
import cn.galsalor.protocol.model.ConnectInspectPacket

class InspectPacketHandler : PacketHandler { //接收服务器的巡检命令数据
    private val observers = Observable<InspectListener>()
    override fun handle(service: ObvoTixManager, header: Header, body: MessageBody?): Boolean {
        // For this id the body must be non-null, or !! throws.
        if (header.serverId == 0x040500E1)
            observers.notify(ConnectInspectDispatch(body!!))
        // Returns true for every header, whether or not the id matched.
        return true
    }

    fun addObserver(observer: InspectListener) {
        observers.addObserver(observer)
    }

    interface InspectListener : Observable.Observer {
        fun onConnectInspect(packet: ConnectInspectPacket)
    }
}
