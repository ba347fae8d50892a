/* Stand-in for the Rong IM SDK (IMKit): not the real library; a small working replacement of the chat screens. */
package io.rong.imkit.manager;

/** Told the total number of unread messages when it changes. */
public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
