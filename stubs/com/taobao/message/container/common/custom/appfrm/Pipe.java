// Stand-in for the message container's pipe: an observer that several sources feed (their completions do not close
// it) and whose values its observers get; dispose drops the sources.
package com.taobao.message.container.common.custom.appfrm;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

public class Pipe<T> implements Observer<T> {
    private final PublishSubject<T> subject = PublishSubject.create();
    private final CompositeDisposable sources = new CompositeDisposable();

    public Observable<T> getObservable() {
        return subject;
    }

    @Override
    public void onSubscribe(Disposable d) {
        sources.add(d);
    }

    @Override
    public void onNext(T t) {
        subject.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        android.util.Log.e("Pipe", "source failed", e);
    }

    @Override
    public void onComplete() {
    }

    public void dispose() {
        sources.dispose();
    }
}
