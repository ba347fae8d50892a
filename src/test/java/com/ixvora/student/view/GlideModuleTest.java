/*
 * Asks Glide's registry, built for the test application, which model loaders accept a GlideUrl,
 * and checks that the app's OkHttpUrlLoader comes first.
 */
package com.ixvora.student.view;

import static org.junit.Assert.assertTrue;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.ixvora.student.imageloader.glide.OkHttpUrlLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The app's Glide module: Glide loads image URLs through OkHttpUrlLoader. */
@RunWith(RobolectricTestRunner.class)
public class GlideModuleTest {

    @Test
    public void urlsLoadThroughOkHttp() {
        List<ModelLoader<GlideUrl, ?>> loaders = Glide.get(RuntimeEnvironment.getApplication()).getRegistry()
                .getModelLoaders(new GlideUrl("http://127.0.0.1/avatar.png"));
        // Glide tries model loaders in list order, so the first entry is the one that would serve
        // the URL; no request is made to the address.
        assertTrue(loaders.get(0) instanceof OkHttpUrlLoader);
    }
}
