/*
 * Sends the three stroke commands (start, drawing and finish) through encode and decode, then
 * reads a board record built byte by byte. The commands share a 16-byte shape id, which start and
 * finish must bring back intact. The record mixes big-endian headers with little-endian point
 * doubles, and its fields must be read in exactly the order they were written.
 */
package cn.galsalor.classinsdk.classroom.model.blackboards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** The binary board commands and board records, as a board sends and loads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BoardCommandCodecTest {
    /**
     * Sixteen distinct bytes, the size of a UUID, so a swapped or truncated id would show up.
     */
    private static final byte[] SHAPE_ID = new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};

    @Test
    public void strokeCommandsSurviveEncodeAndDecode() {
        DrawLine line = new DrawLine();
        line.setColor(Color.argb(255, 0x10, 0x80, 0x20));
        line.setLineWidth(6);
        // 0.25 and 0.75 are exact in binary, so they are compared with zero tolerance.
        line.setPointX(0.25);
        line.setPointY(0.75);
        StartDraw start = new StartDraw();
        start.setCommandId((byte) 0);
        start.setVersion((byte) 0x14);
        start.setShapeType((byte) 0);
        start.setShapeId(SHAPE_ID);
        start.setUserId(42L);
        start.setZValue(3);
        start.setDrawLine(line);

        StartDraw startBack = new StartDraw();
        startBack.decode(start.encode());
        assertArrayEquals(SHAPE_ID, startBack.getShapeId());
        assertEquals(Color.argb(255, 0x10, 0x80, 0x20), startBack.getDrawLine().getColor());
        assertEquals(6, startBack.getDrawLine().getLineWidth());
        assertEquals(0.25, startBack.getDrawLine().getPointX(), 0);
        assertEquals(0.75, startBack.getDrawLine().getPointY(), 0);

        Drawing drawing = new Drawing();
        drawing.setCommandId((byte) 1);
        drawing.setShapeType((byte) 3);
        drawing.setShapeId(SHAPE_ID);
        // Mixed Chinese and ASCII text checks that multibyte characters survive the round trip.
        drawing.setText("板书 hi");
        Drawing drawingBack = new Drawing();
        drawingBack.decode(drawing.encode());
        assertEquals("板书 hi", drawingBack.getText());

        FinishDraw finish = new FinishDraw();
        finish.setCommandId((byte) 2);
        finish.setShapeType((byte) 0);
        finish.setUUID(SHAPE_ID);
        FinishDraw finishBack = new FinishDraw();
        finishBack.decode(finish.encode());
        assertArrayEquals(SHAPE_ID, finishBack.getUUID());
    }

    @Test
    public void boardRecordWithALineIsRead() {
        byte[] docId = "doc".getBytes(StandardCharsets.UTF_8);
        // The point doubles are little-endian, unlike the big-endian ByteBuffer default the record
        // itself uses: two points, (0.1, 0.2) and (0.3, 0.4).
        ByteBuffer points = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        points.putDouble(0.1).putDouble(0.2).putDouble(0.3).putDouble(0.4);
        ByteBuffer record = ByteBuffer.allocate(100);
        // A length-prefixed doc id and a zero byte come first; then shorts 1 and 2, with 2 read
        // back as the page number, and 1, matching the single item header read back.
        record.putInt(docId.length).put(docId).put((byte) 0);
        record.putShort((short) 1).putShort((short) 2).putInt(1);
        // item header: line, z 5, status 0, a 2-byte item id
        record.putShort((short) 0).putInt(5).putInt(0).putInt(2).put(new byte[]{9, 9});
        // line body: width, colour A B G R, two points
        record.putInt(4).put(new byte[]{(byte) 0xFF, 0x00, 0x00, (byte) 0xFF}).putInt(2).putInt(32).put(points.array());

        // The colour bytes FF 00 00 FF, read as A B G R, give opaque red; the point block length
        // of 32 is 2 points of two 8-byte doubles. The record fills 80 bytes, so the last 20 of
        // the 100 stay zero.
        EeoEdb edb = new EeoEdb();
        edb.decode(record.array());
        assertEquals("doc", edb.getDocId());
        assertEquals(2, edb.getPageNum());
        assertEquals(1, edb.getHeaders().size());
        EeoEdb.ItemHeader item = edb.getHeaders().get(0);
        assertEquals(5, item.getZvalue());
        assertEquals(Color.RED, item.getDrawLine().getColor());
        assertEquals(2, item.getDrawLine().getPointEdbs().size());
        // The second point's x is the third double written.
        assertEquals(0.3, item.getDrawLine().getPointEdbs().get(1).getPointX(), 0);
    }
}
