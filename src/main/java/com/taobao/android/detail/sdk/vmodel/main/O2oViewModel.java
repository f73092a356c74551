package com.taobao.android.detail.sdk.vmodel.main;

import android.content.Context;

import com.taobao.android.detail.datasdk.model.datamodel.node.ItemNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.request.o2o.QueryO2OData;
import com.taobao.android.detail.sdk.request.o2o.QueryO2ORequestClient;
import com.taobao.android.trade.boost.request.mtop.RequestCallback;

import mtopsdk.mtop.domain.MtopResponse;

import app.support.ModuleTypes;

/**
 * The store row (type 30029, o2o): the store that sells the item near the user, asked for when the row is
 * bound; the answer is kept in queryData.
 */
public class O2oViewModel extends MainViewModel {

    public QueryO2OData queryData;

    public O2oViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }

    /** Asks for the store; the answer is kept and handed to the listener. */
    public void requestData(Context context, RequestCallback listener) {
        queryStore(nodeBundle, listener, data -> queryData = data);
    }

    /** Takes the store query's answer before the callback hears of it. */
    public interface StoreKeeper {
        void keep(QueryO2OData data);
    }

    /** The store query for the item and seller of the page's data; the keeper gets the answer first. */
    public static void queryStore(NodeBundle nodeBundle, final RequestCallback callback, final StoreKeeper keeper) {
        ItemNode item = nodeBundle == null ? null : nodeBundle.itemNode;
        new QueryO2ORequestClient(item == null ? null : item.itemId, item == null ? null : item.sellerId, new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                keeper.keep((QueryO2OData) response);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Object error) {
                callback.onFailure(error);
            }

            @Override
            public void onSystemFailure(MtopResponse error) {
                callback.onSystemFailure(error);
            }
        }).execute();
    }

    @Override
    public int getViewModelType() {
        return ModuleTypes.T_O2O;
    }
}
