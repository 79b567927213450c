package com.telrazo.agent.net;

import io.reactivex.disposables.Disposable;

/**
 * Callback contract for a subscription: one subscribe, data, error and completion callback each.
 */
public interface ISubcribe<T> {
    /**
     * 订阅时被调用
     * @param d
     */
    void doOnSubscribe(Disposable d);

    /**
     * 收到数据时执行
     * @param t
     */
    void doOnNext(T t);

    /**
     * 出现错误的时候被执行
     * @param message
     */
    void doOnError(String message);

    /**
     * 完成时被执行
     */
    void doOnCompleted();
}
