package app.support;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.params.CollectionParams;
import com.taobao.android.trade.event.EventCenter;

/**
 * Handles the "checkCollect" event: tells the detail page whether the item is collected, as the
 * page data's feature "ihomeCollect" records it ("true" or not).
 */
public class CheckCollectUltronSubscriber extends com.alibaba.android.ultron.event.n {

    @Override
    protected void a(com.alibaba.android.ultron.event.base.d event) {
        DetailCoreActivity activity = (DetailCoreActivity) ObjectUnwrapper.unwrap(event.a());
        JSONObject feature = activity.getNodeModel().nodeBundle.getRootData().getJSONObject("feature");
        boolean collected = feature != null && "true".equals(feature.getString("ihomeCollect"));
        EventCenter.post(activity,
                new CollectionParamHolder(collected ? CollectionParams.DONE : CollectionParams.NORMAL));
    }
}
