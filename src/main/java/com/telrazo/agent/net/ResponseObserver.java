package com.telrazo.agent.net;

import com.telrazo.agent.util.RequestUtil;

import io.reactivex.disposables.Disposable;

/**
 * The request callback the screens use: CustomObserver's response rule with the error reduced to
 * its message.
 */
public abstract class ResponseObserver<T> extends CustomObserver<T> {
    private final boolean track;

    public ResponseObserver() {
        this(false);
    }

    /**
     * @param track true lets RequestUtil.cancelAllDisposable cancel this request
     */
    public ResponseObserver(boolean track) {
        this.track = track;
    }

    @Override
    public void doOnSubscribe(Disposable disposable) {
        if (track) RequestUtil.addDisposable(disposable);
    }

    @Override
    protected void onError(String error, String code) {
        onError(error);
    }

    protected abstract void onError(String msg);
}
