/*
 * Holds the single OkHttpClient used for downloads: getClient builds a default on first use, and
 * initWithHeaders replaces it with one that adds fixed headers to every request.
 */
package com.ixleria.downLoad.util;

import java.io.IOException;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 *   获取OkHttpClient相关
 */

public class HttpClientProvider {
    /**
     * Shared by every caller of getClient; initWithHeaders overwrites it, and getClient then
     * returns the new client.
     */
    private static OkHttpClient client;

    /**
     * Replaces the shared client. Each request's own headers are merged with a copy of headerMap,
     * overriding entries with the same name for that request alone. The merged map is then sent as
     * the headers.
     */
    public static void initWithHeaders(final Map<String, String> headerMap) {
        client = new OkHttpClient.Builder()
                .readTimeout(30L, TimeUnit.SECONDS)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // A fresh copy is made for each request, so one request's headers never
                        // end up in headerMap or in other requests.
                        Map<String, String> merged = new HashMap<>(headerMap);
                        Headers headers = chain.request().headers();

                        if (headers != null && headers.size() > 0) {
                            int len = headers.size();
                            for (int i = 0; i < len; i++) {
                                // The map keeps one value per name, so a header sent several times
                                // keeps only its last value.
                                merged.put(headers.name(i), headers.value(i));
                            }

                        }
                        return chain.proceed(chain.request().newBuilder().headers(Headers.of(merged)).build());
                    }
                })
                .build();
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            // Built only while no client exists; it uses a 60-second read timeout and no proxy.
            client = new OkHttpClient.Builder()
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            try {
                                // If the http.agent property is null, header() throws, and the
                                // request proceeds without the User-Agent change.
                                String userAgent = System.getProperty("http.agent");
                                return chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build());
                            } catch (Exception e) {
                                return chain.proceed(chain.request());
                            }
                        }
                    })
                    .proxy(Proxy.NO_PROXY)
                    .build();
        }
        return client;
    }
}
