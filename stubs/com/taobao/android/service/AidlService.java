// Stand-in for the service SDK's AIDL service base (com.taobao.android.service): a bound service
// whose binder is its implementation class (the second type argument, an inner class of the
// service), made when the service starts.
package com.taobao.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;

public abstract class AidlService<I extends IInterface, S extends Binder> extends Service {

    private S binder;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Class<S> type = (Class<S>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
            Constructor<S> constructor = type.getDeclaredConstructor(getClass());
            constructor.setAccessible(true);
            binder = constructor.newInstance(this);
        } catch (Exception e) {
            throw new IllegalStateException("no binder for " + getClass().getName(), e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
