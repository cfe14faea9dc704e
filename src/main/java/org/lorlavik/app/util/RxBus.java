package org.lorlavik.app.util;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Process-wide event bus. Events go to the subscribers present at post time (nothing is kept for
 * later ones), synchronously on the posting thread; each subscriber gets only its own type.
 */
public class RxBus {
    private final Subject<Object> mBus;

    private RxBus() {
        // Serialized so that posts from several threads are safe.
        mBus = PublishSubject.create().toSerialized();
    }

    public static RxBus getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {

        public static RxBus INSTANCE = new RxBus();
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    /**
     * Instances of type and of its subclasses pass.
     */
    public <T> Observable<T> toObservable(Class<T> type) {
        return mBus.ofType(type);
    }
}
