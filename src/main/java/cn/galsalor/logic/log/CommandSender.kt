/*
 * Builds classroom, whiteboard, chat and media requests and sends them over ObvoTixManager
 * connections or over engines held by EngineManager. Most methods take a nullable manager and
 * return early when it is null. Otherwise they wrap their arguments in a request packet and create
 * a Header from a fixed command number, the packet's length and DataDepot.loginId. They then pass
 * both to sendHeaderWithBody. Methods taking a callback register it with LogicHub under the same
 * command number before anything is sent. The class keeps no state besides its logger.
 */
package cn.galsalor.logic.log

import app.codec.ByteUtils
import app.obvotix.ObvoTixManager
import app.protocol.message.AudioRequest
import app.protocol.message.BaseOperationPushRequest
import app.protocol.message.BaseOperationRequest
import app.protocol.message.CaveActionSend
import app.protocol.message.ClassTimeStatisticsRequest
import app.protocol.message.ConnectInspectRequest
import app.protocol.message.ConnectRequest
import app.protocol.message.CrDefaultSettingIdentityPacket
import app.protocol.message.CrEquipmentsOperationSend
import app.protocol.message.EmoteRequest
import app.protocol.message.FootPathPacket
import app.protocol.message.IntArrayRequest
import app.protocol.message.LongsByteRequest
import app.protocol.message.LoginRequest
import app.protocol.message.OperationPacket
import app.protocol.message.OperationRequest
import app.protocol.message.PalettePacket
import app.protocol.message.ServerAddressPacket
import app.protocol.message.TextRequest
import app.protocol.message.ThreeLongRequest
import app.protocol.message.TripleIdPacket
import app.protocol.message.VideoDataPacket
import cn.galsalor.classin.logger.DuckLogger
import cn.galsalor.classin.logger.info
import cn.galsalor.obvotix.mina.protocol.Header
import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.obvotix.mina.protocol.SocketType
import cn.galsalor.logic.DataDepot
import cn.galsalor.logic.EngineManager
import cn.galsalor.logic.LogicHub
import cn.galsalor.protocol.model.ConnectInspectPacket
import cn.galsalor.protocol.model.CrBaseOperation
import cn.galsalor.protocol.model.CrDefaultSettingIdentity
import cn.galsalor.protocol.model.CrEquipmentsOperation
import cn.galsalor.protocol.model.CrImEmoteData
import cn.galsalor.protocol.model.CrImTextData
import cn.galsalor.protocol.model.CrMediaAudioData
import cn.galsalor.protocol.model.CrMediaConnectData
import cn.galsalor.protocol.model.CrMediaVideoData
import cn.galsalor.protocol.model.MoleFootPath
import cn.galsalor.protocol.model.MolePalette

class CommandSender {
    private val logger = DuckLogger(CommandSender::class.java)

    /**
     * Requests room data under 67375110, registering callback under that same number first.
     */
    fun sendRoomInfo(
        manager: ObvoTixManager?,
        cid: Long,
        chairManId: Long,
        sequence: Long,
        callback: (Header, MessageBody) -> Unit
    ) {
        logger.info { "---> 获取房间数据" }
        // A null manager returns before registerCallback, so a skipped call leaves no callback
        // registered and sends nothing.
        if (manager == null) return
        // Registration comes before the send, so the handler is already in place for any reply
        // under this command number.
        LogicHub.registerCallback(67375110, callback)
        val packet = TripleIdPacket(cid, chairManId, sequence)
        // The header length is taken from the packet it precedes, so header and body stay
        // consistent whatever the packet's size.
        val req = Header.FACTORY.create(
            cmd = 67375110,
            length = packet.length(),
            loginId = DataDepot.loginId
        )
        manager.sendHeaderWithBody(req, packet)
    }

    /**
     * 校验教室信息: the answer is a BaseInfoResponse under the same command number.
     */
    fun joinRoom(
        manager: ObvoTixManager?,
        cid: Long,
        courseId: Long,
        sid: Long,
        callback: (Header, MessageBody) -> Unit
    ) {
        logger.info { "---> 校验教室信息" }
        if (manager == null) return
        LogicHub.registerCallback(67371045, callback)
        // Field order in the body is cid, courseId, sid, unlike sendRoomStatus which puts sid
        // second.
        val packet = ThreeLongRequest(cid, courseId, sid)
        val header = Header.FACTORY.create(67371045, packet.length(), DataDepot.loginId)
        manager.sendHeaderWithBody(header, packet)
    }

    /**
     * Pushes an up-stage setting as a BaseOperationPushRequest under 67371265; no callback is
     * registered.
     */
    fun sendUpStageSetting(manager: ObvoTixManager?, operation: CrBaseOperation) {
        logger.info { "===》 Up Stage Setting $operation" }
        if (manager == null) return
        val packet = BaseOperationPushRequest(operation)
        val req = Header.FACTORY.create(
            cmd = 67371265,
            length = packet.length(),
            loginId = DataDepot.loginId
        )
        manager.sendHeaderWithBody(req, packet)
    }

    /**
     * Same operation type as sendUpStageSetting, but wrapped in OperationRequest and sent under
     * 67371264.
     */
    fun sendBlackboardPermission(manager: ObvoTixManager?, operation: CrBaseOperation) {
        logger.info { "==》 Update Blackboard permission $operation" }
        if (manager == null) return
        val packet = OperationRequest(operation)
        val req = Header.FACTORY.create(
            cmd = 67371264,
            length = packet.length(),
            loginId = DataDepot.loginId
        )
        manager.sendHeaderWithBody(req, packet)
    }

    /**
     * Sent under 67371329 with no callback.
     */
    fun sendDefaultIdentities(
        manager: ObvoTixManager?,
        chairManId: Long,
        sequence: Long,
        cid: Long,
        zero: Byte,
        identityList: MutableList<CrDefaultSettingIdentity>
    ) {
        logger.info {
            "---> 更新默认身份"
        }
        if (manager == null) return
        // Packet fields are filled as chairManId, sequence, cid, zero; sendIdentities fills the
        // same packet type with cid, sid, chairmanId, code under 67371330.
        val packet = CrDefaultSettingIdentityPacket(chairManId, sequence, cid, zero, identityList)
        val req = Header.FACTORY.create(
            cmd = 67371329,
            length = packet.length(),
            loginId = DataDepot.loginId
        )
        manager.sendHeaderWithBody(req, packet)
    }

    /**
     * Reports camera and microphone state under 67371106 and registers callback for that number
     * first.
     */
    fun sendDeviceInfo(
        manager: ObvoTixManager?,
        cid: Long,
        sid: Long,
        chairmanId: Long,
        camera: Boolean,
        mic: Boolean,
        callback: (Header, MessageBody) -> Unit
    ) {
        logger.info { "Send Device Info" }
        if (manager == null) return
        LogicHub.registerCallback(67371106, callback)
        // The flag code starts at 0 and goes through ByteUtils.setBit with mask 0x01 for camera,
        // then mask 0x02 for mic.
        val code = ByteUtils.setBit(0, 0x01, camera)
        val finalCode = ByteUtils.setBit(code, 0x02, mic)
        // clientFlag is a fixed string here, not taken from any argument.
        val pkg = LoginRequest(cid, sid, chairmanId, finalCode, clientFlag = "02:00:00:00:00:00")
        val header = Header.FACTORY.create(67371106, pkg.length(), DataDepot.loginId)
        manager.sendHeaderWithBody(header, pkg)
    }

    /**
     * Reports room status under 67371108 with body cid, sid, chairmanId and no callback.
     */
    fun sendRoomStatus(manager: ObvoTixManager?, cid: Long, sid: Long, chairmanId: Long) {
        logger.info { "===> 上报房间状态" }
        if (manager == null) return
        val packet = ThreeLongRequest(cid, sid, chairmanId)
        val header = Header.FACTORY.create(67371108, packet.length(), DataDepot.loginId)
        manager.sendHeaderWithBody(header, packet)
    }

    fun sendServerAddress(
        manager: ObvoTixManager?,
        cid: Long,
        sid: Long,
        chairmanId: Long,
        port: Short,
        serverIp: IntArray,
        callback: (Header, MessageBody) -> Unit
    ) {
        logger.info { "===> 获取服务器地址" }
        if (manager == null) return
        LogicHub.registerCallback(67371105, callback)
        // port and serverIp go into the packet unchanged; nothing here checks the array's length.
        val packet = ServerAddressPacket(cid, sid, chairmanId, port, serverIp)
        val header = Header.FACTORY.create(67371105, packet.length(), DataDepot.loginId)
        manager.sendHeaderWithBody(header, packet)
    }

    fun sendMediaConnect(manager: ObvoTixManager?, cid: Long, courseId: Long, classroomId: Long, socketType: SocketType, callback: (Header, MessageBody) -> Unit) {
        logger.info { "===> 连接媒体服务 $socketType" }
        if (manager == null) return
        // Sent on whichever manager is passed, with callback registered under 67436576.
        LogicHub.registerCallback(67436576, callback)
        // The fourth connect field is always 0, and socketType contributes only its value.
        val packet = ConnectRequest(
            CrMediaConnectData(
                cid, courseId, classroomId, 0, socketType.value
            )
        )
        // Like the other 67436xxx media commands in this class, the header is created with an
        // extra true argument.
        val header = Header.FACTORY.create(67436576, packet.length(), DataDepot.loginId, true)
        manager.sendHeaderWithBody(header, packet)
    }

    fun sendRoomState(manager: ObvoTixManager?, cid: Long, sid: Long, chairmanId: Long, state: Byte) {
        logger.info { "---> 更新房间状态" }
        if (manager == null) return
        // Body is the three ids followed by the single state byte.
        val packet = LongsByteRequest(cid, sid, chairmanId, state)
        val header = Header.FACTORY.create(67371102, packet.length(), DataDepot.loginId)
        manager.sendHeaderWithBody(header, packet)
    }

    fun sendPalette(manager: ObvoTixManager?, palette: MolePalette, code: Byte) {
        logger.info { "===》 Send Palette Data $palette" }
        if (manager == null) return
        // The palette and code byte travel together under 67375105.
        val packet = PalettePacket(palette, code)
        val header = Header.FACTORY.create(67375105, packet.length(), DataDepot.loginId)
        manager.sendHeaderWithBody(header, packet)
    }

    fun sendFootPath(manager: ObvoTixManager?, footPath: MoleFootPath, code: Byte) {
        logger.info { "将要发送脚印数据 $footPath" }
        if (manager == null) return
        // Same shape as sendPalette but for footprint data under 67375106.
        val packet = FootPathPacket(footPath, code)
        val header = Header.FACTORY.create(67375106, packet.length(), DataDepot.loginId)
        manager.sendHeaderWithBody(header, packet)
    }

    fun sendCaveAction(manager: ObvoTixManager?, cid: Long, sid: Long, pid: Long, cave: String, action: String) {
        logger.info { "---> 上报自定义动作" }
        if (manager == null) return
        // Both strings go into the packet as given, after cid, sid and pid.
        val packet = CaveActionSend(cid, sid, pid, cave, action)
        val header = Header.FACTORY.create(67375113, packet.length(), DataDepot.loginId)
        manager.sendHeaderWithBody(header, packet)
    }

    fun sendEquipmentsOperation(manager: ObvoTixManager?, operation: CrEquipmentsOperation) {
        logger.info { "===> 更新机房设备数据" }
        if (manager == null) return
        // Equipment operations have their own wrapper and command 67371204, separate from the
        // whiteboard commands.
        val packet = CrEquipmentsOperationSend(operation)
        val header =
            Header.FACTORY.create(67371204, packet.length(), DataDepot.loginId)
        manager.sendHeaderWithBody(header, packet)
    }

    /**
     * Plain whiteboard update under 67371266, next to the blackboard permission, up-stage and
     * value-carrying operation commands that share the CrBaseOperation input.
     */
    fun sendBaseOperation(manager: ObvoTixManager?, operation: CrBaseOperation) {
        logger.info { "----> 更新白板 $operation" }
        if (manager == null) return
        val packet = BaseOperationRequest(operation)
        val header = Header.FACTORY.create(67371266, packet.length(), DataDepot.loginId)
        manager.sendHeaderWithBody(header, packet)
    }

    fun sendOperationWithValue(manager: ObvoTixManager?, operation: CrBaseOperation, value: Int) {
        logger.info { "====》 更新白板上的画笔或者橡皮 $operation" }
        if (manager == null) return
        // Adds the Int value to the operation; sent under 67371267.
        val packet = OperationPacket(operation, value)
        val header = Header.FACTORY.create(67371267, packet.length(), DataDepot.loginId)
        manager.sendHeaderWithBody(header, packet)
    }

    fun sendIdentities(manager: ObvoTixManager?, cid: Long, sid: Long, chairmanId: Long, code: Byte, identityList: MutableList<CrDefaultSettingIdentity>) {
        logger.info { "---> 上报身份" }
        if (manager == null) return
        // Uses the same packet class as sendDefaultIdentities under a different command number.
        val packet = CrDefaultSettingIdentityPacket(cid, sid, chairmanId, code, identityList)
        val header = Header.FACTORY.create(67371330, packet.length(), DataDepot.loginId)
        manager.sendHeaderWithBody(header, packet)
    }

    fun sendVideoData(manager: ObvoTixManager?, id: Int, data: CrMediaVideoData) {
        logger.info { "Send Video Data $data" }
        if (manager == null) return
        val packet = VideoDataPacket(data)
        val header = Header.FACTORY.create(67436593, packet.length(), DataDepot.loginId, true)
        // sourceId is set on the header after creation and before sending; id is not part of the
        // video body.
        header.sourceId = id
        manager.sendHeaderWithBody(header, packet)
    }

    fun sendAudioData(manager: ObvoTixManager?, id: Int, data: CrMediaAudioData) {
        logger.info { "Send Audio Data $data" }
        if (manager == null) return
        val packet = AudioRequest(data)
        val header = Header.FACTORY.create(67436592, packet.length(), DataDepot.loginId, true)
        // As for video, the id rides only in the header's sourceId.
        header.sourceId = id
        manager.sendHeaderWithBody(header, packet)
    }

    /**
     * The command number comes from the caller; this method neither logs nor registers a callback.
     */
    fun sendSequences(manager: ObvoTixManager?, cmd: Int, cid: Long, sid: Long, sequences: IntArray) {
        if (manager == null) return
        // The count field is sequences.size, so it always matches the array; an empty array sends
        // a count of 0.
        val packet = IntArrayRequest(cid, sid, sequences.size, sequences)
        val header = Header.FACTORY.create(cmd, packet.length(), DataDepot.loginId)
        manager.sendHeaderWithBody(header, packet)
    }

    /**
     * Takes no manager and has no null check; it always sends through EngineManager.cqtEngine.
     */
    fun sendInspectPacket(packet: ConnectInspectPacket) {
        logger.info { "CQT 数据包：$packet" }
        val request = ConnectInspectRequest(packet)
        // The length is that of the ConnectInspectRequest wrapper, not of the raw packet.
        val header = Header.FACTORY.create(67436769, request.length(), DataDepot.loginId, true)
        EngineManager.cqtEngine.sendHeaderWithBody(header, request)
    }

    /**
     * Header-only request with body length 0, always sent on EngineManager.mediaTcpEngine. The
     * callback is registered first under the same command number.
     */
    fun requestConnection(callback: (Header, MessageBody) -> Unit) {
        logger.info { "---》 通知服务器切换至Connection" }
        LogicHub.registerCallback(67436580, callback)
        EngineManager.mediaTcpEngine.sendHeader(
            Header.FACTORY.create(67436580, 0, DataDepot.loginId, true)
        )
    }

    /**
     * Header-only request, always sent on EngineManager.msgEngine; the answer is a ResultMessage
     * whose message is the media server name.
     */
    fun requestServerAddress(callback: (Header, MessageBody) -> Unit) {
        logger.info { "---》 获取媒体服务器名称" }
        LogicHub.registerCallback(67375111, callback)
        EngineManager.msgEngine.sendHeader(Header.FACTORY.create(67375111, 0, DataDepot.loginId))
    }

    fun sendTextMessage(manager: ObvoTixManager?, data: CrImTextData) {
        logger.info { "===> send text message $data" }
        if (manager == null) return
        val packet = TextRequest(data)
        // Text goes under 67371170, and emotes use the next number, 67371171.
        val header = Header.FACTORY.create(67371170, packet.length(), DataDepot.loginId)
        manager.sendHeaderWithBody(header, packet)
    }

    fun sendEmoteMessage(manager: ObvoTixManager?, data: CrImEmoteData) {
        logger.info { "====》 send emote message" }
        if (manager == null) return
        val packet = EmoteRequest(data)
        val header =
            Header.FACTORY.create(67371171, packet.length(), DataDepot.loginId)
        manager.sendHeaderWithBody(header, packet)
    }

    /**
     * The caller supplies the finished ClassTimeStatisticsRequest, and its own length sets the
     * header length.
     */
    fun sendRequest(
        manager: ObvoTixManager?,
        data: ClassTimeStatisticsRequest,
        callback: (Header, MessageBody) -> Unit
    ) {
        if (manager == null) return
        // The callback is registered under 67375107 only after the null check, so nothing is
        // registered when manager is null.
        LogicHub.registerCallback(67375107, callback)
        val header = Header.FACTORY.create(67375107, data.length(), DataDepot.loginId)
        manager.sendHeaderWithBody(header, data)
    }
}
