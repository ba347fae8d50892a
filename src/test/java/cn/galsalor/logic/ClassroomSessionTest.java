/*
 * Runs a full client session against a local classroom server over real sockets. The client
 * connects to the load balancer, reaches the message server, checks in, logs in, verifies and
 * enters a class, and asks for the media server name. It then trades IM text, a palette and a
 * blackboard grant with a second client. LogicHub and EngineManager are process-wide singletons:
 * requests go out through them and answers come back through observers or callbacks, which waitFor
 * polls. The business-state observer also drives the flow, since each state it sees sends the next
 * request.
 */
package cn.galsalor.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.engine.EngineRegistry;
import app.obvotix.ObvoTixManager;
import app.protocol.message.BaseInfoResponse;
import app.protocol.message.ClassRoomInfoResponse;
import app.protocol.message.OperationAckResponse;
import app.protocol.message.PaletteResponse;
import app.protocol.message.ResultMessage;
import cn.galsalor.logic.dispatch.ImMessageHandler;
import cn.galsalor.logic.dispatch.NotifyMessageHandler;
import cn.galsalor.logic.dispatch.ServiceResponseHandler;
import cn.galsalor.logic.utils.BusinessState;
import cn.galsalor.obvotix.mina.protocol.SocketType;
import cn.galsalor.protocol.model.CrBaseOperation;
import cn.galsalor.protocol.model.CrImEmoteData;
import cn.galsalor.protocol.model.CrImTextData;
import cn.galsalor.protocol.model.MolePalette;
import cn.galsalor.protocol.model.Palette;
import java.lang.reflect.Proxy;
import cn.galsalor.protocol.model.UserInfo;
import cn.galsalor.standin.ClassroomServerStandIn;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A client made of the program's own engines goes load balancer, message server, check-in and login
 * against the classroom server stand-in, verifies its classroom, and exchanges IM text with a second client.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = {"cn.galsalor.classin.eosecurity"})
public class ClassroomSessionTest {
    private ClassroomServerStandIn server;

    // Disconnects the singleton message engine and closes the server, so the next test starts with
    // no open connection or bound port.
    @After
    public void tearDown() {
        EngineManager.INSTANCE.getMsgEngine().disconnect();
        if (server != null) {
            server.close();
        }
    }

    // Checks the condition roughly every 10 ms for up to 15 seconds and fails with the given label
    // once the deadline passes. Each round runs pending main-looper tasks, so callbacks posted to
    // the main thread get to run between checks.
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    // Collects text messages for one client and ignores emotes; the list is synchronized because
    // waitFor reads it while message callbacks append to it.
    static class TextInbox implements ImMessageHandler.ImMessageListener {
        final List<CrImTextData> texts = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void onText(long timestamp, CrImTextData data) {
            texts.add(data);
        }

        @Override
        public void onEmote(long timestamp, CrImEmoteData data) {
        }
    }

    @Test
    public void logsInThroughTheLoadBalancerAndExchangesRoomMessages() throws Exception {
        server = new ClassroomServerStandIn(60_000);
        // Registers class 11/22/33, the ids that the later verify, enter and message calls name.
        server.addLesson(11, 22, 33, "Algebra", "teacher", "student");
        LogicHub hub = LogicHub.INSTANCE;
        EngineManager engines = EngineManager.INSTANCE;
        List<BusinessState> states = Collections.synchronizedList(new ArrayList<>());
        // Drives the flow the way the classroom SDK does: each state starts the next request.
        DataObserver<BusinessState> driver = state -> {
            states.add(state);
            if (state == BusinessState.LB_SERVER_OPENED) {
                hub.getRoom().sendLoadBalance(engines.getLbEngine(), (short) 0, new int[0]);
            } else if (state == BusinessState.MSG_SERVER_OPENED) {
                engines.getMsgEngine().sendHandshake();
                hub.getRoom().sendCheckIn(engines.getMsgEngine());
            } else if (state == BusinessState.CHECK_IN_COMPLETE && states.indexOf(state) == states.lastIndexOf(state)) {
                hub.getRoom().sendKeepAlive(engines.getMsgEngine());
                hub.getConnection().sendLogin(engines.getMsgEngine(), "student", "ticket");
            }
        };
        AtomicReference<UserInfo> userInfo = new AtomicReference<>();
        DataObserver<UserInfo> userObserver = userInfo::set;
        // Observers are registered before connecting, so no early state or user info is missed.
        hub.getDataDepot().getBusinessState().observer(driver);
        hub.getDataDepot().getUserInfo().observer(userObserver);
        TextInbox inboxA = new TextInbox();
        hub.addTextListener(inboxA);

        // Only the load balancer is connected here; the message server connection follows from the
        // load-balance answer, and the driver takes it from there.
        engines.connectLbEngine("127.0.0.1", server.getLoadBalancerPort());
        waitFor("login", () -> states.contains(BusinessState.LOGIN_SUCCESS));
        List<BusinessState> seen = new ArrayList<>(states);
        // The load balancer's close is dropped before comparing, so the check holds wherever that
        // close falls among the other states.
        seen.removeIf(state -> state == BusinessState.LB_SERVER_CLOSED);
        assertEquals(Arrays.asList(BusinessState.LB_SERVER_OPENED, BusinessState.LOAD_BALANCE_COMPLETE,
                BusinessState.MSG_SERVER_OPENED, BusinessState.CHECK_IN_COMPLETE, BusinessState.LOGIN_SUCCESS), seen);
        // The check-in answer carries a 16-byte session key.
        assertEquals(16, hub.getDataDepot().getCheckInData().getSessionKey().length);
        long uidA = hub.getDataDepot().getLoginId();
        assertTrue(uidA != 0L);
        waitFor("user info", () -> userInfo.get() != null);
        assertEquals(uidA, userInfo.get().getUid());

        // The classroom opens on the verify answer (code 0 and the base info of the class asked for)
        // and is entered on the device report's answer.
        AtomicReference<BaseInfoResponse> verified = new AtomicReference<>();
        hub.getMedia().joinRoom(engines.getMsgEngine(), 11, 22, 33, (header, body) -> {
            verified.set((BaseInfoResponse) body);
            return Unit.INSTANCE;
        });
        waitFor("verify", () -> verified.get() != null);
        assertEquals(0, verified.get().getCode());
        // The literals are typed 11L and (byte) 0 so the boxed values equal what the getters
        // return: Long for the ids and Byte for the kicked-out value.
        assertEquals(Arrays.asList(11L, 22L, 33L, (byte) 0), Arrays.asList(verified.get().data.getCid(),
                verified.get().data.getCourseId(), verified.get().data.getSid(), verified.get().data.isKickedOut()));
        AtomicReference<ClassRoomInfoResponse> entered = new AtomicReference<>();
        hub.getMedia().sendDeviceInfo(engines.getMsgEngine(), 11, 22, 33, true, true, (header, body) -> {
            entered.set((ClassRoomInfoResponse) body);
            return Unit.INSTANCE;
        });
        waitFor("enter", () -> entered.get() != null);
        assertEquals(0, entered.get().getClassRoomId());
        assertEquals(11L, entered.get().data.getClassInfo().getCid());
        // The room's user list leads with client A's own uid.
        assertEquals(uidA, entered.get().data.getUserList().get(0).getUid());
        AtomicReference<ResultMessage> serverName = new AtomicReference<>();
        hub.getMedia().requestServerAddress((header, body) -> {
            serverName.set((ResultMessage) body);
            return Unit.INSTANCE;
        });
        waitFor("media server name", () -> serverName.get() != null);
        // The server names the loopback host as the media server address.
        assertEquals("127.0.0.1", serverName.get().getMessage());

        // A second client in the same room, built from the same engine classes.
        ObvoTixManager clientB = EngineRegistry.INSTANCE.createEngine(SocketType.TCP, 7, "second client");
        TextInbox inboxB = new TextInbox();
        ImMessageHandler imB = new ImMessageHandler();
        imB.addTextListener(inboxB);
        clientB.addMessageHandler(new ServiceResponseHandler());
        clientB.addMessageHandler(imB);
        clientB.connect("127.0.0.1", server.getMessageServerPort());
        waitFor("second connection", clientB::isConnected);
        hub.getRoom().sendCheckIn(clientB);
        // B's check-in answer goes through its ServiceResponseHandler into the same business-state
        // stream, so CHECK_IN_COMPLETE appears a second time; the driver leaves that second one
        // alone.
        waitFor("second check-in", () -> Collections.frequency(states, BusinessState.CHECK_IN_COMPLETE) == 2);
        hub.getConnection().sendLogin(clientB, "teacher", "ticket");
        // B's login is confirmed by the server's count of logged-in clients rather than through
        // the shared states.
        waitFor("second login", () -> server.loggedInCount() == 2);

        CrImTextData hello = new CrImTextData(11, 22, 33, 44, "", "hello from A", 1, new byte[0]);
        hub.getMedia().sendTextMessage(engines.getMsgEngine(), hello);
        waitFor("text at B", () -> !inboxB.texts.isEmpty());
        assertEquals(hello, inboxB.texts.get(0));

        CrImTextData reply = new CrImTextData(11, 22, 33, 45, "", "reply from B", 2, new byte[] {1, 2, 3});
        hub.getMedia().sendTextMessage(clientB, reply);
        waitFor("text at A", () -> !inboxA.texts.isEmpty());
        assertEquals(reply, inboxA.texts.get(0));
        // B still holds only A's message, so its own reply did not come back to it.
        assertEquals(1, inboxB.texts.size());

        // A palette drawn at B reaches A's room listener; the server keeps the leading flag.
        List<MolePalette> palettes = Collections.synchronizedList(new ArrayList<>());
        List<CrBaseOperation> permissions = Collections.synchronizedList(new ArrayList<>());
        // A dynamic proxy implements the listener interface, acts on two methods by name and
        // returns null for every other call; the ack's operation is taken from its second
        // argument.
        NotifyMessageHandler.NotifyListener room = (NotifyMessageHandler.NotifyListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {NotifyMessageHandler.NotifyListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onPaletteResponse")) {
                        palettes.add(((PaletteResponse) args[0]).data);
                    } else if (method.getName().equals("onOperationAckResponse")) {
                        permissions.add(((OperationAckResponse) args[1]).operation);
                    }
                    return null;
                });
        hub.addConnectionListener(room);
        Palette stroke = new Palette("#ff0000", 7, (short) 3, 4, new byte[] {9, 8, 7, 6});
        MolePalette board = new MolePalette(11, 22, 33, 1, Collections.singletonList(stroke));
        hub.getMedia().sendPalette(clientB, board, (byte) 1);
        waitFor("palette at A", () -> !palettes.isEmpty());
        // A receives a palette equal to the one B built, strokes included.
        assertEquals(board, palettes.get(0));

        // A grants B the blackboard; the server hands the change to the room as its notify.
        CrBaseOperation grant = new CrBaseOperation(11, 22, 33, 10002, (byte) 1);
        // A sends the grant on its own engine, and it comes back to A's listener as an operation
        // ack carrying an equal operation.
        hub.getMedia().sendBlackboardPermission(engines.getMsgEngine(), grant);
        waitFor("blackboard permission", () -> !permissions.isEmpty());
        assertEquals(grant, permissions.get(0));

        clientB.disconnect();
        // Closing the server ends A's message connection, which the state stream reports as
        // MSG_SERVER_CLOSED.
        server.close();
        waitFor("message server closed", () -> states.contains(BusinessState.MSG_SERVER_CLOSED));
        // These checks use the listeners after every wait, which keeps the local references live
        // for the whole session.
        assertNotNull(room);
        assertNotNull(driver);
        assertNotNull(userObserver);
    }
}
