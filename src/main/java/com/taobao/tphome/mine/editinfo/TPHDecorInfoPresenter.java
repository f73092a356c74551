/*
 * Drives the decoration-info screen through its TPHDecorInfoView. loadDecorInfo fetches the stored
 * info with DecorationBusiness and passes the parsed result to render. saveDecorInfo serialises a
 * TPHDecorInfoStoreVO to JSON and submits it. Both requests answer asynchronously through
 * ResultListener callbacks, which reach the view with getView() to switch loading and error states
 * or show toasts. A failure in either request asks the view to check login status. Every method,
 * including those of the anonymous listeners, hands its call to $ipChange.ipc$dispatch when that
 * field holds an instance.
 */
package com.taobao.tphome.mine.editinfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.ResultListener;
import com.taobao.liquid.baseui.LiquidBasePresenter;
import com.taobao.liquid.baseui.LiquidView;
import com.taobao.tphome.common.userinfo.bean.TPHDecorInfoStoreVO;
import com.taobao.tphome.common.userinfo.bean.TPHDecorationInfo;

import app.support.DecorationBusiness;

public class TPHDecorInfoPresenter extends LiquidBasePresenter<TPHDecorInfoPresenter.TPHDecorInfoView> {
    public static transient volatile IpChange $ipChange;

    /**
     * Callbacks the presenter needs from its screen. Loading uses the loading, error and render
     * methods, saving uses showToast and onInfoCommited, and both use doLoginStatusCheck.
     */
    public interface TPHDecorInfoView extends LiquidView {
        void doLoginStatusCheck();

        void hideErrorView();

        void hideLoadingView();

        void onInfoCommited();

        void render(TPHDecorationInfo tPHDecorationInfo);

        void showErrorView();

        void showLoadingView();

        void showToast(String str);
    }

    public void loadDecorInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The loading view is shown and any earlier error view is hidden before the request,
            // so a retry after a failure starts from a clean state.
            getView().showLoadingView();
            getView().hideErrorView();
            DecorationBusiness.fetchDecorationInfo(new ResultListener() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.android.cmykit.liquid.network.ResultListener
                public void onResultSuccess(BaseMtopRequest baseMtopRequest, String str, boolean z) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Loading is hidden first, so it goes away even when the body cannot be
                        // parsed.
                        TPHDecorInfoPresenter.this.getView().hideLoadingView();
                        TPHDecorationInfo tPHDecorationInfo = null;
                        try {
                            // Only the data object of the response is mapped to TPHDecorationInfo.
                            // A body such as {"data":{...}} yields the fields inside data. Any
                            // exception, including one from a missing data key, leaves the value
                            // null.
                            tPHDecorationInfo = JSONObject.parseObject(JSONObject.parseObject(str).getJSONObject("data").toJSONString(), TPHDecorationInfo.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // render is called on every success, with null when parsing failed, so the
                        // view receives null in that case.
                        TPHDecorInfoPresenter.this.getView().render(tPHDecorationInfo);
                        return;
                    }
                    ipChange.ipc$dispatch("a.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Ljava/lang/String;Z)V", new Object[]{this, baseMtopRequest, str, Boolean.valueOf(z)});
                }

                @Override // com.taobao.android.cmykit.liquid.network.ResultListener
                public void onResultFailure(BaseMtopRequest baseMtopRequest, String str, boolean z) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        TPHDecorInfoPresenter.this.getView().hideLoadingView();
                        // On failure the error view replaces the loading view, and the view is
                        // also asked to check login status.
                        TPHDecorInfoPresenter.this.getView().showErrorView();
                        TPHDecorInfoPresenter.this.getView().doLoginStatusCheck();
                        return;
                    }
                    ipChange.ipc$dispatch("b.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Ljava/lang/String;Z)V", new Object[]{this, baseMtopRequest, str, Boolean.valueOf(z)});
                }
            });
        } else {
            ipChange.ipc$dispatch("a.()V", new Object[]{this});
        }
    }

    public void saveDecorInfo(TPHDecorInfoStoreVO tPHDecorInfoStoreVO) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Saving shows no loading view, and its outcome is reported only by toast. The store
            // object is serialised with fastjson and sent as the request payload.
            DecorationBusiness.updateDecorationInfo(new ResultListener() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.android.cmykit.liquid.network.ResultListener
                public void onResultSuccess(BaseMtopRequest baseMtopRequest, String str, boolean z) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        TPHDecorInfoPresenter.this.getView().showToast("信息更新成功");
                        // On success the view gets a toast and then onInfoCommited. The response
                        // body is not read.
                        TPHDecorInfoPresenter.this.getView().onInfoCommited();
                        return;
                    }
                    ipChange.ipc$dispatch("a.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Ljava/lang/String;Z)V", new Object[]{this, baseMtopRequest, str, Boolean.valueOf(z)});
                }

                @Override // com.taobao.android.cmykit.liquid.network.ResultListener
                public void onResultFailure(BaseMtopRequest baseMtopRequest, String str, boolean z) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // On failure the view gets a toast and a login check, but not
                        // onInfoCommited, so it is never told the info was saved.
                        TPHDecorInfoPresenter.this.getView().showToast("信息更新失败");
                        TPHDecorInfoPresenter.this.getView().doLoginStatusCheck();
                        return;
                    }
                    ipChange.ipc$dispatch("b.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Ljava/lang/String;Z)V", new Object[]{this, baseMtopRequest, str, Boolean.valueOf(z)});
                }
            }, JSON.toJSONString(tPHDecorInfoStoreVO));
        } else {
            ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/common/userinfo/bean/TPHDecorInfoStoreVO;)V", new Object[]{this, tPHDecorInfoStoreVO});
        }
    }
}
