// Stand-in: Robolectric shadow for the native whiteboard document engine behind
// com.syrenor.wbsssdk.core.jni.JDocument (libwbss, not available here). It is a stand-in, not the
// engine: it keeps the strokes drawn on the board and its zoom, and answers scale and zoom requests
// through the document callback the SDK registered ("onDocumentCallBack") under their serial
// number. It draws nothing on the GL surface.
package com.syrenor.standin;

import com.syrenor.wbsssdk.core.jni.JDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(JDocument.class)
public class ShadowJDocument {

    static final String LIBRARY = "wbss.document";

    private static final int EVENT_SCALE = 1;
    private static final int EVENT_ZOOM = 2;
    /** A scale that would shrink the page to nothing. */
    private static final int ERROR_BAD_SCALE = 171001;

    private static final List<List<float[]>> strokes = new ArrayList<>();
    private static List<float[]> current;
    private static float zoom = 1f;
    private static int zoomState;

    @Implementation
    protected static void setDcCallBackParams(Object object, String methodName, String signature) {
        NativeEngine.register(LIBRARY, object, methodName);
    }

    @Implementation
    protected static int GLInit(int maxWidth, int maxHeight) {
        return 0;
    }

    @Implementation
    protected static void draw() {
    }

    @Implementation
    protected static synchronized void handleActionDown(float x, float y) {
        current = new ArrayList<>();
        current.add(new float[] {x, y});
        strokes.add(current);
    }

    @Implementation
    protected static synchronized void handleActionMove(float x, float y) {
        if (current != null) {
            current.add(new float[] {x, y});
        }
    }

    @Implementation
    protected static synchronized void handleActionUP(float x, float y) {
        handleActionMove(x, y);
        current = null;
    }

    @Implementation
    protected static synchronized String scale(int docId, int pageId, float factor, int x, int y) {
        int serialNum = NativeEngine.nextSerial();
        float next = zoom * (1 + factor);
        int code = next > 0 ? 0 : ERROR_BAD_SCALE;
        if (code == 0) {
            zoom = next;
        }
        NativeEngine.post(LIBRARY, EVENT_SCALE, serialNum, String.valueOf(zoom), code);
        return NativeEngine.result(0, serialNum);
    }

    @Implementation
    protected static synchronized String setZoomState(int state) {
        int serialNum = NativeEngine.nextSerial();
        zoomState = state;
        NativeEngine.post(LIBRARY, EVENT_ZOOM, serialNum, String.valueOf(state), 0);
        return NativeEngine.result(0, serialNum);
    }

    /** The strokes drawn so far, each a list of points. */
    public static synchronized List<List<float[]>> getStrokes() {
        return new ArrayList<>(strokes);
    }

    public static synchronized float getZoom() {
        return zoom;
    }
}
