/*
 * Process-wide event bus: post pushes any object into one serialized PublishSubject, and observe
 * returns that stream filtered to a type, so subscribers receive only events posted after they
 * subscribe.
 */
package com.ixvora.student.utils.event;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RxBus {

  /**
   * The holder class defers creating the single instance until getInstance first runs.
   */
  private static class InstanceHolder {
    private static final RxBus instance = new RxBus();
  }

  public static RxBus getInstance() {
    return InstanceHolder.instance;
  }

  private final Subject<Object> subject = PublishSubject.create().toSerialized();
  private final Map<Class<?>, Object> valueCache = new ConcurrentHashMap<>();
  private RxBus() {

  }

  public void post(Object event) {
    subject.onNext(event);
  }

  public <T> Observable<T> observe(Class<T> eventType) {
    return subject.ofType(eventType);
  }

}
