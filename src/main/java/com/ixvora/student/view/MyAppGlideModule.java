package com.ixvora.student.view;

import com.bumptech.glide.module.AppGlideModule;

public class MyAppGlideModule extends AppGlideModule {
    /**
     * Returning false stops Glide from scanning AndroidManifest.xml for module entries.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
