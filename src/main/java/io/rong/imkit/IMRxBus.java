package io.rong.imkit;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus between the chat item providers and the chat screens. Observers get only events sent
 * after they subscribe.
 */
public class IMRxBus {

    private static class InstanceHolder {
        private static final IMRxBus instance = new IMRxBus();
    }

    public static IMRxBus getInstance() {
        return InstanceHolder.instance;
    }

    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    private IMRxBus() {
    }

    public void send(Object event) {
        subject.onNext(event);
    }

    public <T> Observable<T> toObserverable(Class<T> eventType) {
        return subject.ofType(eventType);
    }
}
