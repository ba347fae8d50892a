package com.ixvora.student.utils.event;

/**
 * Used by RxTasks.bindValue: produce runs on the Schedulers.io() worker, consume runs on the main
 * thread.
 */
public interface ValueSource<T> {
  /**
   * Produce the value on a background thread.
   *
   * @return the value
   */
  T produce();

  /**
   * Consume the value on the UI thread.
   *
   * @param value
   */
  void consume(T value);
}
