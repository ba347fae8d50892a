package app.codec

import app.engine.EngineRegistry
import cn.galsalor.obvotix.mina.protocol.MessageBody
import kotlin.jvm.functions.Function0

/**
 * Registers the message body factory for each protocol code.
 */
class ProtocolRegistrar private constructor() {

    /**
     * Every call passes one code and one shared, stateless factory to EngineRegistry. The first
     * seven codes are Android resource identifiers, so their values come from the platform build
     * rather than from literals written here.
     */
    fun registerAll() {
        register(android.R.string.unknownName, Message0104000EFactory.instance)
        register(android.R.style.Animation_Translucent, BatchFactory.instance)
        register(android.R.string.VideoView_error_title, CheckInReceivedResponseExtFactory.instance)
        register(android.R.string.paste, IpAddressMessageFactory.instance)
        register(android.R.string.selectAll, Message0104000DFactory.instance)
        register(android.R.string.search_go, Message0104000CFactory.instance)
        register(android.R.string.defaultVoiceMailAlphaTag, SignalFactory.instance)
        register(50397267, UserInfoMessageFactory.instance)
        register(67371032, CourseInfoMessageFactory.instance)
        register(67371036, ClassInfoMessageFactory.instance)
        register(67371045, Message04040025Factory.instance)
        register(67371054, Message0404002EFactory.instance)
        register(67371055, Message0404002FFactory.instance)
        register(67371070, Message0404003EFactory.instance)
        register(67371091, Message04040053Factory.instance)
        register(67371132, Message0404007CFactory.instance)
        register(67371154, Message04040092Factory.instance)
        register(67371155, Message04040093Factory.instance)
        register(67371156, Message04040094Factory.instance)
        register(50724890, Message0306001AFactory.instance)
        register(50724893, Message0306001DFactory.instance)
        register(805699612, Message3006001CFactory.instance)
        register(67371025, Message04040011Factory.instance)
        register(67371029, Message04040015Factory.instance)
        register(67371030, AccountFactory.instance)
        register(67371069, OrderFactory.instance)
        register(67371074, ProfileFactory.instance)
        register(67436578, RecordFactory.instance)
        register(67375110, LedgerFactory.instance)
        register(67375111, BufferFactory.instance)
        register(67371106, ChannelFactory.instance)
        register(67371108, SlotFactory.instance)
        register(67371107, PacketFactory.instance)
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
        // These three consecutive codes all yield DefaultSettingIntResponse, each through its own
        // factory object.
        register(67371328, DefaultSettingIntResponseFactory.instance)
        register(67371329, SecondDefaultSettingIntResponseFactory.instance)
        register(67371330, ThirdDefaultSettingIntResponseFactory.instance)
        register(67371332, Message04040144Factory.instance)
        register(67371584, Message04040240Factory.instance)
        register(67371586, Message04040242Factory.instance)
        register(67371588, Message04040244Factory.instance)
        register(67371585, Message04040241Factory.instance)
        register(67371649, Message04040281Factory.instance)
        register(67371713, Message040402C1Factory.instance)
        register(67371778, Message04040302Factory.instance)
        register(67371105, Message04040061Factory.instance)
        register(67436576, Message04050020Factory.instance)
        // This code is far smaller than the others; it is registered the same way.
        register(32769, Message00008001Factory.instance)
        register(67371170, Message040400A2Factory.instance)
        register(67371171, SessionFactory.instance)
        register(67371203, TicketFactory.instance)
        register(67371204, InvoiceFactory.instance)
        register(67436580, TokenFactory.instance)
        register(67436769, HandleFactory.instance)
        register(67436592, CursorFactory.instance)
        register(67436593, ChunkFactory.instance)
        register(67436594, CursorFactoryAlt.instance)
        register(67436595, ChunkFactoryAlt.instance)
        register(67375107, FrameFactory.instance)
    }

    /**
     * Function0 is covariant in its result, so any factory whose body type extends MessageBody
     * fits this parameter. The nullable result type also admits factories that return null.
     */
    private fun register(code: Int, factory: Function0<MessageBody?>) {
        EngineRegistry.instance.registerFactory(code, factory)
    }

    /**
     * With the constructor private, this is the only registrar. Calling registerAll again repeats
     * every registration with the same factory instances.
     */
    companion object {
        val instance = ProtocolRegistrar()
    }
}
