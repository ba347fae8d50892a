/*
 * Sets up the network library and checks it in two ways. Request maps must carry the app id and a
 * validation value that changes with the parameters. Requests must reach a local file server,
 * which setUp starts and tearDown stops, through the library's client. The class runs with
 * ShadowNetworkManager configured. The last test also hands the same header map to the download
 * library's HttpClientProvider, then checks that a RANGE header set on single requests does not
 * carry over to a later plain request.
 */
package net.ixleria.lib.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.ixleria.downLoad.util.HttpClientProvider;
import com.ixvora.student.api.DownloadApi;
import com.ixvora.student.standin.StudentApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.ResponseBody;

/** The network library as K12App sets it up: signed parameter maps and requests through its client. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowNetworkManager.class)
public class NetworkManagerTest {
    private StudentApiServer server;
    private NetworkManager manager;
    private HashMap<String, String> headers;

    @Before
    public void setUp() throws Exception {
        server = new StudentApiServer(5000);
        // setUp rebuilds the manager's configuration before each test so that it points at that
        // test's server.
        manager = NetworkManager.getInstance(RuntimeEnvironment.getApplication());
        headers = new HashMap<>();
        // The header map is kept in a field because the last test passes this same map object to
        // HttpClientProvider.
        headers.put("version", "3.0.7");
        manager.getBuilder().setAppId("app").setSecurityKey("key").setBaseUrl(server.getBaseUrl())
                .setHeaders(headers).setDnsEnabled(false).build();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void requestMapIsSignedOverItsParameters() {
        Map<String, String> first = manager.getRequestMap(new HashMap<>(singleton("page", "1")));
        Map<String, String> second = manager.getRequestMap(new HashMap<>(singleton("page", "2")));
        assertEquals("app", first.get("app_id"));
        assertNotNull(first.get("validation"));
        // The two maps differ only in page, 1 against 2, so different validations show that the
        // signature covers the parameters.
        assertNotEquals(first.get("validation"), second.get("validation"));
    }

    @Test
    public void syncRequestDeliversTheBody() throws Exception {
        byte[] content = {1, 2, 3, 4, 5};
        String url = server.addFile("part.mp4", content);
        // A one-element array lets the anonymous listener hand the body out, since a captured
        // local variable must be effectively final.
        final byte[][] received = new byte[1][];
        // The assertion after this call reads received without waiting, so syncRequest is expected
        // to have called the listener before it returns.
        manager.syncRequest(manager.getRetrofit().create(DownloadApi.class).downloadFile(url), new RequestListener<ResponseBody>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestSuccess(ResponseBody body) {
                try {
                    received[0] = body.bytes();
                } catch (java.io.IOException e) {
                    // Turning the IOException into an AssertionError fails the test from inside
                    // the callback instead of losing the error.
                    throw new AssertionError(e);
                }
            }

            @Override
            public void requestError(IxleriaException e) {
                throw new AssertionError(e);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                throw new AssertionError(e);
            }

            @Override
            public void onRequestComplete() {
            }
        });
        assertArrayEquals(content, received[0]);
    }

    @Test
    public void aRequestsOwnHeaderIsNotSentWithLaterRequests() throws Exception {
        byte[] content = {1, 2, 3, 4, 5};
        String url = server.addFile("part.mp4", content);
        // As K12App does, the download library gets the same header map as the network library.
        HttpClientProvider.initWithHeaders(headers);
        // Both clients first fetch with RANGE bytes=3-, asking only for bytes from index 3 on. If
        // that header ended up in the shared map, the plain request below would also ask for only
        // part of the file.
        manager.getOkHttpClient().newCall(new Request.Builder().url(url).header("RANGE", "bytes=3-").build()).execute().close();
        HttpClientProvider.getClient().newCall(new Request.Builder().url(url).header("RANGE", "bytes=3-").build()).execute().close();
        // The plain request must return all five bytes unchanged.
        assertArrayEquals(content, manager.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes());
    }

    private static Map<String, String> singleton(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
