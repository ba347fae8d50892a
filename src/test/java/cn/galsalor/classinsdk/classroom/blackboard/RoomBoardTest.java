package cn.galsalor.classinsdk.classroom.blackboard;

import static cn.galsalor.classinsdk.classroom.ClassroomEntry.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.obvotix.ObvoTixManager;
import app.protocol.message.FootPathResponse;
import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.ClassRoomActivity;
import cn.galsalor.classinsdk.classroom.ClassroomEntry;
import cn.galsalor.classinsdk.classroom.document.DocumentPDFView;
import cn.galsalor.classinsdk.classroom.drawingview.EoDrawingView;
import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawStateListener;
import cn.galsalor.classinsdk.classroom.drawingview.model.TouchPoint;
import cn.galsalor.classinsdk.classroom.model.ClassRoomInfoExpKt;
import cn.galsalor.classinsdk.classroom.model.SendFootPathModel;
import cn.galsalor.logic.LogicHub;
import cn.galsalor.logic.dispatch.NotifyMessageHandler;
import cn.galsalor.protocol.model.CrBaseOperation;
import cn.galsalor.protocol.model.CrEquipmentsOperation;
import cn.galsalor.protocol.model.FootPath;
import cn.galsalor.protocol.model.FootPrint;
import cn.galsalor.protocol.model.MoleFootPath;
import cn.galsalor.protocol.model.MolePalette;
import cn.galsalor.protocol.model.Palette;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * In a running classroom, the teacher's two strokes are drawn on the student's whiteboard, each in the
 * colour it was drawn in (on the teacher's board too, after the pen change); after the teacher
 * turns the student's mic on, the teacher's class skin still reaches the room and shows behind the
 * strokes; an award to the student on stage shows, and the room goes on applying palettes; the teacher's
 * PDF window opens. Granted the board, the student draws on the whiteboard and the stroke reaches the
 * teacher's board whole, to its lift point.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomBoardTest {
    @Rule
    public final ClassroomEntry classroom = new ClassroomEntry();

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

    /** The screen as drawn: the number of pixels of the colour inside the view, as far as the window shows it. */
    private static int drawnPixels(Activity room, View view, int color) {
        View decor = room.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int count = 0;
        for (int x = at[0]; x < Math.min(at[0] + view.getWidth(), shot.getWidth()); x++) {
            for (int y = at[1]; y < Math.min(at[1] + view.getHeight(), shot.getHeight()); y++) {
                count += shot.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return count;
    }

    private void sendPalette(ObvoTixManager teacher, String key, long uid, byte[] data) {
        Palette palette = new Palette(key, uid, (short) 0, data.length, data);
        LogicHub.INSTANCE.getMedia().sendPalette(teacher, new MolePalette(11L, 22L, 33L, 1, Collections.singletonList(palette)), (byte) 1);
    }

    @Test
    public void teachersStrokeSkinAwardAndDocumentReachTheStudentsRoom() throws Exception {
        // the award animations the room fetches when it opens
        classroom.http.putFile("import/downloadfilelist.txt",
                ("1 awardAnimation_en.gif 0a1b " + classroom.http.baseUrl() + "award.gif\r\n").getBytes(StandardCharsets.US_ASCII));
        ClassRoomActivity room = classroom.enterRoom();
        EoDrawingView studentBoard = room.findViewById(R.id.eoDrawingView);
        List<FootPath> atTeacher = Collections.synchronizedList(new ArrayList<>());
        ObvoTixManager teacher = classroom.join("teacher", (NotifyMessageHandler.NotifyListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{NotifyMessageHandler.NotifyListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onFootPathResponse")) {
                        atTeacher.addAll(((FootPathResponse) args[0]).data.getFootPathList());
                    }
                    return null;
                }));

        // a stroke drawn on the teacher's board (the room's 50 pages) goes out as its footpath and is
        // drawn on the student's board
        List<FootPath> drawn = new ArrayList<>();
        Activity teacherScreen = Robolectric.buildActivity(Activity.class).setup().get();
        EoDrawingView teacherBoard = new EoDrawingView(teacherScreen);
        teacherScreen.setContentView(teacherBoard, new ViewGroup.LayoutParams(400, 400));
        teacherBoard.getConfigurator().withOnePageHeight(400).withNumberOfPages(50).withEdbListener(new DrawStateListener() {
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
        teacherBoard.setPenModeWithColor(12f, 1, Color.RED);
        touch(teacherBoard, MotionEvent.ACTION_DOWN, 40, 100);
        touch(teacherBoard, MotionEvent.ACTION_MOVE, 200, 100);
        touch(teacherBoard, MotionEvent.ACTION_UP, 360, 100);
        // a second stroke after a pen change: each stroke keeps its own colour, on both boards
        teacherBoard.setPenModeWithColor(12f, 1, Color.GREEN);
        touch(teacherBoard, MotionEvent.ACTION_DOWN, 40, 200);
        touch(teacherBoard, MotionEvent.ACTION_MOVE, 200, 200);
        touch(teacherBoard, MotionEvent.ACTION_UP, 360, 200);
        ShadowLooper.idleMainLooper();
        assertTrue(drawnPixels(teacherScreen, teacherBoard, Color.RED) > 0);
        waitFor("strokes sent", () -> !drawn.isEmpty());
        LogicHub.INSTANCE.getMedia().sendFootPath(teacher, new MoleFootPath(11L, 22L, 33L, drawn.size(), drawn), (byte) 0);
        waitFor("strokes on the student's board", () -> studentBoard.getLayerViews().size() == 2);
        // the board draws a footpath's prints a few at a time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(drawnPixels(room, studentBoard, Color.RED) > 0);
        assertTrue(drawnPixels(room, studentBoard, Color.GREEN) > 0);

        // the teacher turns the student's mic on, then puts a class skin up: it shows behind the strokes
        long student = LogicHub.INSTANCE.getDataDepot().getLoginId();
        LogicHub.INSTANCE.getMedia().sendEquipmentsOperation(teacher, new CrEquipmentsOperation(11L, 22L, 33L, student, (byte) 2, 2L));
        Bitmap picture = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] name = "sea.png".getBytes(StandardCharsets.UTF_8);
        sendPalette(teacher, "ChangeTheme", 2L, ByteBuffer.allocate(9 + name.length + png.size()).put((byte) 1)
                .putInt(name.length).put(name).putInt(png.size()).put(png.toByteArray()).array());
        View skin = room.findViewById(R.id.fl_edt);
        waitFor("class skin", () -> skin.getBackground() != null);
        assertTrue(drawnPixels(room, skin, Color.BLUE) > 0);
        assertTrue(drawnPixels(room, studentBoard, Color.RED) > 0);

        // the teacher puts the student on stage and awards them; the room takes the skin down after it
        LogicHub.INSTANCE.getMedia().sendUpStageSetting(teacher, new CrBaseOperation(11L, 22L, 33L, student, (byte) 1));
        waitFor("student on stage", () -> room.getVideoAreaManager().getViewWidth(student) > 0);
        sendPalette(teacher, "award" + student, student, ByteBuffer.allocate(4).putInt(1).array());
        waitFor("award", () -> ShadowToast.getLatestToast() != null && room.getString(R.string.class_room_award_me).equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString()));
        sendPalette(teacher, "ChangeTheme", 2L, new byte[0]);
        waitFor("class skin taken down", () -> skin.getVisibility() == View.GONE);

        // the teacher opens a PDF window
        sendPalette(teacher, "shareWidgetdoc42", 2L, DocumentSyncTest.pdfAt(100, 124).encode());
        View decor = room.getWindow().getDecorView();
        waitFor("document window", () -> !find(decor, DocumentPDFView.class).isEmpty());
        assertEquals(1, find(decor, DocumentPDFView.class).size());
        assertEquals("doc42", ((DocumentPDFView) find(decor, DocumentPDFView.class).get(0)).getFileID());

        // the teacher grants the student the board; the student's stroke reaches the teacher, and the
        // teacher's stroke stays on the student's board; on the teacher's board the stroke runs on to
        // the point where the student lifted the finger
        LogicHub.INSTANCE.getMedia().sendBlackboardPermission(teacher, new CrBaseOperation(11L, 22L, 33L, student, (byte) 1));
        waitFor("board granted", () -> ClassRoomInfoExpKt.getUserInfo(room.getClassRoomInfo(), student) != null
                && ClassRoomInfoExpKt.isAuthBoard(ClassRoomInfoExpKt.getUserInfo(room.getClassRoomInfo(), student)));
        room.getWhiteboardController().applyPen();
        touch(studentBoard, MotionEvent.ACTION_DOWN, 40, 60);
        touch(studentBoard, MotionEvent.ACTION_MOVE, 120, 60);
        touch(studentBoard, MotionEvent.ACTION_UP, 200, 60);
        List<FootPrint> prints = new ArrayList<>();
        for (int i = 0; i < 150 && (prints.isEmpty() || prints.get(prints.size() - 1).getData()[0] != 2); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            prints.clear();
            synchronized (atTeacher) {
                atTeacher.forEach(path -> prints.addAll(path.getFootPrintList()));
            }
        }
        assertEquals("bb", atTeacher.get(0).getPath());
        assertEquals(3, studentBoard.getLayerViews().size());
        teacherBoard.addFootPrintBatch(prints);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, teacherBoard.getLayerViews().size());
        List<TouchPoint> points = teacherBoard.getLayerViews().get(2).getDrawnSteps().get(0).getDrawingPath().getPoints();
        assertEquals(3, points.size());
        assertEquals(200f / studentBoard.getDrawingViewWidth() * teacherBoard.getDrawingViewWidth(), points.get(2).getX(), 0.5f);
        assertEquals(60f / studentBoard.getDrawingViewSumHeight() * teacherBoard.getDrawingViewSumHeight(), points.get(2).getY(), 0.5f);
    }
}
