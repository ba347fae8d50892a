package net.ixleria.lib.net;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Response;

class HeaderInterceptor implements Interceptor {
    private final Map<String, String> headers;

    HeaderInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The request's own headers are merged with a copy of the map given to init. A header set on the
        // request overrides a configured one with the same name.
        Map<String, String> merged = new HashMap<>(headers);
        Headers origin = chain.request().headers();//包含所有的http头部信息
        if (origin != null && origin.size() > 0) {
            int size = origin.size();
            for (int i = 0; i < size; i++) {
                String key = origin.name(i);
                String value = origin.value(i);
                // The map is shared by both clients, so entries are added to the copy only and apply
                // to this request alone.
                merged.put(key, value);
            }
        }
        return chain.proceed(
                chain.request()
                        .newBuilder()
                        .headers(Headers.of(merged))
                        .build());
    }
}
