/*
 * Maps integer protocol codes to factories for message bodies by passing each pair to
 * EngineRegistry. A caller reaches the single ProtocolRegistrar through its companion instance and
 * calls registerAll. That method then goes through a fixed list, and each entry passes through the
 * private register overloads to EngineRegistry.registerFactory. Factories written as `.instance`
 * are singletons kept in a companion object, so one object serves every lookup for its code. Each
 * invoke still builds a new body, so the decoded messages do not share state. No code appears
 * twice in the list. Some factories, however, are bound to more than one code.
 */
package app.codec

import app.engine.EngineRegistry
import cn.galsalor.obvotix.mina.protocol.MessageBody
import kotlin.jvm.functions.Function0

/**
 * Registers the message body factory for each protocol code.
 */
class ProtocolRegistrar private constructor() {

    /**
     * Every call passes one code and one shared, stateless factory to EngineRegistry.
     */
    fun registerAll() {
        // Entries without `.instance` pass the named factory object directly. Entries with
        // `.instance` pass the singleton kept in that factory's companion.
        register(17039374, CheckInReceivedResponseFactory)
        register(16973827, LoadBalanceReceivedFactory)
        register(17039378, CheckInReceivedResponseExtFactory.instance)
        register(17039371, IpAddressMessageFactory.instance)
        register(17039373, ServerNameMessageFactory)
        register(17039372, CdnInfoResponseFactory)
        register(17039364, LoginReceivedFactory)
        register(50397267, UserInfoMessageFactory.instance)
        register(67371032, CourseInfoMessageFactory.instance)
        register(67371036, ClassInfoMessageFactory.instance)
        register(67371045, BaseInfoResponseFactory)
        register(67371054, RoomStateResponseFactory)
        register(67371055, ByteLongsResponseFactory)
        register(67371070, MemberStatusResponseFactory)
        register(67371091, FourIdResponseFactory)
        register(67371132, LongsByteResponseFactory)
        register(67371154, FiveLongTwoIntResponseFactory)
        register(67371155, NamedMessageResponseFactory)
        // This same TimeRangeReceivedFactory instance is registered again under 67371205, so both
        // codes produce a TimeRangeReceived body.
        register(67371156, TimeRangeReceivedFactory.instance)
        register(50724890, MemberListReceivedFactory)
        register(50724893, UserListReceivedFactory)
        register(805699612, NameResponseFactory)
        register(67371025, SchoolInfoMessageFactory)
        register(67371029, CourseInfoResponseFactory)
        register(67371030, UserNameMessageFactory)
        register(67371069, ClassStatusMessageFactory)
        register(67371074, ThreeIdMessageFactory)
        register(67436578, CallResultFactory)
        register(67375110, ClassRoomInitResponseFactory)
        register(67375111, ResultMessageFactory)
        register(67371106, ClassRoomInfoResponseFactory)
        register(67371108, IdTripleResponseFactory)
        register(67371107, EnterNotifyResponseFactory)
        register(67375105, PaletteResponseFactory.instance)
        register(67375106, FootPathResponseFactory.instance)
        register(67375113, EditorAntMoveReceivedFactory.instance)
        register(67371234, EventMessageFactory.instance)
        register(67371111, MemberBasicResponseFactory.instance)
        register(67371109, CloseNotifyMessageFactory.instance)
        register(67371092, SessionStateReceivedFactory.instance)
        register(67371115, SessionStateResponseFactory.instance)
        register(67371153, SessionTextResponseFactory.instance)
        register(67371162, ThreeLongResponseFactory.instance)
        register(67371205, TimeRangeReceivedFactory.instance)
        register(67371520, OperationAckResponseFactory.instance)
        register(67371522, OperationResponseFactory.instance)
        register(67371524, OperationResponse2Factory.instance)
        register(67371521, BaseOperationSequenceResponseFactory.instance)
        register(67371523, OperationMessageFactory.instance)
        register(67371267, OperationStateResponseFactory.instance)
        register(67371264, OperationSequenceNotifyResponseFactory.instance)
        register(67371266, OperationSeqResponseFactory.instance)
        register(67371265, OperationSequenceResponseFactory.instance)
        register(67371268, OperationSequenceAckResponseFactory.instance)
        // Three separate factory classes are registered under three codes, and each builds a
        // DefaultSettingIntResponse. All three codes therefore decode into the same body type.
        register(67371328, DefaultSettingIntResponseFactory.instance)
        register(67371329, SecondDefaultSettingIntResponseFactory.instance)
        register(67371330, ThirdDefaultSettingIntResponseFactory.instance)
        register(67371332, FlagMapMessageFactory)
        register(67371584, DefaultSettingDataResponseFactory)
        register(67371586, DefaultSettingInfoResponseFactory)
        register(67371588, DefaultSettingResponseFactory)
        register(67371585, CrDefaultSettingInfoReceivedFactory)
        register(67371649, EquipmentListResponseFactory)
        register(67371713, ClassInfoReceivedFactory)
        register(67371778, ClassListMessageFactory)
        register(67371105, MediaServerMessageFactory)
        register(67436576, ConnectMessageFactory)
        register(32769, ImMessageAckListReceivedFactory)
        register(67371170, TextMessage2Factory)
        register(67371171, EmoteMessageFactory)
        // The same CrEquipmentsOperationReceivedFactory is bound to two consecutive codes.
        register(67371203, CrEquipmentsOperationReceivedFactory)
        register(67371204, CrEquipmentsOperationReceivedFactory)
        register(67436580, SocketTypeResponseFactory)
        register(67436769, ConnectInspectResponseFactory)
        // AudioMessageFactory and VideoDataResponseFactory alternate over four consecutive codes,
        // so each is registered twice.
        register(67436592, AudioMessageFactory)
        register(67436593, VideoDataResponseFactory)
        register(67436594, AudioMessageFactory)
        register(67436595, VideoDataResponseFactory)
        register(67375107, ClassTimeStatisticsResponseFactory)
    }

    /**
     * Function0 is covariant in its result, so any factory whose body type extends MessageBody
     * fits this parameter.
     */
    private fun register(code: Int, factory: () -> MessageBody) {
        // The code and factory are stored as given. The factory is only invoked later, when
        // EngineRegistry needs a body.
        EngineRegistry.registerFactory(code, factory)
    }

    /**
     * The JVM name is renamed so that this overload gets a separate JVM signature. It wraps the
     * factory in a lambda that calls invoke each time, then hands that lambda to the other
     * overload.
     */
    @JvmName("registerFunction0")
    private fun register(code: Int, factory: Function0<MessageBody>) = register(code) { factory.invoke() }

    companion object {
        /**
         * The constructor is private, so this eagerly created object is the only
         * ProtocolRegistrar.
         */
        val instance = ProtocolRegistrar()
    }
}
