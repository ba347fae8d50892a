/*
 * Turns interactive-tool events into palette messages. Each handler encodes its model to bytes and
 * wraps them in one Palette keyed by a field string. It then sends a MolePalette carrying the
 * lesson, course and school ids from SdkConfig through LogicHub.media. Nothing is sent, queued or
 * retried while LogicHub.core.msgEngine is null, so such events are dropped. Global tool states
 * share sendPalette with a fixed key, while per-student answers and tool closing build their
 * palettes inline.
 */
package cn.galsalor.classinsdk.classroom

import cn.galsalor.classinsdk.SdkConfig
import cn.galsalor.classinsdk.classroom.aidkit.ClassroomToolView
import cn.galsalor.classinsdk.classroom.model.ResponderGlobalData
import cn.galsalor.classinsdk.classroom.model.ResponderStudentAnswer
import cn.galsalor.classinsdk.classroom.model.SelectorToolGlobalDataInfo
import cn.galsalor.classinsdk.classroom.model.SelectorToolStudentAnswerInfo
import cn.galsalor.classinsdk.classroom.model.TeachingAidkitClock
import cn.galsalor.classinsdk.classroom.model.TeachingAidkitDice
import cn.galsalor.logic.LogicHub
import cn.galsalor.protocol.model.MolePalette
import cn.galsalor.protocol.model.Palette

/**
 * 互动工具状态广播器。
 * 接受不同工具产生的状态变化，并且在底层分发
 */
class ToolPalettePublisher internal constructor(private val activity: ClassRoomActivity) : ClassroomToolView.ToolListener {

    override fun onStudentAnswerChanged(answerInfo: SelectorToolStudentAnswerInfo) {
        // The key carries the local login id, so login 42 gives standaloneSelectorTool42 and each
        // student's selector answer gets its own field.
        val filed = "standaloneSelectorTool" + ClassRoomActivity.getLoginId(activity)
        val length = answerInfo.length
        val bytes = answerInfo.encode()
        val palette = Palette(filed, 0, 0.toShort(), length, bytes)
        val palettes = ArrayList<Palette>()
        palettes.add(palette)
        if (LogicHub.core.msgEngine != null) {
            val of = MolePalette(
                    SdkConfig.instance.lessonId,
                    SdkConfig.instance.courseId,
                    SdkConfig.instance.schoolId,
                    1, palettes)
            LogicHub.media.sendPalette(LogicHub.core.msgEngine,
                    of,
                    0.toByte())
        }
    }

    override fun onResponderStudentAnswer(data: ResponderStudentAnswer) {
        // The key uses the answer's own userId rather than the login id, so user 7 gives
        // standaloneResponderTool7.
        val filed = "standaloneResponderTool" + data.userId
        val userId = data.userId
        val length = data.length
        val bytes = data.encode()
        // Unlike the selector answer, this palette carries the answering user's id and 1 as its
        // short value, instead of 0 and 0.
        val palette = Palette(filed, userId, 1.toShort(), length, bytes)
        val palettes = ArrayList<Palette>()
        palettes.add(palette)
        if (LogicHub.core.msgEngine != null) {
            val of = MolePalette(
                    SdkConfig.instance.lessonId,
                    SdkConfig.instance.courseId,
                    SdkConfig.instance.schoolId,
                    1, palettes)
            LogicHub.media.sendPalette(LogicHub.core
                    .msgEngine, of, 0.toByte())
        }
    }

    /**
     * The operate string is used unchanged as the key, and the palette carries an empty payload
     * with length 0.
     */
    override fun onToolClosed(operate: String) {
        val filed = operate
        val length = 0
        val bytes = ByteArray(0)
        val palette = Palette(filed, 0, 0.toShort(), length, bytes)
        val palettes = ArrayList<Palette>()
        palettes.add(palette)
        if (LogicHub.core.msgEngine != null) {
            LogicHub.media.sendPalette(LogicHub.core.msgEngine, MolePalette(
                    SdkConfig.instance.lessonId,
                    SdkConfig.instance.courseId,
                    SdkConfig.instance.schoolId,
                    1, palettes), 0.toByte())
        }
    }

    override fun onDiceChanged(dice: TeachingAidkitDice) {
        val bytes = dice!!.encode()
        sendPalette(bytes, dice.length, "TeachingAidkitDice")
    }

    override fun onClockChanged(clock: TeachingAidkitClock) {
        val bytes = clock!!.encode()
        sendPalette(bytes, clock.length, "TeachingAidkitClock")
    }

    override fun onSelectorChanged(selector: SelectorToolGlobalDataInfo) {
        sendPalette(selector!!.encode(), selector.getLength(), "standaloneSelectorToolglobalData")
    }

    override fun onResponderChanged(responderGlobalData: ResponderGlobalData) {
        val bytes = responderGlobalData!!.encodes()
        sendPalette(bytes, responderGlobalData.lengths, "standaloneResponderToolglobalData")
    }

    /**
     * Length comes from the model's own length property rather than bytes.size, and nothing here
     * checks that the two agree; userId and the short value are always 0.
     */
    fun sendPalette(bytes: ByteArray, length: Int, operator: String) {
        val palette = Palette(operator, 0, 0.toShort(), length, bytes)
        val palettes = ArrayList<Palette>()
        palettes.add(palette)
        if (LogicHub.core.msgEngine != null) {
            LogicHub.media
                    .sendPalette(LogicHub.core.msgEngine,
                            MolePalette(
                                    SdkConfig.instance.lessonId,
                                    SdkConfig.instance.courseId,
                                    SdkConfig.instance.schoolId,
                                    1, palettes),
                            0.toByte())
        }
    }
}
