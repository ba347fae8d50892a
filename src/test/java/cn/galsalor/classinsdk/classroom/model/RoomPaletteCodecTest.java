/*
 * Decodes a tab blackboard state from a hand-built big-endian byte layout, and sends a board owner
 * record through encode and decode, checking each field that comes back.
 */
package cn.galsalor.classinsdk.classroom.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Palettes of the room: the tab blackboard state and the board owner record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomPaletteCodecTest {

    @Test
    public void tabBlackboardStateNamesTheSharedUser() {
        byte[] name = "小明".getBytes(StandardCharsets.UTF_8);
        ByteBuffer body = ByteBuffer.allocate(64);
        // The first four ints act as two corners: width 740 - 100 = 640 and height 410 - 50 = 360.
        // Next come 3, read back as z, and 1, which comes before the one participant's fields.
        body.putInt(100).putInt(50).putInt(740).putInt(410).putInt(3).putInt(1);
        // The participant has uid 42, a length-prefixed UTF-8 name of 6 bytes and two single
        // bytes; then come current state 2 and sharing uid 42. The last 8 of the 64 bytes stay
        // zero and are passed to decode as well.
        body.putLong(42L).putInt(name.length).put(name).put((byte) 1).put((byte) 0);
        body.putInt(2).putLong(42L);

        SmallBlackboard state = new SmallBlackboard();
        state.decode(body.array());
        assertEquals(640, state.getW());
        assertEquals(360, state.getH());
        assertEquals(3, state.getZ());
        assertEquals(2, state.getCurState());
        assertEquals(42L, state.getUidSharing());
        assertEquals("小明", state.getParticipatorList().get(0).getName());
    }

    @Test
    public void boardOwnerRecordSurvivesEncodeAndDecode() {
        EdbOwner owner = new EdbOwner();
        owner.setVersion(20);
        owner.setMode(1);
        // A uid above the 32-bit range checks that the owner record keeps all 64 bits.
        owner.setUid(1234567890123L);
        EdbOwner back = new EdbOwner();
        back.decode(owner.encode());
        assertEquals(20, back.getVersion());
        assertEquals(1, back.getMode());
        assertEquals(1234567890123L, back.getUid());
    }
}
