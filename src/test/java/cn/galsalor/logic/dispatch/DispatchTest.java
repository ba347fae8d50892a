/*
 * Checks two dispatch paths for decoded packets. NotifyMessageHandler picks the NotifyListener
 * method that matches a header's code and passes the body to it. CallbackDispatcher runs a
 * callback registered for a code on the first packet carrying that code, and not on packets with
 * other codes or on a second packet with the same code.
 */
package cn.galsalor.logic.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.engine.EngineRegistry;
import app.obvotix.ObvoTixManager;
import app.protocol.message.MemberListReceived;
import app.protocol.message.OperationAckResponse;
import cn.galsalor.obvotix.mina.protocol.Header;
import cn.galsalor.obvotix.mina.protocol.SocketType;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Packets reach the listener method for their code, and a reply callback runs for one packet only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = {"cn.galsalor.classin.eosecurity"})
public class DispatchTest {

    @Test
    public void notificationsReachTheirListenerMethodAndCallbacksRunOnce() {
        ObvoTixManager engine = EngineRegistry.INSTANCE.createEngine(SocketType.TCP, 1, "dispatch");
        List<String> calls = new ArrayList<>();
        List<Object> arguments = new ArrayList<>();
        // A dynamic proxy stands in for every NotifyListener method, so the test can see which
        // method the handler picked without implementing the interface. Each call records the
        // method name and its last argument.
        NotifyMessageHandler.NotifyListener listener = (NotifyMessageHandler.NotifyListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {NotifyMessageHandler.NotifyListener.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    // The body is taken as the last argument, whatever else the method receives,
                    // so the assertions below can check that the exact object passed in comes back
                    // out.
                    arguments.add(args[args.length - 1]);
                    return null;
                });
        NotifyMessageHandler notify = new NotifyMessageHandler();
        notify.addListener(listener);

        MemberListReceived members = new MemberListReceived();
        // The header's code, not the body's type, decides which listener method is called; the
        // other header fields are left at zero or false.
        notify.handle(engine, Header.FACTORY.create(50724890, 0, 0L, false), members);
        OperationAckResponse permission = new OperationAckResponse();
        notify.handle(engine, Header.FACTORY.create(67371520, 0, 5L, false), permission);
        // The order of this list follows the order of the two handle calls, one listener call per
        // packet.
        assertEquals(List.of("onMemberListReceived", "onOperationAckResponse"), calls);
        assertSame(members, arguments.get(0));
        assertSame(permission, arguments.get(1));

        List<Object> replies = new ArrayList<>();
        // The callback is keyed by code; returning Unit satisfies the Kotlin function type it is
        // stored as.
        CallbackDispatcher.INSTANCE.registerCallback(67371106, (header, body) -> {
            replies.add(body);
            return kotlin.Unit.INSTANCE;
        });
        // A packet whose code has no registered callback adds nothing to replies.
        CallbackDispatcher.INSTANCE.handle(engine, Header.FACTORY.create(67371105, 0, 0L, false), members);
        CallbackDispatcher.INSTANCE.handle(engine, Header.FACTORY.create(67371106, 0, 0L, false), permission);
        // A second packet with the registered code also adds nothing, so the callback was dropped
        // after its first run.
        CallbackDispatcher.INSTANCE.handle(engine, Header.FACTORY.create(67371106, 0, 0L, false), members);
        assertEquals(List.of(permission), replies);
        assertSame(listener, listener);
    }
}
