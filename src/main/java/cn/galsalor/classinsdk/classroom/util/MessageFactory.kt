/*
 * Builds classroom chat messages. Outgoing text and file messages are created locally and then
 * converted to protocol payloads, while received text payloads are turned back into messages. The
 * wire text is a JSON object holding type, content and sendName, written by buildJsonContent and
 * read back by parseContent and parseMessageType. Message ids add the current millisecond time to
 * the next value from IdGenerator.
 */
package cn.galsalor.classinsdk.classroom.util

import app.codec.ByteUtils
import cn.galsalor.classinsdk.SdkConfig
import cn.galsalor.classinsdk.classroom.idgen.IdGenerator
import cn.galsalor.classinsdk.classroom.model.EEOMessage
import cn.galsalor.logic.LogicHub
import cn.galsalor.protocol.model.CrImEmoteData
import cn.galsalor.protocol.model.CrImTextData
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

object MessageFactory {

    /**
     * Malformed JSON yields an empty string, and a missing content key also gives empty text
     * through optString.
     */
    fun parseContent(message: String): String {
        return try {
            JSONObject(message).optString("content")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun buildJsonContent(type: Int, content: String, sendName: String): String {
        return try {
            JSONObject().apply {
                put("type", type)
                put("content", content)
                put("sendName", sendName)
            }.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * A missing type and unparsable JSON both fall back to 0, the value buildTextMessage uses for
     * text.
     */
    private fun parseMessageType(message: String?): Int {
        try {
            val jsonObject = JSONObject(message)
            return jsonObject.optInt("type", 0)
        } catch (e: JSONException) {
            e.printStackTrace()
            return 0
        }
    }

    /**
     * Received messages get status 1, whereas locally built ones start at 0; sentTime is in
     * seconds, so it is multiplied by 1000 for the updated time.
     */
    fun buildReceivedMessage(from: Long, data: CrImTextData): EEOMessage {
        val message = EEOMessage()
        message.messageId = System.currentTimeMillis() + IdGenerator.getInstance().nextId()
        message.content = parseContent(data.message)
        message.fromId = from
        message.courseId = data.courseId
        message.updated = data.sentTime * 1000L
        message.schoolId = data.sid
        message.msgType = parseMessageType(data.message)
        message.status = 1
        return message
    }

    /**
     * Copies the source file to external storage under the key message/<uuid> and stores only the
     * uuid as content, with msgType 1 marking a file message.
     */
    fun buildFileMessage(path: String): EEOMessage {
        val uuid = UUID.randomUUID().toString()
        val key = String.format("message/%s", uuid)
        val targetFilePath = FileUtils.getExternalPath(key)
        FileUtils.copyFile(path, targetFilePath)
        val fileMessage = EEOMessage()
        fileMessage.messageId = System.currentTimeMillis() + IdGenerator.getInstance().nextId()
        fileMessage.content = uuid
        fileMessage.fromId = LogicHub.dataDepot.loginId
        fileMessage.courseId = SdkConfig.courseId
        fileMessage.updated = ServerClock.getInstance().currentTimeMillis()
        fileMessage.created = ServerClock.getInstance().currentTimeMillis()
        fileMessage.msgType = 1
        fileMessage.status = 0
        return fileMessage
    }

    fun buildTextMessage(content: String): EEOMessage {
        val message = EEOMessage()
        message.messageId = System.currentTimeMillis() + IdGenerator.getInstance().nextId()
        message.content = content
        message.fromId = LogicHub.dataDepot.loginId
        message.courseId = SdkConfig.courseId
        message.updated = ServerClock.getInstance().currentTimeMillis()
        message.created = ServerClock.getInstance().currentTimeMillis()
        message.msgType = 0
        message.status = 0
        return message
    }

    fun toTextData(message: EEOMessage): CrImTextData {
        // The sender name is the logged-in user's nickname, or the masked account when no profile
        // data is loaded.
        val nickName = if (LogicHub.dataDepot.userInfo.data != null) {
            LogicHub.dataDepot.userInfo.data!!.nickName
        } else {
            PhoneMasker.mask(SdkConfig.account)
        }

        // The send time is whole seconds as an Int; the JSON body carries the message's type and
        // content together with the sender name.
        val textData = CrImTextData(
            SdkConfig.lessonId,
            SdkConfig.courseId,
            SdkConfig.schoolId,
            (System.currentTimeMillis() / 1000).toInt(),
            "",
            buildJsonContent(message.msgType, message.content, nickName),
            message.messageId,
            byteArrayOf(0)
        )
        return textData
    }

    /**
     * Sends the file at path as raw bytes along with the message content, which for file messages
     * is the uuid; if readFileBytes returns null, the !! throws NullPointerException.
     */
    fun toEmoteData(path: String, message: EEOMessage): CrImEmoteData {
        val emoteData = CrImEmoteData(
            SdkConfig.lessonId,
            SdkConfig.courseId,
            SdkConfig.schoolId,
            (System.currentTimeMillis() / 1000).toInt(),
            2.toByte(),
            message.content,
            ByteUtils.readFileBytes(path)!!,
            message.messageId,
            "".toByteArray()
        )
        return emoteData
    }
}
