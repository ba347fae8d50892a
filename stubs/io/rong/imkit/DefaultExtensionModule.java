/* Stand-in for the Rong IM SDK (IMKit): not the real library; a small working replacement of the chat screens. */
package io.rong.imkit;

/** The input bar's own module. */
public class DefaultExtensionModule implements IExtensionModule {
    @Override
    public void onAttachedToExtension(RongExtension extension) {
    }

    @Override
    public void onDetachedFromExtension() {
    }
}
