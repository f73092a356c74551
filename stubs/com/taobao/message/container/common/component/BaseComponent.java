// Stand-in for the message container's MVP component: on mount it creates its view and shows each state its presenter emits that shouldComponentUpdate lets through.
package com.taobao.message.container.common.component;

import android.view.View;

import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public abstract class BaseComponent<PROPS, STATE, VIEW extends BaseReactView<STATE>, PRESENTER extends BaseReactPresenter<STATE>, MODEL>
        extends AbsComponent<PROPS> {
    private STATE mLastState;
    private Disposable mStates;

    protected abstract MODEL getModelImpl();

    protected abstract VIEW getViewImpl();

    protected abstract PRESENTER getPresenterImpl();

    public boolean shouldComponentUpdate(STATE lastState, STATE nextState) {
        return true;
    }

    @Override
    public void componentWillMount(PROPS props) {
        super.componentWillMount(props);
        final VIEW view = getViewImpl();
        view.create(this, getRuntimeContext(), null);
        mStates = getPresenterImpl().getStates().subscribe(new Consumer<STATE>() {
            @Override
            public void accept(STATE state) {
                if (shouldComponentUpdate(mLastState, state)) {
                    view.onNext(state);
                }
                mLastState = state;
            }
        });
    }

    @Override
    public void componentWillUnmount() {
        if (mStates != null) {
            mStates.dispose();
        }
        super.componentWillUnmount();
    }

    @Override
    public View getUIView() {
        return getViewImpl().getView();
    }
}
