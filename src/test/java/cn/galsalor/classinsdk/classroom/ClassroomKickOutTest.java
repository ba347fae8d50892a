package cn.galsalor.classinsdk.classroom;

import static cn.galsalor.classinsdk.classroom.ClassroomEntry.waitFor;
import static org.junit.Assert.assertEquals;

import app.engine.EngineRegistry;
import app.obvotix.ObvoTixManager;
import cn.galsalor.logic.LogicHub;
import cn.galsalor.obvotix.mina.protocol.SocketType;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * When the account of the open classroom logs in elsewhere, the server kicks this session out: the
 * connection orchestration reports it and the classroom screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassroomKickOutTest {
    @Rule
    public final ClassroomEntry classroom = new ClassroomEntry();
    private ObvoTixManager elsewhere;

    @After
    public void tearDown() {
        if (elsewhere != null) {
            elsewhere.disconnect();
        }
    }

    @Test
    public void theSameAccountLoggingInElsewhereClosesTheRoom() throws Exception {
        ClassRoomActivity room = classroom.enterRoom();

        elsewhere = EngineRegistry.INSTANCE.createEngine(SocketType.TCP, 7, "elsewhere");
        elsewhere.connect("127.0.0.1", classroom.server.getMessageServerPort());
        waitFor("second connection", elsewhere::isConnected);
        // The second session's answers are not handled here, so this process's own session state stays put.
        LogicHub.INSTANCE.getRoom().sendCheckIn(elsewhere);
        LogicHub.INSTANCE.getConnection().sendLogin(elsewhere, "student", "");
        waitFor("kicked out", room::isFinishing);
        assertEquals(17040130, LogicHub.INSTANCE.getDataDepot().getErrorState().getData().getCode());
    }
}
