/*
 * Event handler whose a(...) ignores its argument and calls a() on the RefreshablePresenter
 * supplied at construction.
 */
package app.support;

/**
 * 主图刷新事件
 */
public class MainPicRefreshEvent extends com.alibaba.android.ultron.event.n {
    com.taobao.android.detail.mainpic.RefreshablePresenter presenter;
    public MainPicRefreshEvent(com.taobao.android.detail.mainpic.RefreshablePresenter local){
        this.presenter=local;
    }
    @Override
    public void a(com.alibaba.android.ultron.event.base.d ultronEngine) {;
        presenter.a();
    }
}
