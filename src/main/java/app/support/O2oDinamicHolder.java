/*
 * Dinamic holder whose display data arrives through a separate O2O query. On the first bind no
 * data exists yet, so isDataValid starts the request and the base class hides the item. A
 * successful reply puts the returned model into the component mapping, resolves the event
 * templates and binds again. Failures and null replies hide the component and mark it as bound.
 */
package app.support;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.sdk.request.o2o.QueryO2OData;
import com.taobao.android.detail.sdk.utils.JsonTemplateFiller;

import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * O2O ：可配置动态字段ComponentHolder
 *
 */
public class O2oDinamicHolder extends DinamicComponentHolder<O2oDinamicViewModel>
        implements com.taobao.android.trade.boost.request.mtop.a_2 {

    public O2oDinamicHolder(Context context) {
        super(context);
    }

    @Override
    public void onFailure(Object data) {
        // The payload is cast to MtopResponse and used only to hide the component.
        handleFailure((MtopResponse) data);
    }

    @Override
    public void onSuccess(Object data) {
        handleQueryData((QueryO2OData) data);
    }

    private void hideComponent() {
        // Only a ViewGroup item view is cleared and hidden; any other view type keeps its
        // visibility.
        if (itemView instanceof ViewGroup) {
            ((ViewGroup) itemView).removeAllViews();
            itemView.setVisibility(View.GONE);
        }

        // Set even when itemView is not a ViewGroup, so isBound reports true after a failure
        // without any view being rendered.
        bindState = 3;
    }

    //数据为异步拉取：已有数据时才可展示，否则先发起请求
    @Override
    boolean isDataValid(O2oDinamicViewModel vm) {
        // Returns false while no data is loaded, and a request is sent on every such check.
        boolean isValid = false;
        if (viewModel != null) {
            if (((O2oDinamicViewModel) viewModel).o2oData != null) {
                isValid = true;
            } else {
                ((O2oDinamicViewModel) viewModel).requestO2oData(context, this);
            }
        }
        return isValid;
    }

    @Override
    public void onSystemFailure(MtopResponse errorResponse) {
        hideComponent();
    }

    public void handleFailure(MtopResponse response) {
        hideComponent();
    }

    public void handleQueryData(QueryO2OData response) {
        if (response != null && response.model != null) {
            // Runs before event resolution, so templates resolved against root already see this
            // reply under "_key" and ruleId.
            saveRuleData(response.model);
            try {
                JSONObject root = response.model;
                // An empty model does nothing: the component is neither bound nor hidden.
                if (root.size() > 0) {
                    ((O2oDinamicViewModel) viewModel).component.mapping.put("data", root);
                    if (((O2oDinamicViewModel) viewModel).events != null) {
                        Set<Map.Entry<String, Object>> entrySet = ((O2oDinamicViewModel) viewModel).events.entrySet();
                        for (Map.Entry<String, Object> entry : entrySet) {
                            Object object = entry.getValue();
                            // Each event value is replaced in place by its resolved form.
                            entry.setValue(JsonTemplateFiller.resolveTemplate(
                                    ((O2oDinamicViewModel) viewModel).nodeBundle.root, object));
                        }

                        ((O2oDinamicViewModel) viewModel).component.mapping.put("event",
                                ((O2oDinamicViewModel) viewModel).events);
                    }
                    // Binds again with the filled mapping; bindComponent checks isDataValid first.
                    bindComponent((O2oDinamicViewModel) viewModel);
                }
            } catch (Exception ex) {

            }
        } else {
            hideComponent();
        }
    }
}
