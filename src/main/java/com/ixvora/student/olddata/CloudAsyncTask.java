/*
 * Runs doInBackground on a shared thread pool and delivers progress, the result or cancellation
 * back through one static Handler. execute moves the task from PENDING to RUNNING, calls
 * onPreExecute on the caller's thread, stores the params in the worker and submits the FutureTask.
 * When the future completes, done() posts a result or cancel message, and the handler then calls
 * finish, onProgressUpdate or onCancelled on its looper thread. Each instance can be executed
 * once, and the status becomes FINISHED only through finish.
 */
package com.ixvora.student.olddata;

import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Minimalist implementation of Android's AsyncTask class.
 */
public abstract class CloudAsyncTask<Params, Progress, Result> {
  private static final String  LOG_TAG                = "CloudAsyncTask";
  
  private static final int     KEEP_ALIVE             = 1;
  private static final int     CORE_POOL_SIZE         = 5;
  private static final int     MAXIMUM_POOL_SIZE      = 128;

  private static final int     MESSAGE_POST_RESULT    = 1;
  private static final int     MESSAGE_POST_PROGRESS  = 2;
  private static final int     MESSAGE_POST_CANCEL    = 3;

  /**
   * The queue is bounded at 10. Once the 5 core threads are busy, up to 10 tasks wait here; beyond
   * that the pool adds threads up to 128, and further submissions are rejected by the executor.
   */
  private static final BlockingQueue<Runnable> sWorkQueue = new LinkedBlockingQueue<Runnable>(10);

  /**
   * Worker threads are numbered from 1, so they appear as "CloudAsyncTask #1", "#2" and so on.
   */
  private static final ThreadFactory sThreadFactory   = new ThreadFactory() {
                                                        private final AtomicInteger threadNumber = new AtomicInteger(1);

                                                        public Thread newThread(Runnable r) {
                                                          return new Thread(r, "CloudAsyncTask #" + threadNumber.getAndIncrement());
                                                        }
                                                      };

  private static final ThreadPoolExecutor sExecutor    = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, sWorkQueue, sThreadFactory);
  /**
   * The handler is created during static initialization with no Looper argument, so messages are
   * handled on the looper of the thread that first loads this class.
   */
  private static final MessageHandler  sHandler     = new MessageHandler();

  /**
   * The status is volatile because execute and finish may run on different threads from the
   * callers of getStatus.
   */
  private volatile Status         mStatus   = Status.PENDING;

  private final WorkerCallable<Params, Result> mWorker   = new WorkerCallable<Params, Result>() {
                                                        public Result call() {
                                                          // Lowers the pool thread's priority before running
                                                          // the subclass work.
                                                          Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                                                          return doInBackground(params);
                                                        }
                                                      };

  private final FutureTask<Result>     mFuture   = new FutureTask<Result>(mWorker) {
                                                      @Override
                                                      @SuppressWarnings("unchecked")
                                                      protected void done() {
                                                        // An interrupted get leaves result null, so a null
                                                        // result is still posted on to onPostExecute.
                                                        Result result = null;
                                                        try {
                                                          result = get();
                                                        } catch (InterruptedException e) {
                                                          Log.w(LOG_TAG, e);
                                                        } catch (ExecutionException e) {
                                                          // An exception thrown by doInBackground is rethrown
                                                          // on the pool thread with its original cause
                                                          // attached.
                                                          throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
                                                        } catch (CancellationException e) {
                                                          // Cancellation posts a cancel message with no data
                                                          // and returns, so finish and onPostExecute are
                                                          // skipped for this task.
                                                          sHandler.obtainMessage(MESSAGE_POST_CANCEL, new TaskMessage(CloudAsyncTask.this, (Object[]) null)).sendToTarget();
                                                          return;
                                                        } catch (Throwable t) {
                                                          throw new RuntimeException("An error occured while executing doInBackground()", t);
                                                        }

                                                        sHandler.obtainMessage(CloudAsyncTask.MESSAGE_POST_RESULT, new TaskMessage(CloudAsyncTask.this, result))
                                                            .sendToTarget();
                                                      }
                                                    };

  public final Status getStatus() {
    return mStatus;
  }

  protected abstract Result doInBackground(Params... params);

  protected void onPreExecute() {}

  protected void onPostExecute(Result result) {}

  protected void onProgressUpdate(Progress... values) {}

  protected void onCancelled() {}

  public final boolean isCancelled() {
    return mFuture.isCancelled();
  }

  public final boolean cancel(boolean mayInterruptIfRunning) {
    return mFuture.cancel(mayInterruptIfRunning);
  }

  public final Result get() throws InterruptedException, ExecutionException {
    return mFuture.get();
  }

  public final Result get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
    return mFuture.get(timeout, unit);
  }

  public final CloudAsyncTask<Params, Progress, Result> execute(Params... params) {
    // Only a PENDING task may start; RUNNING and FINISHED each throw IllegalStateException.
    if (mStatus != Status.PENDING) {
      switch (mStatus) {
        case RUNNING:
          throw new IllegalStateException("Cannot execute task:" + " the task is already running.");
        case FINISHED:
          throw new IllegalStateException("Cannot execute task:" + " the task has already been executed "
              + "(a task can be executed only once)");
      }
    }

    mStatus = Status.RUNNING;

    onPreExecute();

    // The params are set before submission so the worker thread can read them when call() runs.
    mWorker.params = params;
    sExecutor.execute(mFuture);

    return this;
  }

  /**
   * Progress is posted to the handler rather than delivered directly, so onProgressUpdate runs on
   * the handler's thread, not the worker's.
   */
  protected final void publishProgress(Progress... values) {
    sHandler.obtainMessage(MESSAGE_POST_PROGRESS, new TaskMessage(this, values)).sendToTarget();
  }

  private void finish(Result result) {
    // Passes null instead of the result when the future reports cancellation, then marks the task
    // FINISHED after onPostExecute returns.
    onPostExecute(isCancelled() ? null : result);
    mStatus = Status.FINISHED;
  }

  private static class MessageHandler extends Handler {
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void handleMessage(Message msg) {
      // Every message carries a TaskMessage: the message's what selects the callback, and data
      // holds its arguments.
      TaskMessage result = (TaskMessage) msg.obj;
      switch (msg.what) {
        case MESSAGE_POST_RESULT:
          // The result travels as a one-element varargs array, so it is read back from index 0.
          result.task.finish(result.data[0]);
          break;
        case MESSAGE_POST_PROGRESS:
          result.task.onProgressUpdate(result.data);
          break;
        case MESSAGE_POST_CANCEL:
          result.task.onCancelled();
      }
    }
  }

  private static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
    Params[] params;
  }

  /**
   * Pairs a task with the values sent to it, which lets one static handler serve all task
   * instances.
   */
  private static class TaskMessage<Data> {
    final CloudAsyncTask task;
    final Data[]   data;

    TaskMessage(CloudAsyncTask cloudAsyncTask, Data... data) {
      this.task = cloudAsyncTask;
      this.data = data;
    }
  }

  public static enum Status {
    PENDING,
    RUNNING,
    FINISHED,
  }
}
