package com.telrazo.agent.net;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Maps the RxJava callbacks onto ISubcribe; a failure arrives as its message.
 */
public abstract class BaseObserver<T> implements Observer<T>, ISubcribe<T> {

    @Override
    public void onSubscribe(Disposable d) {
        doOnSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        doOnNext(t);
    }

    @Override
    public void onError(Throwable e) {
        doOnError(e.getMessage());
    }

    @Override
    public void onComplete() {
        doOnCompleted();
    }
}
