// Stand-in for the message container's MVP presenter: holds the state and emits each new one to its view.
package com.taobao.message.container.common.mvp;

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

    public Observable<STATE> getStates() {
        return mStates;
    }
}
