// Stand-in: Robolectric shadow for the native whiteboard room engine behind
// com.syrenor.wbsssdk.core.jni.JRoom (libwbss, not available here). It is a stand-in: it keeps the
// pen (type, colour, shape, size) chosen for each room and the eraser state; 0 is success.
package com.syrenor.standin;

import com.syrenor.wbsssdk.core.jni.JRoom;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(JRoom.class)
public class ShadowJRoom {

    static final String LIBRARY = "wbss.room";

    private static final Map<Integer, int[]> pens = new HashMap<>();

    /** pen: type, erasing, colour (argb), shape, size */
    private static synchronized int[] pen(int room) {
        int[] pen = pens.get(room);
        if (pen == null) {
            pen = new int[] {1, 0, 0xff000000, 0, 1};
            pens.put(room, pen);
        }
        return pen;
    }

    @Implementation
    protected static void setRoomCallBackParams(Object object, String methodName, String signature) {
        NativeEngine.register(LIBRARY, object, methodName);
    }

    @Implementation
    protected static int getPen(int room, int type) {
        int[] pen = pen(room);
        pen[0] = type;
        pen[1] = 0;
        return 0;
    }

    @Implementation
    protected static int getEraser(int room) {
        pen(room)[1] = 1;
        return 0;
    }

    @Implementation
    protected static int setLineColor(int red, int green, int blue, int alpha, int room) {
        pen(room)[2] = (alpha & 0xff) << 24 | (red & 0xff) << 16 | (green & 0xff) << 8 | (blue & 0xff);
        return 0;
    }

    @Implementation
    protected static int setLineShape(int shape, int room) {
        pen(room)[3] = shape;
        return 0;
    }

    @Implementation
    protected static int setLineSize(int size, int room) {
        pen(room)[4] = size;
        return 0;
    }

    /** The pen of a room: type, erasing (1) or not (0), colour, shape, size. */
    public static synchronized int[] getPenOf(int room) {
        return pen(room).clone();
    }
}
