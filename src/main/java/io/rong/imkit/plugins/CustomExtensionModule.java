package io.rong.imkit.plugins;

import io.rong.imkit.DefaultExtensionModule;

/**
 * The app's input-bar module, registered in place of the default one.
 */
public class CustomExtensionModule extends DefaultExtensionModule {
}
