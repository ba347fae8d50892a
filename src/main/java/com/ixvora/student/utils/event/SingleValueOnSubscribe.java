/*
 * Emits value, cast to clazz, as a single item without completing; both fields must be set before
 * subscribing.
 */
package com.ixvora.student.utils.event;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class SingleValueOnSubscribe implements ObservableOnSubscribe {

    Class clazz;
    Object value;

    @Override
    public void subscribe(ObservableEmitter emitter) {
      emitter.onNext(clazz.cast(value));
    }
  }
