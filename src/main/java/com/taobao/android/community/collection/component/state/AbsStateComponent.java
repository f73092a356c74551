/*
 * A FrameLayout that hosts a two-state animated image and hands its selected and unselected
 * toggling to a StateLoader presenter. Construction builds the image and the presenter, routes
 * fetchLocal to doSelectedRequest and fetchRemote to doUnSelectedRequest, applies the subclass's
 * default style and refreshes. Clicks, or doClick, call loadIfReady on the presenter. Setters pass
 * it the request info, the style and a state-change callback. Subclasses supply the two requests
 * and the default style.
 */
package com.taobao.android.community.collection.component.state;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.android.community.common.RequestCallback2;
import com.taobao.android.community.common.animation.TwoStatusAnimationImageView;
import com.taobao.android.community.core.network.MtopResult;
import com.taobao.android.community.core.network.ResponseData;

import app.support.StateLoader;

/**
 * 通用的状态切换组件。收藏组件只是其中一种。
 */
public abstract class AbsStateComponent<T extends ResponseData> extends FrameLayout implements View.OnClickListener {

    protected StateLoader mPresenter;

    //用于组件内StateHub分发的状态标识
    protected String stateId;

    /**
     * Defaults to true; this class only stores it.
     */
    protected boolean mIsUseStateHub = true;

    public AbsStateComponent(Context context) {
        super(context);
        init(context);
    }

    public AbsStateComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbsStateComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so each instance gets exactly one image view and one
     * presenter.
     */
    private void init(Context context) {
        setClipChildren(false);
        // The frame is its own click listener, so a tap anywhere on it reaches onClick.
        setOnClickListener(this);
        TwoStatusAnimationImageView collectionImage = new TwoStatusAnimationImageView(context);
        addView(collectionImage);
        // Note the mapping: fetchLocal runs doSelectedRequest and fetchRemote runs
        // doUnSelectedRequest.
        mPresenter = new StateLoader<T>(collectionImage) {
            @Override
            public void fetchLocal(RequestParam param, RequestCallback2<MtopResult<T>> callback) {
                doSelectedRequest(callback);
            }

            @Override
            public void fetchRemote(RequestParam param, RequestCallback2<MtopResult<T>> callback) {
                doUnSelectedRequest(callback);
            }
        };
        // getDefStyleConfig runs during the constructor, before subclass fields are initialized,
        // so implementations must not rely on their own instance fields.
        mPresenter.setLayout(getDefStyleConfig());
        mPresenter.refresh();
    }


    /**
     * 可选的设置状态变化的callback。
     */
    public void setOnStateChangeListener(CollectionStateListener<MtopResult<T>> callback) {
        mPresenter.setResponseState(callback);
    }

    /**
     * 收藏组件的UI参数配置接口
     *
     * @param config UI参数配置项
     */
    public void setStyleConfig(StyleConfig config) {
        // Replaces the default style applied in init.
        mPresenter.setLayout(config);
    }

    /**
     * 传入RequestParamProvider的实现类。会在callback中返回请求相关参数。
     */
    public void setRequestParam(RequestParamProvider provider) {
        // The first call creates the state with the provider's info. Later calls replace only info
        // and keep selected and extraParams.
        if (mPresenter.state == null) {
            RequestParam requestParam = new RequestParam();
            requestParam.info = provider.transfer2RequestParam();
            mPresenter.setState(requestParam);
            return;
        }
        mPresenter.state.info = provider.transfer2RequestParam();
    }

    public void initUI(boolean selected) {
        mPresenter.setSelected(selected);
    }

    public void setStateHub(boolean isUseState) {
        this.mIsUseStateHub = isUseState;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    /**
     * 返回组件的状态标识。
     */
    public String getStateId() {
        return stateId;
    }

    @Override
    public void onClick(View view) {
        // 抽离出了doClick，外部可以使用组件对象，直接调用doClick来模拟view的点击
        mPresenter.loadIfReady();

    }

    /**
     * Does the same as onClick, so callers can simulate a tap without a View.
     */
    public void doClick() {
        mPresenter.loadIfReady();
    }

    /**
     * 需要实现组件未选中时的网络请求接口
     */
    public abstract void doSelectedRequest(RequestCallback2<MtopResult<T>> callback);

    /**
     * 需要实现组件选中时的网络请求接口
     */
    public abstract void doUnSelectedRequest(RequestCallback2<MtopResult<T>> callback);

    /**
     * 子类不自己设置styleConfig。那么需要实现这个接口来返回效果样式
     */
    public abstract StyleConfig getDefStyleConfig();
}
