package app.support;

import android.content.Context;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.request.o2o.QueryO2OData;
import com.taobao.android.detail.sdk.vmodel.main.O2oViewModel;
import com.taobao.android.trade.boost.request.mtop.RequestCallback;

/**
 * The store card drawn by the Dinamic engine (type 30046): its data comes later, from the store query for the
 * page's item and seller.
 */
public class O2oDinamicViewModel extends DinamicViewModel {

    /** The store query's answer, once one has come. */
    public QueryO2OData o2oData;

    public O2oDinamicViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }

    /** Asks for the store; the answer is kept here and handed to the callback. */
    public void requestO2oData(Context context, RequestCallback callback) {
        O2oViewModel.queryStore(nodeBundle, callback, data -> o2oData = data);
    }

    @Override
    public int getViewModelType() {
        return ModuleTypes.T_DINAMIC_O2O;
    }
}
