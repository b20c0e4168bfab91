/*
 * Process-wide event bus: post pushes any object into one shared subject, and toObservable hands
 * subscribers a stream filtered to a given type.
 */
package com.lorvevia.sdk.bus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {

  private static volatile RxBus instance;
  /**
   * Serialized so that post may be called from several threads; as a PublishSubject, late
   * subscribers miss earlier events.
   */
  private final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());

  public static RxBus getInstance() {
    RxBus rxBus = instance;
    if (rxBus == null) {
      synchronized (RxBus.class) {
        // double check，防止多线程创建多个实例
        rxBus = instance;
        if (instance == null) {
          rxBus = new RxBus();
          instance = rxBus;
        }
      }
    }
    return rxBus;
  }

  public void post(Object o) {
    subject.onNext(o);
  }

  public <T> Observable<T> toObservable(Class<T> eventType) {
    return subject.ofType(eventType);
  }
}
