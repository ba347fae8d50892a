/*
 * Exercises the document windows under Robolectric: a PDF window read from a cache file written
 * beforehand, and a code window whose save is answered by a one-shot local HTTP server. It also
 * covers a web app window whose load-finish call arrives from another thread, and the code
 * window's editor scripts captured through a replaced WebView. Each test sets the static
 * AppContext and SdkConfig state itself and points the app key at 127.0.0.1. The main looper is
 * drained after each step whose effect is posted to the UI thread.
 */
package cn.galsalor.classinsdk.classroom.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.SdkConfig;
import cn.galsalor.classinsdk.classroom.LoopbackHttp;
import cn.galsalor.classinsdk.classroom.commonview.EOWebView;
import cn.galsalor.classinsdk.classroom.util.FileUtils;
import cn.galsalor.classinsdk.common.AppContext;

import com.eeoa.eopdf.listener.PdfCallBackType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A PDF document window opens in the classroom: its file loads and its pages are counted. A code window
 * hands the loaded editor the document's language and the author's name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocumentWindowTest {

    /** A PDF window on a two-page document already in the download cache, loaded. */
    private static DocumentPDFView openPdf() throws Exception {
        // AppContext holds static state, so it is set again for every window. The base URL names
        // port 1 on the local machine, where this test serves nothing.
        AppContext.AppState.setApplication(RuntimeEnvironment.getApplication());
        AppContext.AppState.setAppKey("http://127.0.0.1:1/");
        SdkConfig.INSTANCE.initialize(RuntimeEnvironment.getApplication(), "student", "", 11L, 22L, 33L, false);
        // a two-page document already in the download cache
        File cached = new File(FileUtils.getCacheDir("pdf"), "doc42.pdf");
        // The cached name doc42.pdf matches the file id set below, so the document is found
        // without a download. The minimal PDF body declares a page count of 2.
        Files.write(cached.toPath(), ("%PDF-1.4\n1 0 obj << /Type /Pages /Count 2 >> endobj\n"
                + "2 0 obj << /Type /Page >> endobj\n3 0 obj << /Type /Page >> endobj\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout room = new FrameLayout(activity);
        activity.setContentView(room);
        DocumentPDFView window = new DocumentPDFView(activity);
        room.addView(window, new FrameLayout.LayoutParams(640, 480));
        window.setTitleStr("lesson.pdf");
        window.setPDFUrl("files/lesson.pdf");
        window.setFileID("doc42");
        // Draining the main looper lets the posted loading work finish before the window is handed
        // to the test.
        shadowOf(Looper.getMainLooper()).idle();
        return window;
    }

    @Test
    public void pdfWindowOpensItsFile() throws Exception {
        DocumentPDFView window = openPdf();

        assertTrue(window.getLoad());
        // The page-count label shows 2, the /Count declared in the cached file.
        assertEquals("2", ((TextView) window.findViewById(R.id.cm_document_default_pager_duration)).getText().toString());
        assertEquals("lesson.pdf", ((TextView) window.findViewById(R.id.document_title)).getText().toString());
    }

    @Test
    public void scrollingKeepsThePageItReached() throws Exception {
        DocumentPDFView window = openPdf();

        // the user scrolls down to the second page
        window.pdfView.jumpTo(1, false, PdfCallBackType.NATIVE);
        // Page indexes are zero-based, so jumping to index 1 reaches the second page.
        assertEquals(1, window.getPageIndex());
    }

    @Test
    public void codeSaveTheServerRefusesIsNotShownAsSaved() throws Exception {
        AppContext.AppState.setApplication(RuntimeEnvironment.getApplication());
        SdkConfig.INSTANCE.initialize(RuntimeEnvironment.getApplication(), "student", "", 11L, 22L, 33L, false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DocumentCoderView coder = new DocumentCoderView(activity);
        activity.setContentView(coder);
        coder.setFileID("code-22");
        // Port 0 picks a free port, and a backlog of 1 suffices for the single save request.
        // Try-with-resources closes the socket after the serving thread is joined.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            AppContext.AppState.setAppKey("http://127.0.0.1:" + server.getLocalPort() + "/");
            // The reply carries errno 2 with an error text, which the window must treat as a
            // failed save.
            Thread serving = LoopbackHttp.serveOnce(server,
                    "{\"error_info\":{\"errno\":2,\"error\":\"not saved\"}}".getBytes(StandardCharsets.UTF_8), null);
            // the user taps save; the page hands back the editor text, quoted
            new DocumentCoderSaveCallback(coder).onReceiveValue("\"print(1)\"");
            serving.join(5000);
        }
        // The toast can arrive after the request completes on another thread. The loop polls up to
        // 100 times, 50 ms apart (about 5 s), and drains the main looper each time until a toast
        // appears.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.class_room_code_view_save_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webAppPageLoadFinishHidesTheErrorOnTheUiThread() throws Exception {
        AppContext.AppState.setAppKey("http://127.0.0.1:1/");
        SdkConfig.INSTANCE.initialize(RuntimeEnvironment.getApplication(), "student", "", 11L, 22L, 33L, false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DocumentWebApp webApp = new DocumentWebApp(activity);
        activity.setContentView(webApp);
        webApp.setWebAppUrl("apps/quiz/index.html");
        // Draining the looper below runs the delayed error display, so the error layout is up
        // before the bridge reports the load.
        webApp.onComplete();
        // the page failed to load once; its reload then reports it has loaded, from the bridge thread
        webApp.showErrorDelayed();
        shadowOf(Looper.getMainLooper()).idle();
        // The bridge is looked up under the name classInApp, the name it is registered with on the
        // WebView.
        DocumentWebApp.JsBridge bridge = (DocumentWebApp.JsBridge) shadowOf(webApp.webView).getJavascriptInterface("classInApp");
        Throwable[] thrown = {null};
        // loadFinish runs on a plain thread, as a JavaScript bridge call does. Any throwable is
        // kept in the array so it can be asserted on the test thread instead of being lost with
        // the thread.
        Thread bridgeThread = new Thread(() -> {
            try {
                bridge.loadFinish();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        bridgeThread.start();
        bridgeThread.join(5000);
        // Drains whatever the bridge call posted to the main thread before the error layout and
        // the load flag are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(thrown[0]);
        assertFalse(webApp.isErrorLayoutShown());
        assertTrue(webApp.getLoad());
    }

    @Test
    public void webAppMessageTimesAreTheCurrentTime() {
        AppContext.AppState.setAppKey("http://127.0.0.1:1/");
        SdkConfig.INSTANCE.initialize(RuntimeEnvironment.getApplication(), "student", "", 11L, 22L, 33L, false);
        // the times the web app's once-a-second message limit counts with
        assertEquals(System.currentTimeMillis(), TimeUtils.getGreenwichTimeMillis(), 1000);
    }

    @Test
    public void codeWindowHandsTheEditorTheAuthorsNameWhole() throws Exception {
        AppContext.AppState.setApplication(RuntimeEnvironment.getApplication());
        AppContext.AppState.setAppKey("http://127.0.0.1:1/");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DocumentCoderView window = new DocumentCoderView(activity);
        window.setTitleStr("main.py");
        window.setNickName("O'Neil");
        window.addFullScreenTitle();
        // The bridge is taken from the window's first WebView before the webView field is replaced
        // below.
        DocumentCoderView.JsBridge bridge = (DocumentCoderView.JsBridge) shadowOf(window.webView).getJavascriptInterface("classInApp");

        // the editor page has loaded and tells the window so
        List<String> scripts = new ArrayList<>();
        // Replacing webView with a subclass that only records scripts lets the test read every
        // evaluateJavascript call without loading a page.
        window.webView = new EOWebView(activity) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> callback) {
                scripts.add(script);
            }
        };
        new DocumentCoderLoadFinishTask(bridge).run();
        // The apostrophe in O'Neil must pass through unchanged inside the double-quoted argument.
        // The language py matches the extension of the title main.py.
        assertTrue(scripts.toString(), scripts.contains("window.classInApp.setAuthor(\"O'Neil\")"));
        assertTrue(scripts.toString(), scripts.contains("window.classInApp.setEditorLang(\"py\")"));
    }
}
