/*
 * Glide's app-wide configuration module, found through the annotation, which makes Glide load URLs
 * through the OkHttp-backed loader instead of its default one.
 */
package com.ixvora.student.view;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.ixvora.student.imageloader.glide.OkHttpUrlLoader;

import java.io.InputStream;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {
    /** Glide fetches URLs through OkHttp (OkHttpUrlLoader). */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // replace removes every loader already registered for GlideUrl to InputStream, so only
        // this factory serves URL loads.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false makes Glide skip modules declared in the manifest, so only annotated
        // modules apply.
        return false;
    }
}
