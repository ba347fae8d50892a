/*
 * Callback told which engine changed its connection state and to what; it returns a Boolean.
 */
package cn.galsalor.obvotix.mina.protocol

import app.obvotix.ObvoTixManager

interface ConnectStateListener {
    fun onStateChanged(service: ObvoTixManager, state: ConnectState): Boolean
}
