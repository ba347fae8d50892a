/*
 * Uses one codec session for both directions. The encoder writes frames into the session's encoder
 * queue, the test copies their bytes out and feeds them back to the decoder in cuts that do not
 * match frame boundaries, then reads the decoded packets from the decoder queue in arrival order.
 */
package app.obvotix.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.codec.ProtocolRegistrar;
import app.obvotix.SequenceGenerator;
import app.protocol.message.TextMessage2;
import app.protocol.message.TextRequest;
import cn.galsalor.obvotix.mina.protocol.BinaryPacket;
import cn.galsalor.obvotix.mina.protocol.EmptyBody;
import cn.galsalor.obvotix.mina.protocol.Header;
import cn.galsalor.obvotix.mina.protocol.MessagePacket;
import cn.galsalor.protocol.model.CrImTextData;
import java.net.InetSocketAddress;
import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.transport.socket.SocketSessionConfig;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Frames go out as 40-byte header, body and trailer byte, and come back through the decoder with the
 * body the registrar names for their code, however the bytes are cut up on the way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = {"cn.galsalor.classin.eosecurity"})
public class MessageCodecTest {

    @Test
    public void framesRoundTripWhetherSplitOrJoined() throws Exception {
        // Registration comes first because the decoder picks each body type by code from what the
        // registrar set up.
        ProtocolRegistrar.Companion.getInstance().registerAll();
        CodecFactory codec = new CodecFactory();
        ProtocolCodecSession session = new ProtocolCodecSession();
        // A stream transport: frames may arrive cut up and are put together again.
        session.setTransportMetadata(new DefaultTransportMetadata("nio", "socket", false, true,
                InetSocketAddress.class, SocketSessionConfig.class, Object.class));

        // Trailing append bytes are set so that the round trip also covers binary data after the
        // text fields.
        CrImTextData text = new CrImTextData(1, 2, 3, 4, "option", "你好 hello", 5, new byte[] {7, 8});
        TextRequest body = new TextRequest(text);
        // The header is built with the body's length, and its code is the one the registrar maps
        // to TextMessage2.
        Header header = Header.FACTORY.create(67371170, body.length(), 99L, false);
        codec.getEncoder(session).encode(session, new BinaryPacket(header, body), session.getEncoderOutput());
        IoBuffer textFrame = (IoBuffer) session.getEncoderOutputQueue().poll();
        assertEquals(40 + body.length() + 1, textFrame.remaining());
        // The trailer is read by absolute index, which leaves the buffer position at the start for
        // the copy below.
        assertEquals(0x0E, textFrame.get(textFrame.limit() - 1));

        // The keep-alive goes out as ready header bytes.
        Header heartbeat = Header.FACTORY.create(17039363, 0, 0L, false);
        heartbeat.setSourceId(SequenceGenerator.Companion.nextId());
        codec.getEncoder(session).encode(session, heartbeat.toBytes(), session.getEncoderOutput());
        IoBuffer heartbeatFrame = (IoBuffer) session.getEncoderOutputQueue().poll();
        // Raw header bytes encode to 41 bytes, 40 plus the trailer, because a zero-length body
        // adds nothing.
        assertEquals(41, heartbeatFrame.remaining());

        byte[] textBytes = new byte[textFrame.remaining()];
        textFrame.get(textBytes);
        byte[] heartbeatBytes = new byte[heartbeatFrame.remaining()];
        heartbeatFrame.get(heartbeatBytes);

        // The text frame arrives in two pieces, the second joined to the whole heartbeat frame.
        int cut = 45;
        // With cut 45, the first piece holds the full 40-byte header and 5 body bytes; rest holds
        // the remaining text bytes followed by all 41 heartbeat bytes.
        byte[] rest = new byte[textBytes.length - cut + heartbeatBytes.length];
        System.arraycopy(textBytes, cut, rest, 0, textBytes.length - cut);
        System.arraycopy(heartbeatBytes, 0, rest, textBytes.length - cut, heartbeatBytes.length);
        codec.getDecoder(session).decode(session, IoBuffer.wrap(textBytes, 0, cut), session.getDecoderOutput());
        // An incomplete frame must produce no output; the decoder has to hold those 45 bytes until
        // the next call.
        assertTrue(session.getDecoderOutputQueue().isEmpty());
        // This buffer completes the text frame and also holds a whole heartbeat, so one decode
        // call must yield two packets.
        codec.getDecoder(session).decode(session, IoBuffer.wrap(rest), session.getDecoderOutput());

        MessagePacket received = (MessagePacket) session.getDecoderOutputQueue().poll();
        assertEquals(67371170, received.getHeader().getServerId());
        assertEquals(99L, received.getHeader().getTimestamp());
        // Code, timestamp and source id all survive the round trip through the header.
        assertEquals(header.getSourceId(), received.getHeader().getSourceId());
        CrImTextData decoded = ((TextMessage2) received.getBody()).getData();
        assertEquals(text, decoded);
        // The append bytes are also checked by content on their own.
        assertArrayEquals(new byte[] {7, 8}, decoded.getAppendData());

        MessagePacket keepAlive = (MessagePacket) session.getDecoderOutputQueue().poll();
        assertEquals(17039363, keepAlive.getHeader().getServerId());
        assertEquals(heartbeat.getSourceId(), keepAlive.getHeader().getSourceId());
        // A zero-length body decodes to the shared EmptyBody instance, checked by identity.
        assertSame(EmptyBody.INSTANCE, keepAlive.getBody());
        // Nothing is left over, so exactly two packets were decoded.
        assertTrue(session.getDecoderOutputQueue().isEmpty());
    }
}
