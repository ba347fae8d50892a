/*
 * A Runnable posted by TitleRelayoutListener to the title view's uiHandler, which defers
 * relayoutTitle until after the size-change callback has returned.
 */
package cn.galsalor.classinsdk.classroom.commonview;

class RelayoutTask implements Runnable {
    final TitleRelayoutListener listener;

    RelayoutTask(TitleRelayoutListener titleRelayoutListener) {
        this.listener = titleRelayoutListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.listener.titleView.relayoutTitle();
    }
}
