/*
 * Process-wide holder that lazily creates one ApolloWorkerThread and hands it out. A Context must
 * be set before startWorker, because the worker reads shared preferences from it in its
 * constructor. startWorker starts the thread and blocks until its loop is ready, and getWorker
 * returns null until then.
 */
package module.classroom.sxclive.apollo;

import android.content.Context;

import com.selrolin.util.LogFacade;

import java.io.File;

public class ApolloSdkManager {

    private static volatile ApolloSdkManager instance = null;

    private ApolloWorkerThread worker;

    /**
     * Double-checked locking on the volatile field, so the lock is taken only while the instance
     * has not yet been created.
     */
    public static ApolloSdkManager getInstance() {
        if (null == instance) {
            synchronized (ApolloSdkManager.class) {
                if (instance == null) {
                    instance = new ApolloSdkManager();
                }
            }
        }

        return instance;
    }

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    private ApolloSdkManager() {
        LogFacade.setFileLogging(true, new File("/sdcard/test_log/"));
    }

    /**
     * Synchronized so two concurrent callers cannot both see a null worker and start two threads.
     */
    public synchronized void startWorker() {
        if (worker == null) {
            worker = new ApolloWorkerThread(ApolloSdkManager.getInstance().getContext());
            worker.start();

            worker.waitForReady();
        }
    }

    public synchronized ApolloWorkerThread getWorker() {
        return worker;
    }
}
