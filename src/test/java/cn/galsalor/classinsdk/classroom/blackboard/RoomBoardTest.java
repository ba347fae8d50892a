package cn.galsalor.classinsdk.classroom.blackboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.engine.EngineRegistry;
import app.protocol.message.FootPathResponse;
import app.obvotix.ObvoTixManager;
import cn.galsalor.classinsdk.ClassInSdkManager;
import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.SdkConfig;
import cn.galsalor.classinsdk.classroom.ClassRoomActivity;
import cn.galsalor.classinsdk.classroom.document.DocumentPDFView;
import cn.galsalor.classinsdk.classroom.drawingview.EoDrawingView;
import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawStateListener;
import cn.galsalor.classinsdk.classroom.model.ClassRoomInfoExpKt;
import cn.galsalor.classinsdk.classroom.model.SendFootPathModel;
import cn.galsalor.classinsdk.classroom.model.WidgetStudentAnswer;
import cn.galsalor.classinsdk.common.AppContext;
import cn.galsalor.logic.DataObserver;
import cn.galsalor.logic.EngineManager;
import cn.galsalor.logic.LogicHub;
import cn.galsalor.logic.dispatch.NotifyMessageHandler;
import cn.galsalor.logic.dispatch.ServiceResponseHandler;
import cn.galsalor.logic.utils.BusinessState;
import cn.galsalor.obvotix.mina.protocol.SocketType;
import cn.galsalor.protocol.model.CrBaseOperation;
import cn.galsalor.protocol.model.FootPath;
import cn.galsalor.protocol.model.MoleFootPath;
import cn.galsalor.protocol.model.MolePalette;
import cn.galsalor.protocol.model.Palette;
import cn.galsalor.standin.ClassroomHttpStandIn;
import cn.galsalor.standin.ClassroomServerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * In a running classroom, a stroke drawn on the teacher's board and the teacher's PDF window travel through the
 * classroom server stand-in to the student: the stroke shows on the student's whiteboard and the window opens.
 * Granted the board, the student draws on the whiteboard and the stroke reaches the teacher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"cn.galsalor.classin.eosecurity"})
public class RoomBoardTest {
    private ClassroomServerStandIn server;
    private ClassroomHttpStandIn http;
    private ObvoTixManager teacher;

    @After
    public void tearDown() {
        if (teacher != null) {
            teacher.disconnect();
        }
        ClassInSdkManager.INSTANCE.exitClass();
        if (server != null) {
            server.close();
        }
        if (http != null) {
            http.close();
        }
    }

    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static List<View> find(View view, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    @Test
    public void teachersStrokeAndDocumentReachTheStudentsRoom() throws Exception {
        server = new ClassroomServerStandIn(60_000);
        http = new ClassroomHttpStandIn(60_000);
        AppContext.AppState.setAppKey(http.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.INSTANCE.initialize(screen, "student", "", 11L, 22L, 33L, false);
        EngineManager.INSTANCE.connectLbEngine("127.0.0.1", server.getLoadBalancerPort());
        waitFor("classroom screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        ClassRoomActivity room = Robolectric.buildActivity(ClassRoomActivity.class, opened).setup().get();
        waitFor("room entered", () -> room.getWhiteboardController() != null && room.getDocumentController() != null);
        EoDrawingView studentBoard = room.findViewById(R.id.eoDrawingView);

        // the teacher, a second client in the same room
        LogicHub hub = LogicHub.INSTANCE;
        AtomicInteger checkIns = new AtomicInteger();
        DataObserver<BusinessState> checkInCounter = state -> {
            if (state == BusinessState.CHECK_IN_COMPLETE) {
                checkIns.incrementAndGet();
            }
        };
        hub.getDataDepot().getBusinessState().observer(checkInCounter);
        teacher = EngineRegistry.INSTANCE.createEngine(SocketType.TCP, 7, "teacher");
        teacher.addMessageHandler(new ServiceResponseHandler());
        teacher.connect("127.0.0.1", server.getMessageServerPort());
        waitFor("teacher connected", teacher::isConnected);
        hub.getRoom().sendCheckIn(teacher);
        waitFor("teacher checked in", () -> checkIns.get() > 0);
        hub.getConnection().sendLogin(teacher, "teacher", "ticket");
        waitFor("teacher logged in", () -> server.loggedInCount() == 2);

        // a stroke drawn on the teacher's board goes out as its footpath
        List<FootPath> drawn = new ArrayList<>();
        Activity teacherScreen = Robolectric.buildActivity(Activity.class).setup().get();
        EoDrawingView teacherBoard = new EoDrawingView(teacherScreen);
        teacherScreen.setContentView(teacherBoard, new ViewGroup.LayoutParams(400, 400));
        teacherBoard.getConfigurator().withOnePageHeight(400).withNumberOfPages(2).withEdbListener(new DrawStateListener() {
            @Override
            public void sendFootPaths(List<FootPath> footPaths) {
                for (FootPath path : footPaths) {
                    drawn.add(new FootPath(path.getPath(), path.getFootPrintNum(), new ArrayList<>(path.getFootPrintList()), path.getCrumb()));
                }
            }

            @Override
            public void sendPalettes(List<Palette> palettes) {
            }

            @Override
            public void sendFootPathModel(SendFootPathModel sendFootPathModel) {
            }
        }).apply();
        teacherBoard.setSendMessagePath("bb");
        teacherBoard.setClassRoomWidthScale(1f);
        ShadowLooper.idleMainLooper();
        teacherBoard.setPenModeWithColor(2f, 1, Color.RED);
        touch(teacherBoard, MotionEvent.ACTION_DOWN, 40, 100);
        touch(teacherBoard, MotionEvent.ACTION_MOVE, 200, 100);
        touch(teacherBoard, MotionEvent.ACTION_UP, 360, 100);
        waitFor("stroke sent", () -> !drawn.isEmpty());
        hub.getMedia().sendFootPath(teacher, new MoleFootPath(11L, 22L, 33L, drawn.size(), drawn), (byte) 0);
        waitFor("stroke on the student's board", () -> studentBoard.getLayerViews().size() == 1);

        // the teacher opens a PDF window
        WidgetStudentAnswer window = new WidgetStudentAnswer();
        window.setType(4);
        window.setZIndex(2);
        window.setX(100);
        window.setY(124);
        window.setWidth(600);
        window.setHeight(376);
        window.setOWidth(600);
        window.setOHeight(400);
        window.setFileId("doc42");
        window.setFileName("lesson.pdf");
        window.setUID(2L);
        WidgetStudentAnswer.EOPDF pdf = new WidgetStudentAnswer.EOPDF();
        pdf.setFileUrl("files/lesson.pdf");
        window.setEopdf(pdf);
        byte[] data = window.encode();
        Palette palette = new Palette("shareWidgetdoc42", 2L, (short) 0, data.length, data);
        hub.getMedia().sendPalette(teacher, new MolePalette(11L, 22L, 33L, 1, Collections.singletonList(palette)), (byte) 1);
        View decor = room.getWindow().getDecorView();
        waitFor("document window", () -> !find(decor, DocumentPDFView.class).isEmpty());
        assertEquals(1, find(decor, DocumentPDFView.class).size());
        assertEquals("doc42", ((DocumentPDFView) find(decor, DocumentPDFView.class).get(0)).getFileID());

        // the teacher grants the student the board; the student's stroke reaches the teacher, and the
        // teacher's stroke stays on the student's board
        List<MoleFootPath> atTeacher = Collections.synchronizedList(new ArrayList<>());
        NotifyMessageHandler.NotifyListener teacherRoom = (NotifyMessageHandler.NotifyListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{NotifyMessageHandler.NotifyListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onFootPathResponse")) {
                        atTeacher.add(((FootPathResponse) args[0]).data);
                    }
                    return null;
                });
        NotifyMessageHandler teacherNotifies = new NotifyMessageHandler();
        teacherNotifies.addListener(teacherRoom);
        teacher.addMessageHandler(teacherNotifies);
        long student = hub.getDataDepot().getLoginId();
        hub.getMedia().sendBlackboardPermission(teacher, new CrBaseOperation(11L, 22L, 33L, student, (byte) 1));
        waitFor("board granted", () -> ClassRoomInfoExpKt.getUserInfo(room.getClassRoomInfo(), student) != null
                && ClassRoomInfoExpKt.isAuthBoard(ClassRoomInfoExpKt.getUserInfo(room.getClassRoomInfo(), student)));
        room.getWhiteboardController().applyPen();
        touch(studentBoard, MotionEvent.ACTION_DOWN, 40, 60);
        touch(studentBoard, MotionEvent.ACTION_MOVE, 120, 60);
        touch(studentBoard, MotionEvent.ACTION_UP, 200, 60);
        for (int i = 0; i < 150 && atTeacher.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals("bb", atTeacher.get(0).getFootPathList().get(0).getPath());
        assertEquals(2, studentBoard.getLayerViews().size());
        assertTrue(teacherRoom != null);
    }
}
