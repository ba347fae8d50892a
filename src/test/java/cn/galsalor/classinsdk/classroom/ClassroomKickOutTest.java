package cn.galsalor.classinsdk.classroom;

import static cn.galsalor.classinsdk.classroom.ClassroomEntry.waitFor;
import static org.junit.Assert.assertEquals;

import app.engine.EngineRegistry;
import app.obvotix.ObvoTixManager;
import cn.galsalor.classinsdk.ClassInSdkManager;
import cn.galsalor.logic.LogicHub;
import cn.galsalor.obvotix.mina.protocol.SocketType;
import cn.galsalor.standin.ClassroomHttpStandIn;
import cn.galsalor.standin.ClassroomServerStandIn;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * When the account of the open classroom logs in elsewhere, the server kicks this session out: the
 * connection orchestration reports it and the classroom screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassroomKickOutTest {
    private ClassroomServerStandIn server;
    private ClassroomHttpStandIn http;
    private ObvoTixManager elsewhere;

    @After
    public void tearDown() {
        if (elsewhere != null) {
            elsewhere.disconnect();
        }
        ClassInSdkManager.INSTANCE.exitClass();
        server.close();
        http.close();
        System.clearProperty("classin.lb.ports");
    }

    @Test
    public void theSameAccountLoggingInElsewhereClosesTheRoom() throws Exception {
        server = new ClassroomServerStandIn(120_000);
        http = new ClassroomHttpStandIn(120_000);
        ClassRoomActivity room = ClassroomEntry.enterRoom(server, http);

        elsewhere = EngineRegistry.INSTANCE.createEngine(SocketType.TCP, 7, "elsewhere");
        elsewhere.connect("127.0.0.1", server.getMessageServerPort());
        waitFor("second connection", elsewhere::isConnected);
        // The second session's answers are not handled here, so this process's own session state stays put.
        LogicHub.INSTANCE.getRoom().sendCheckIn(elsewhere);
        LogicHub.INSTANCE.getConnection().sendLogin(elsewhere, "student", "");
        waitFor("kicked out", room::isFinishing);
        assertEquals(17040130, LogicHub.INSTANCE.getDataDepot().getErrorState().getData().getCode());
    }
}
