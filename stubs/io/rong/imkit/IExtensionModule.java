/* Stand-in for the Rong IM SDK (IMKit): not the real library; a small working replacement of the chat screens. */
package io.rong.imkit;

/** A module of the chat input bar (plugins, emoticons). */
public interface IExtensionModule {
    void onAttachedToExtension(RongExtension extension);

    void onDetachedFromExtension();
}
