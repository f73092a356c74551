// Stand-in for the Liquid feed container base UI: a fragment with a presenter made on first use and bound to the fragment's view side.
package com.taobao.liquid.baseui;

import me.yokeyword.fragmentation.SupportFragment;

public class BaseFragment<P extends LiquidBasePresenter, V> extends SupportFragment {

    private P presenter;

    public P createPresenter() {
        return null;
    }

    public V getUi() {
        return null;
    }

    @SuppressWarnings("unchecked")
    public P getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
            if (presenter != null) {
                presenter.attachUi(getUi());
            }
        }
        return presenter;
    }

    public void onRefresh() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachUi();
        }
    }
}
