// Stand-in for the message container's MVP presenter: holds the state and emits each new one to its view; it may handle its component's events.
package com.taobao.message.container.common.mvp;

import com.taobao.message.container.common.event.BubbleEvent;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public abstract class BaseReactPresenter<STATE> {
    private final BehaviorSubject<STATE> mStates = BehaviorSubject.create();

    protected void setState(STATE state) {
        mStates.onNext(state);
    }

    public STATE getState() {
        return mStates.getValue();
    }

    /** True when the presenter handled an event of its component. */
    public boolean handleEvent(BubbleEvent<?> event) {
        return false;
    }

    public Observable<STATE> getStates() {
        return mStates;
    }
}
