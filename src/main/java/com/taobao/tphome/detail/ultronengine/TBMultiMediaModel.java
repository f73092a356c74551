package com.taobao.tphome.detail.ultronengine;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.b;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MultiMediaModel;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * Gallery model of an Ultron picGallery component: the picture urls its fields list under
 * "images", in order. The page's main-picture size plug-in, which may be null, is kept with them.
 */
public class TBMultiMediaModel extends MultiMediaModel {

    public final b dimenPlugin;

    public TBMultiMediaModel(IDMComponent component, b dimenPlugin) {
        this.dimenPlugin = dimenPlugin;
        JSONObject fields = component == null ? null : component.getFields();
        JSONArray list = fields == null ? null : fields.getJSONArray("images");
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            String url = list.getString(i);
            if (url != null && url.length() > 0) {
                images.add(url);
            }
        }
    }
}
