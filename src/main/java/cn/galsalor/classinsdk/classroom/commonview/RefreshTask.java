/*
 * A Runnable posted by TitleRefreshListener to the title view's uiHandler, so refreshTitle runs
 * after the size-change callback has returned.
 */
package cn.galsalor.classinsdk.classroom.commonview;

class RefreshTask implements Runnable {
    final TitleRefreshListener listener;

    RefreshTask(TitleRefreshListener titleRefreshListener) {
        this.listener = titleRefreshListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.listener.titleView.refreshTitle();
    }
}
