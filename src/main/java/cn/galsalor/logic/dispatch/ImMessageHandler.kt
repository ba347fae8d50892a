/*
 * Fans incoming IM packets out to registered observers. Text and emote packets go to
 * ImMessageListener observers and ack-list packets go to ImMessageAckListener observers. Listeners
 * subscribe through addTextListener and addAckListener into two separate Observable instances, so
 * a text listener never receives acks. handle returns false for every serverId, whether it matched
 * or not.
 */
package cn.galsalor.logic.dispatch

import app.obvotix.ObvoTixManager
import app.protocol.message.EmoteMessage
import app.protocol.message.ImMessageAckListReceived
import app.protocol.message.TextMessage2
import cn.galsalor.obvotix.mina.protocol.Header
import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.obvotix.mina.protocol.PacketHandler
import cn.galsalor.logic.utils.Observable
import cn.galsalor.protocol.model.CrImEmoteData
import cn.galsalor.protocol.model.CrImTextData
import cn.galsalor.protocol.model.ImMessageAck

class ImMessageHandler : PacketHandler {
    private val textObservable = Observable<ImMessageListener>()
    private val ackObservable = Observable<ImMessageAckListener>()

    override fun handle(
            service: ObvoTixManager,
            header: Header,
            body: MessageBody?
    ): Boolean {
        // Each id fixes the body type that is cast below. A body of another type throws, and a
        // null body also fails the cast.
        when (header.serverId) {
            67371170 -> {
                // The message time comes from the header timestamp, not from a field of the body.
                textObservable.notify { onText(header.timestamp, (body as TextMessage2).data) }
            }
            67371171 -> {
                textObservable.notify { onEmote(header.timestamp, (body as EmoteMessage).data) }
            }
            32769 -> {
                ackObservable.notify { onAck((body as ImMessageAckListReceived).ackList) }
            }
            else -> return false
        }
        return false
    }

    fun addTextListener(listener: ImMessageListener) {
        textObservable.addObserver(listener)
    }

    fun addAckListener(listener: ImMessageAckListener) {
        ackObservable.addObserver(listener)
    }

    interface ImMessageListener : Observable.Observer {
        fun onText(timestamp: Long, data: CrImTextData): Unit
        fun onEmote(timestamp: Long, data: CrImEmoteData): Unit
    }

    interface ImMessageAckListener : Observable.Observer {
        fun onAck(acks: List<ImMessageAck>): Unit
    }
}
