// Stand-in for the message container's MVP view: creates its view once, renders each state its presenter emits, and raises events through its component.
package com.taobao.message.container.common.mvp;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.custom.appfrm.ListChangedEvent;
import com.taobao.message.container.common.custom.appfrm.MapChangedEvent;
import com.taobao.message.container.common.event.BubbleEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseReactView<STATE> implements Observer<STATE> {
    private View mView;
    private AbsComponent<?> mComponent;

    protected abstract View createView(RuntimeContext runtimeContext, ViewGroup parent);

    protected abstract void render(View rootView, STATE state);

    /** Creates the view for the component, which then gets its events. */
    public View create(AbsComponent<?> component, RuntimeContext runtimeContext, ViewGroup parent) {
        mComponent = component;
        mView = createView(runtimeContext, parent);
        return mView;
    }

    /** How a view follows a stream of its component's changes. */
    public interface ObservableBridge<T> {
        Disposable bridge(Observable<T> observable);
    }

    /** How the view follows its component's property changes; null when it follows none. */
    protected ObservableBridge<MapChangedEvent<String, Object>> getPropertyBridge() {
        return null;
    }

    /** How the view follows its component's list changes; null when it follows none. */
    protected ObservableBridge<MapChangedEvent<String, ListChangedEvent>> getListPropertyBridge() {
        return null;
    }

    public View getView() {
        return mView;
    }

    public boolean dispatch(BubbleEvent<?> event) {
        return mComponent != null && mComponent.dispatch(event);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(STATE state) {
        render(mView, state);
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onComplete() {
    }
}
