/*
 * Binds a UDP socket on a free loopback port to act as the quality server and points the singleton
 * quality engine at it. It then checks one inspect packet end to end: the frame that arrives has a
 * fixed length. Echoing that frame back makes the engine decode it and pass an equal packet to the
 * observer registered on LogicHub.
 */
package cn.galsalor.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cn.galsalor.logic.dispatch.InspectPacketHandler;
import cn.galsalor.protocol.model.ConnectInspectPacket;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The quality engine sends its inspect packet as one UDP frame, and the inspect reply coming back
 * reaches the inspect observers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = {"cn.galsalor.classin.eosecurity"})
public class QualityEngineTest {

    @After
    public void tearDown() {
        EngineManager.INSTANCE.getCqtEngine().disconnect();
    }

    @Test
    public void inspectPacketsGoOutAndComeBackOverUdp() throws Exception {
        List<ConnectInspectPacket> inspected = Collections.synchronizedList(new ArrayList<>());
        InspectPacketHandler.InspectListener observer = inspected::add;
        LogicHub.INSTANCE.addObserver(observer);
        // Port 0 lets the system choose a free port; try-with-resources closes the socket when the
        // block ends.
        try (DatagramSocket quality = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            // A 10-second timeout makes receive fail with an exception if no frame arrives,
            // instead of blocking forever.
            quality.setSoTimeout(10_000);
            EngineManager.INSTANCE.connectCqtEngine("127.0.0.1", quality.getLocalPort());
            // Reuses the session test's polling helper, which idles the main looper between
            // checks.
            ClassroomSessionTest.waitFor("quality engine", () -> EngineManager.INSTANCE.getCqtEngine().isConnected());

            ConnectInspectPacket packet = new ConnectInspectPacket(5, 1_700_000_000_123L);
            LogicHub.INSTANCE.getMedia().sendInspectPacket(packet);
            DatagramPacket frame = new DatagramPacket(new byte[2048], 2048);
            quality.receive(frame);
            // The frame must be exactly 53 bytes; the 2048-byte buffer leaves room for a longer
            // frame to show up.
            assertEquals(40 + 12 + 1, frame.getLength());
            // The stand-in quality server answers an inspect packet with the same packet.
            quality.send(new DatagramPacket(frame.getData(), frame.getLength(), frame.getSocketAddress()));
            ClassroomSessionTest.waitFor("inspect reply", () -> !inspected.isEmpty());
        }
        // Checked after the socket is closed: the reply decodes to a packet equal to the one sent,
        // with both of its values.
        assertEquals(new ConnectInspectPacket(5, 1_700_000_000_123L), inspected.get(0));
        assertNotNull(observer);
    }
}
