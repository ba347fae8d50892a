/*
 * Fills EngineRegistry through the registrar once, then walks a fixed table of codes and expected
 * body classes. For each code it checks that a factory exists, that the factory builds exactly the
 * listed class, and that it builds a new object on each call.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.engine.EngineRegistry;
import app.protocol.message.AudioMessage;
import app.protocol.message.BaseOperationSequenceResponse;
import app.protocol.message.CdnInfoResponse;
import app.protocol.message.CheckInReceivedResponse;
import app.protocol.message.CheckInReceivedResponseExt;
import app.protocol.message.ClassRoomInfoResponse;
import app.protocol.message.CloseNotifyMessage;
import app.protocol.message.ConnectInspectResponse;
import app.protocol.message.ConnectMessage;
import app.protocol.message.CrDefaultSettingInfoReceived;
import app.protocol.message.DefaultSettingDataResponse;
import app.protocol.message.DefaultSettingInfoResponse;
import app.protocol.message.DefaultSettingResponse;
import app.protocol.message.EditorAntMoveReceived;
import app.protocol.message.EmoteMessage;
import app.protocol.message.EventMessage;
import app.protocol.message.FootPathResponse;
import app.protocol.message.ImMessageAckListReceived;
import app.protocol.message.IpAddressMessage;
import app.protocol.message.LoadBalanceReceived;
import app.protocol.message.LoginReceived;
import app.protocol.message.MediaServerMessage;
import app.protocol.message.MemberBasicResponse;
import app.protocol.message.MemberListReceived;
import app.protocol.message.OperationAckResponse;
import app.protocol.message.OperationMessage;
import app.protocol.message.OperationResponse;
import app.protocol.message.OperationResponse2;
import app.protocol.message.PaletteResponse;
import app.protocol.message.ServerNameMessage;
import app.protocol.message.SessionStateReceived;
import app.protocol.message.SessionStateResponse;
import app.protocol.message.TextMessage2;
import app.protocol.message.ThreeLongResponse;
import app.protocol.message.TimeRangeReceived;
import app.protocol.message.UserInfoMessage;
import app.protocol.message.UserListReceived;
import app.protocol.message.VideoDataResponse;
import cn.galsalor.obvotix.mina.protocol.MessageBody;
import kotlin.jvm.functions.Function0;
import org.junit.Test;

/**
 * Every code a packet handler or reply callback casts its body for gets that body type from the
 * registrar, so no handler meets a body of another type.
 */
public class ProtocolRegistrarTest {

    /**
     * Each row pairs a packet code with the body class its handler casts to. Several codes share a
     * class, for example two each for AudioMessage, VideoDataResponse and TimeRangeReceived, so
     * the mapping runs from many codes to one class. A handler that starts casting for another
     * code is covered only once a row for that code is added here.
     */
    private static final Object[][] CASTS = {
            {17039374, CheckInReceivedResponse.class}, {17039378, CheckInReceivedResponseExt.class},
            {16973827, LoadBalanceReceived.class}, {17039373, ServerNameMessage.class},
            {17039372, CdnInfoResponse.class}, {17039371, IpAddressMessage.class},
            {17039364, LoginReceived.class}, {50397267, UserInfoMessage.class},
            {67371170, TextMessage2.class}, {67371171, EmoteMessage.class}, {32769, ImMessageAckListReceived.class},
            {67436592, AudioMessage.class}, {67436594, AudioMessage.class},
            {67436593, VideoDataResponse.class}, {67436595, VideoDataResponse.class},
            {67436769, ConnectInspectResponse.class},
            {50724890, MemberListReceived.class}, {50724893, UserListReceived.class},
            {67371109, CloseNotifyMessage.class}, {67371111, MemberBasicResponse.class},
            {67371520, OperationAckResponse.class}, {67371523, OperationMessage.class},
            {67371521, BaseOperationSequenceResponse.class}, {67371522, OperationResponse.class},
            {67371524, OperationResponse2.class}, {67371584, DefaultSettingDataResponse.class},
            {67371585, CrDefaultSettingInfoReceived.class}, {67371586, DefaultSettingInfoResponse.class},
            {67371588, DefaultSettingResponse.class}, {67375105, PaletteResponse.class},
            {67375106, FootPathResponse.class}, {67375113, EditorAntMoveReceived.class},
            {67371092, SessionStateReceived.class}, {67371115, SessionStateResponse.class},
            {67371162, ThreeLongResponse.class}, {67371156, TimeRangeReceived.class},
            {67371205, TimeRangeReceived.class}, {67371234, EventMessage.class},
            {67371106, ClassRoomInfoResponse.class}, {67371105, MediaServerMessage.class},
            {67436576, ConnectMessage.class},
    };

    @Test
    public void eachHandledCodeGetsTheBodyItsHandlerReads() {
        // Registration must happen before any getFactory lookup, since the factories checked below
        // come from it.
        ProtocolRegistrar.Companion.getInstance().registerAll();
        for (Object[] cast : CASTS) {
            // The code is stored boxed in the Object table and is cast back to Integer for the
            // lookup.
            Function0<MessageBody> factory = EngineRegistry.INSTANCE.getFactory((Integer) cast[0]);
            // A null factory means the code was never registered, and the failure message names
            // that code.
            assertNotNull("no factory for " + cast[0], factory);
            // The factory is a Kotlin no-argument function; each invoke builds one body.
            MessageBody first = factory.invoke();
            // Compares Class objects exactly, so a subclass of the expected body fails just as an
            // unrelated type does.
            assertEquals("code " + cast[0], cast[1], first.getClass());
            // A fresh body per packet: two packets never share one.
            assertEquals(false, first == factory.invoke());
        }
    }
}
