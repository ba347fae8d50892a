package com.ixvora.student.imageloader.glide;

import android.support.annotation.NonNull;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Glide model loader that fetches each GlideUrl through an OkHttp Call.Factory and delivers the
 * body as an InputStream.
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl,InputStream> {


    private final Call.Factory client;//这里是okhttp的client

    public static class Factory implements ModelLoaderFactory<GlideUrl,InputStream> {
        /**
         * volatile is required for the double-checked locking in getInternalClient. Without it,
         * another thread could see a partly built client.
         */
        private static volatile Call.Factory internalClient;//单例的okhttp client
        private final Call.Factory client;//只是一个引用

        /**
         * The second null check inside the lock stops two threads that both passed the first check
         * from each creating a client.
         */
        private static Call.Factory getInternalClient(){//获取okhttp的client,单例模式，双重验证机制
            if (internalClient == null){
                synchronized (Factory.class){
                    if (internalClient == null){
                        internalClient = new OkHttpClient();
                    }
                }
            }
            return internalClient;
        }

        /**
         * Every Factory built this way shares the same lazily created OkHttpClient.
         */
        public Factory(){
            this(getInternalClient());
        }

        public Factory(@NonNull Call.Factory factory){
            this.client = factory;
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Each loader reuses this factory's client, so no new client is made per build.
            return new OkHttpUrlLoader(client);
        }

        /**
         * Nothing is released here, and the shared client stays open.
         */
        @Override
        public void teardown() {

        }
    }

    public OkHttpUrlLoader(@NonNull Call.Factory client){
        this.client = client;
    }

    /**
     * @param model 带有网址的GlideUrl
     * @param width  the width in pixels of the view or target the load will populate
     * @param height the height in pixels of the view or target the load will populate
     * @param options set of options to apply to the load
     */
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        // The GlideUrl itself is the source key, so cached results are keyed by the model.
        return new LoadData<>(model,new OkHttpStreamFetcher(client,model));
    }


    /**
     * model参数就是GlideUrl 表示传递过来的网址
     */
    @Override
    public boolean handles(@NonNull GlideUrl model) {
        // Every GlideUrl is accepted, so no URL model falls through to another loader.
        return true;
    }
}
