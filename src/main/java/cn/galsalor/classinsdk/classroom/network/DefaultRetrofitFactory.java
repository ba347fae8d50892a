/*
 * RetrofitFactory that uses the given OkHttpClient and reads AppContext.getAppKey as the base URL
 * each time build runs.
 */
package cn.galsalor.classinsdk.classroom.network;

import cn.galsalor.classinsdk.common.AppContext;

import okhttp3.OkHttpClient;

public class DefaultRetrofitFactory extends RetrofitFactory {
    OkHttpClient client;

    public DefaultRetrofitFactory(OkHttpClient client){
        this.client = client;
    }

    @Override
    public BaseUrlProvider baseUrlProvider() {
        return AppContext::getAppKey;
    }

    @Override
    public OkHttpClient httpClient() {
        return client;
    }
}
