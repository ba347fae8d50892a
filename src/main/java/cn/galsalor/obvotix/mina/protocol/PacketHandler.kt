/*
 * Handler given the engine, a decoded header and a possibly null body; returns a Boolean.
 */
package cn.galsalor.obvotix.mina.protocol

import app.obvotix.ObvoTixManager

interface PacketHandler {
    fun handle(service: ObvoTixManager, header: Header, body: MessageBody?): Boolean
}
