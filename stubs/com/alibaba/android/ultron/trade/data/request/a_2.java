// Stand-in for the Ultron trade SDK's page request (com.alibaba.android.ultron.trade.data.request.a,
// obfuscated name): the parameters of a further page to query, and the model after local data
// changes.
package com.alibaba.android.ultron.trade.data.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.support.AbstractTradeModule;
import app.support.DataModel;

public class a_2 {

    private final Map<String, String> params = new HashMap<>();

    public a_2(Map<String, String> params) {
        this.params.putAll(params);
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** Takes merged data as the module's model. */
    public static void a(AbstractTradeModule module, DataModel dataModel, Context context, boolean resort) {
        module.setDataModel(dataModel);
    }
}
