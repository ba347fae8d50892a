/*
 * Builds a QuestionManager over a plain board as identity 3, with a one-member room. It decodes a
 * question palette built in little-endian order and shows it. The test then checks the text and
 * placement, that showing it again adds no card, and that the delete button removes the card.
 */
package cn.galsalor.classinsdk.classroom.blackboard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.model.QuestionInfo;
import cn.galsalor.classinsdk.classroom.widget.QuestionView;
import cn.galsalor.protocol.model.ClassInfo;
import cn.galsalor.protocol.model.ClassRoomInfo;
import cn.galsalor.protocol.model.CrMemberInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

/** A question card palette shows the card on the board, placed from design coordinates; deleting it takes it away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuestionCardTest {

    /**
     * Layout as written: a NUL-terminated UTF-8 id, the asker id, and NUL-terminated content. Next
     * come an int 2 with two longs (the card then shows 2 likes), then six ints with x, y, w and h
     * in the middle.
     */
    private static byte[] questionPalette(String id, long asker, String content, int x, int y, int w, int h) {
        // 256 bytes is ample; after flip, only the written prefix up to position() is copied out.
        ByteBuffer buffer = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(id.getBytes(StandardCharsets.UTF_8)).put((byte) 0);
        buffer.putLong(asker);
        buffer.put(content.getBytes(StandardCharsets.UTF_8)).put((byte) 0);
        buffer.putInt(2).putLong(8L).putLong(9L);
        buffer.putInt(0).putInt(x).putInt(y).putInt(w).putInt(h).putInt(3);
        byte[] data = new byte[buffer.position()];
        buffer.flip();
        buffer.get(data);
        return data;
    }

    @Test
    public void questionCardIsShownAtItsPlaceAndDeleted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout board = new FrameLayout(activity);
        activity.setContentView(board);
        ClassInfo classInfo = new ClassInfo(11L, (byte) 0, 0L, 0, 0L, (byte) 0, (short) 0, 0, (byte) 0, 0, 0, (byte) 0, (byte) 0,
                0L, 0L, "", "", "", "", "", "", "", 0, new ArrayList<>(), 0, new ArrayList<>());
        // Member 5 is the asker id written into the palette, so the card can show the name Lily.
        CrMemberInfo asker = new CrMemberInfo(5L, (byte) 1, (byte) 1, 0L, 0, 0, 0L, "Lily", "");
        ClassRoomInfo room = new ClassRoomInfo(12L, 13L, "", "", "", classInfo, 1, Collections.singletonList(asker));
        QuestionManager manager = new QuestionManager();
        // {1920, 1080} is the size the manager is given for placing design coordinates; the
        // expected margins and sizes below follow from it.
        manager.init(activity, board, (byte) 3, room, new int[]{1920, 1080});

        QuestionInfo info = new QuestionInfo();
        info.decode(questionPalette("q1", 5L, "why?", 100, 50, 200, 100));
        manager.showQuestion(info);

        assertEquals(1, board.getChildCount());
        QuestionView card = (QuestionView) board.getChildAt(0);
        assertEquals("Lily", ((TextView) card.findViewById(R.id.question_asker)).getText().toString());
        assertEquals("why?", ((TextView) card.findViewById(R.id.question_content)).getText().toString());
        assertEquals("2", ((TextView) card.findViewById(R.id.question_liked)).getText().toString());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) card.getLayoutParams();
        // x 100, width 200 and height 100 each grow by 1.5 to 150, 300 and 150; y 50 is expected
        // at 86.
        assertEquals(150, params.leftMargin);
        assertEquals(86, params.topMargin);
        assertEquals(300, params.width);
        assertEquals(150, params.height);

        // the same question again moves the card, it adds none
        manager.showQuestion(info);
        assertEquals(1, board.getChildCount());

        View delete = card.findViewById(R.id.question_delete);
        // The delete button is visible for identity 3, and clicking it removes the card from the
        // board.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals(0, board.getChildCount());
    }
}
