/*
 * Template for building Retrofit: subclasses supply the base URL and client, and build adds the
 * RxJava2 adapter and the Gson converter.
 */
package cn.galsalor.classinsdk.classroom.network;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class RetrofitFactory {
    /**
     * Each call makes a new Retrofit. Retrofit rejects a base URL that is null or whose path lacks
     * a trailing slash.
     */
    public Retrofit build() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder
                .baseUrl(baseUrlProvider().getBaseUrl())
                .client(httpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());
        return builder.build();
    }

    public abstract BaseUrlProvider baseUrlProvider();
    public abstract OkHttpClient httpClient();

}
