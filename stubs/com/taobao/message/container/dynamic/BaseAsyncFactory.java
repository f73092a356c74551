// Stand-in for the message container's dynamic loader. Nothing is downloaded here: a name is the class name of a
// class in the app, made with its no-argument constructor on the io scheduler; an unknown name is an error.
package com.taobao.message.container.dynamic;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public class BaseAsyncFactory<T> implements IAsyncFactory<T> {
    private final Context context;

    public BaseAsyncFactory(Context context) {
        this.context = context;
    }

    @Override
    public Observable<T> loadTargetAsync(String name) {
        return loadTargetAsync(context, name, null);
    }

    /** The version is not checked: the app holds one version of each class. */
    public static <T> Observable<T> loadTargetAsync(final Context context, final String name, String version) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return (T) Class.forName(name, true, context.getClassLoader()).newInstance();
            }
        }).subscribeOn(Schedulers.io());
    }
}
