/*
 * Routes media packets by header.serverId: one id makes the service send a handshake, and four ids
 * cast the body to an audio or video message. Those four pass the body's data and the header
 * timestamp to the listeners held in the Observable. Listeners join through addListener, and
 * handle is called with each packet.
 */
package cn.galsalor.logic.dispatch

import app.obvotix.ObvoTixManager
import app.protocol.message.AudioMessage
import app.protocol.message.VideoDataResponse
import cn.galsalor.obvotix.mina.protocol.Header
import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.obvotix.mina.protocol.PacketHandler
import cn.galsalor.logic.utils.Observable
import cn.galsalor.protocol.model.CrMediaAudioData
import cn.galsalor.protocol.model.CrMediaVideoData

class MediaMessageHandler : PacketHandler {
    /**
     * The Received and Update callbacks carry the same data types, and the packet's server id
     * alone decides which one fires.
     */
    interface MediaListener : Observable.Observer {
        fun onAudioUpdate(timestamp: Long, data: CrMediaAudioData)
        fun onVideoUpdate(timestamp: Long, body: CrMediaVideoData)
        fun onAudioReceived(timestamp: Long, data: CrMediaAudioData)
        fun onVideoReceived(timestamp: Long, body: CrMediaVideoData)
    }

    private val listeners = Observable<MediaListener>()

    fun addListener(listener: MediaListener) {
        listeners.addObserver(listener)
    }

    /**
     * Every path returns false, whether or not the id matched. Each cast runs inside its notify
     * lambda, so a null or differently typed body throws when that lambda runs.
     */
    override fun handle(service: ObvoTixManager, header: Header, body: MessageBody?): Boolean {
        when (header.serverId) {
            67436578 -> {
                service.sendHandshake()
            }
            67436592 -> {
                listeners.notify { onAudioReceived(header.timestamp, (body as AudioMessage).data) }
            }
            67436593 -> {
                listeners.notify { onVideoReceived(header.timestamp, (body as VideoDataResponse).data) }
            }
            67436594 -> {
                listeners.notify { onAudioUpdate(header.timestamp, (body as AudioMessage).data) }
            }
            67436595 -> {
                listeners.notify { onVideoUpdate(header.timestamp, (body as VideoDataResponse).data) }
            }
            else -> return false
        }
        return false
    }
}
