/*
 * Helpers that move work off the main thread. bindValue runs a ValueSource's produce on the io
 * scheduler and hands the result to consume on the main thread. runInBackground runs a plain
 * Runnable on a fresh io worker.
 */
package com.ixvora.student.utils.event;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RxTasks {

  /**
   * Emits at most one value and never completes. A null source emits nothing, and a null result
   * from produce becomes an error that the second consumer only logs.
   */
  public static <T> Disposable bindValue(final ValueSource<T> source) {
    return Observable.create(new ObservableOnSubscribe<T>() {
      @Override
      public void subscribe(ObservableEmitter<T> emitter) {
        if (source != null) {
          emitter.onNext(source.produce());
        }
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<T>() {
      @Override public void accept(T value) {
        if (source != null) {
          source.consume(value);
        }
      }
    }, new Consumer() {
      @Override
      public void accept(Object o) throws Exception {
        Log.i("RxJAVAManager", "accept: onError:" + ((Throwable) o).toString());
      }
    });
  }

  public static void runInBackground(final Runnable task) {
    final Scheduler.Worker worker = Schedulers.io().createWorker();
    worker.schedule(new Runnable() {
      @Override
      public void run() {
        try {
          if (worker != null) {
            task.run();
          }
        } finally {
          // The worker is disposed in finally, so it is released even when the task throws.
          if (worker != null) {
            worker.dispose();
          }
        }
      }
    });
  }
}
