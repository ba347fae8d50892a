/*
 * Runs FileDownloader against a one-shot HTTP server on the local machine. It records the request
 * line, the last progress value and the file handed to onFileReady. A latch, counted down on
 * success or on error, lets the test thread wait for the callbacks. The assertions then check the
 * requested path, the cached file's name and bytes, and that progress reached the full body
 * length.
 */
package cn.galsalor.classinsdk.classroom.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.galsalor.classinsdk.classroom.LoopbackHttp;
import cn.galsalor.classinsdk.common.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/** A document file is fetched from the file server, with progress, into the download cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileDownloaderTest {

    @Test
    public void documentIsDownloadedIntoTheCache() throws Exception {
        byte[] body = "%PDF-1.4 lesson".getBytes(StandardCharsets.US_ASCII);
        // The atomic holders carry values written by callbacks on other threads back to the test
        // thread.
        AtomicReference<String> requestLine = new AtomicReference<>();
        AtomicReference<File> file = new AtomicReference<>();
        AtomicLong lastProgress = new AtomicLong();
        // Port 0 gives a free port. The app key is set to that port so the relative path
        // files/lesson.pdf is requested from this server.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            AppContext.AppState.setApplication(RuntimeEnvironment.getApplication());
            AppContext.AppState.setAppKey("http://127.0.0.1:" + server.getLocalPort() + "/");
            Thread thread = LoopbackHttp.serveOnce(server, body, requestLine);

            CountDownLatch ready = new CountDownLatch(1);
            // The key and the .pdf suffix together give the cached file's name, lesson-key.pdf, as
            // asserted below.
            new FileDownloader().download("files/lesson.pdf", "lesson-key", new ProgressListener() {
                @Override
                public void onProgress(long bytesRead, long contentLength, boolean done) {
                    lastProgress.set(bytesRead);
                }

                @Override
                public void onFileReady(File target) {
                    file.set(target);
                    ready.countDown();
                }

                @Override
                public void onError(Throwable e) {
                    // An error also releases the latch, so a failed download cannot hang the test.
                    // It then fails on the later checks, because no file was set.
                    ready.countDown();
                }
            }, ".pdf");

            assertTrue(ready.await(10, TimeUnit.SECONDS));
            thread.join(5000);
        }
        assertEquals("GET /files/lesson.pdf HTTP/1.1", requestLine.get());
        assertEquals("lesson-key.pdf", file.get().getName());
        assertArrayEquals(body, Files.readAllBytes(file.get().toPath()));
        // The last progress report must equal the whole body: 15 bytes for this ASCII text.
        assertEquals(body.length, lastProgress.get());
    }
}
