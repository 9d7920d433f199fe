package cn.com.cynoro.network.base;

import cn.com.cynoro.iot.light.network.ExceptionParser;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Routes the Observer events to doOnSubscribe / doOnNext / doOnError / doOnCompleted; a failure
 * arrives as the readable text of ExceptionParser. Subclasses report to onSuccess and onError,
 * declared here in Java so that overrides may take the value and the text as nullable or not.
 */
public abstract class BaseObserver<T> implements Observer<T> {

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
        doOnError(ExceptionParser.Companion.parse(e).getErrMsg());
    }

    @Override
    public void onComplete() {
        doOnCompleted();
    }

    protected abstract void doOnSubscribe(Disposable d);

    protected abstract void doOnNext(T t);

    protected abstract void doOnError(String errorMsg);

    protected abstract void doOnCompleted();

    protected abstract void onSuccess(T t);

    protected abstract void onError(String errorMsg);
}
