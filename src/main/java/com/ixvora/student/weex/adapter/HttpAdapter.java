/*
 * Weex HTTP adapter that runs each request on a small thread pool using HttpURLConnection.
 * sendRequest reports start on the caller's thread, then on a worker builds the connection
 * (headers, user agent, session cookie for the app's own hosts, body), reads the status and
 * headers, and fills a WXResponse. A 2xx response gets raw bytes in originalData; any other status
 * gets the error stream text in errorMsg. Any exception finishes the response with "-1" codes. An
 * overridable Interceptor observes the connection, wraps the success stream and hears about I/O
 * errors; the default one does nothing.
 */
package com.ixvora.student.weex.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.DeviceInfoUtils;
import com.ixvora.student.utils.ServerConfig;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpAdapter implements IWXHttpAdapter {


    /**
     * Created lazily by execute on the first request and reused after that.
     */
    private ExecutorService executor;
    private static final Interceptor DEFAULT_INTERCEPTOR = new PassThroughInterceptor();

    private void execute(Runnable runnable) {
        if (executor == null) {
            // A fixed pool of three threads: at most three requests run at once, and later ones
            // wait in the pool's queue.
            executor = Executors.newFixedThreadPool(3);
        }
        executor.execute(runnable);
    }

    public HttpAdapter() {

    }

    @Override
    public void sendRequest(final WXRequest request, final OnHttpListener listener) {
        if (listener != null) {
            // Called on the caller's thread before the request is queued; every other listener
            // callback runs on a pool thread.
            listener.onHttpStart();
        }
        execute(new Runnable() {
            @Override
            public void run() {
                WXResponse response = new WXResponse();
                Interceptor interceptor = getInterceptor();
                try {
                    HttpURLConnection connection = buildConnection(request, listener);
                    interceptor.onConnected(connection, request.body);
                    // Reading the headers sends the request (for GET) and waits for the response
                    // head, so timeouts and network errors surface here or in getResponseCode.
                    Map<String, List<String>> headers = connection.getHeaderFields();
                    int responseCode = connection.getResponseCode();
                    if (listener != null) {
                        listener.onHeadersReceived(responseCode, headers);
                    }
                    interceptor.onResponseReceived();

                    response.statusCode = String.valueOf(responseCode);
                    // Only 200 through 299 count as success, e.g. 204 reads the (possibly empty)
                    // body as bytes, while 404 or 500 reads the error stream as text.
                    if (responseCode >= 200 && responseCode <= 299) {
                        InputStream inputStream = interceptor.wrapInputStream(connection.getInputStream());
                        response.originalData = readBytes(inputStream, listener);
                        inputStream.close();
                    } else {
                        // getErrorStream can return null, in which case readText returns null and
                        // errorMsg stays null.
                        response.errorMsg = readText(connection.getErrorStream(), listener);
                    }

                    if (listener != null) {
                        listener.onHttpFinish(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    // On failure both codes become "-1" and errorMsg is the exception message; the
                    // listener is notified before the interceptor hears about an IOException.
                    response.statusCode = "-1";
                    response.errorCode = "-1";
                    response.errorMsg = e.getMessage();
                    if (listener != null) {
                        listener.onHttpFinish(response);
                    }

                    if (e instanceof IOException) {
                        interceptor.onIoError((IOException) e);
                    }
                }
            }
        });
    }

    private HttpURLConnection buildConnection(WXRequest request, OnHttpListener listener) throws IOException {
        HttpURLConnection connection = openConnection(new URL(request.url));
        // The same timeout bounds both connecting and each read.
        connection.setConnectTimeout(request.timeoutMs);
        connection.setReadTimeout(request.timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        if (request.paramMap != null) {
            Set<String> keySets = request.paramMap.keySet();
            for (String key : keySets) {
                // paramMap entries are sent as request headers, not as query or body parameters.
                connection.addRequestProperty(key,request.paramMap.get(key));
            }
        }
        // setRequestProperty replaces any user-agent or Cookie value supplied through paramMap.
        connection.setRequestProperty("user-agent", DeviceInfoUtils.buildWebViewUserAgent());
        // The session cookie is attached only to URLs ServerConfig recognises as the app's own, so
        // the sid is not sent to other hosts.
        if (ServerConfig.getInstance().isOwnUrl(request.url)) {
            connection.setRequestProperty("Cookie","sid="+AppPrefs.getSid());
        }
        // Only these three exact uppercase names write a body; "post" in lowercase falls to the
        // else branch and is set unchanged.
        if ("POST".equals(request.method)
                || "PUT".equals(request.method)
                || "PATCH".equals(request.method)) {

            connection.setRequestMethod(request.method);

            if (request.body != null) {
                if (listener != null) {
                    listener.onHttpUploadProgress(0);
                }

                connection.setDoOutput(true);
                DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                // getBytes uses the platform default charset, which is UTF-8 on Android, and the
                // whole body is written in one call, so upload progress jumps from 0 to 100.
                dos.write(request.body.getBytes());
                dos.close();

                if (listener != null) {
                    listener.onHttpUploadProgress(100);
                }
            }

        } else {
            // Any other method, such as DELETE, is used unchanged; null or empty means GET. An
            // unknown name makes setRequestMethod throw a ProtocolException, which run reports as
            // a "-1" response.
            if (!TextUtils.isEmpty(request.method)) {
                connection.setRequestMethod(request.method);
            } else {
                connection.setRequestMethod("GET");
            }
        }

        return connection;
    }

    private byte[] readBytes(InputStream inputStream, OnHttpListener listener) throws IOException {
        // Absent stream means no body: originalData stays null rather than an empty array.
        if (inputStream == null) {
            return null;
        }

        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 2048;
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        int readBytes = 0;

        // Progress is the running byte total, e.g. a 5000-byte body read in full 2048-byte chunks
        // reports 2048, 4096, then 5000.
        while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
            byteBuffer.write(buffer, 0, len);
            readBytes += len;
            if (listener != null) {
                listener.onHttpResponseProgress(readBytes);
            }
        }
        byteBuffer.flush();

        return byteBuffer.toByteArray();

    }

    /**
     * Decodes with the default charset; progress counts characters, not bytes, unlike readBytes.
     */
    private String readText(InputStream inputStream, OnHttpListener listener) throws IOException {
        if (inputStream == null) {
            return null;
        }

        StringBuilder text = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

        char[] buffer = new char[2048];
        int len = 0;
        while ((len = reader.read(buffer)) != -1) {
            text.append(buffer, 0, len);
            if (listener != null) {
                listener.onHttpResponseProgress(text.length());
            }
        }
        reader.close();

        return text.toString();
    }

    /**
     * Subclasses can override this to supply a differently configured connection.
     */
    protected HttpURLConnection openConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    /**
     * Template method to allow a subclass that injects interceptors to the URL connection.
     *
     * @return the interceptor (HttpAdapter do nothing)
     */
    @NonNull
    public Interceptor getInterceptor() {
        return DEFAULT_INTERCEPTOR;
    }

    /**
     * Call order per request: onConnected after the body is sent, onResponseReceived after the
     * status, wrapInputStream only for 2xx, onIoError only when an IOException aborts the request.
     */
    public interface Interceptor {
        void onConnected(HttpURLConnection connection, @Nullable String uploadData);

        InputStream wrapInputStream(@Nullable InputStream inputStream);

        void onResponseReceived();

        void onIoError(IOException e);
    }

    /**
     * Default interceptor: every hook is a no-op, and the stream is returned as it came.
     */
    private static class PassThroughInterceptor implements Interceptor {
        @Override
        public void onConnected(HttpURLConnection connection, @Nullable String uploadData) {
        }

        @Override
        public InputStream wrapInputStream(@Nullable InputStream inputStream) {
            return inputStream;
        }

        @Override
        public void onResponseReceived() {
        }

        @Override
        public void onIoError(IOException e) {
        }
    }
}
