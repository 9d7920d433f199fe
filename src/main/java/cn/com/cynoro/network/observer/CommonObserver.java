package cn.com.cynoro.network.observer;

import cn.com.cynoro.iot.light.network.ExceptionParser;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * An Observer reduced to onSuccess for each value and onError with the readable text of a failure
 * (declared in Java so that overrides may take them as nullable).
 */
public abstract class CommonObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onError(ExceptionParser.Companion.parse(e).getErrMsg());
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(T t);

    protected abstract void onError(String errorMsg);
}
