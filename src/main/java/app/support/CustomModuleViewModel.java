package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The description's custom module (custom_module): its template component carries the module's data,
 * a picture, the link a tap opens and the tap's track key.
 */
public class CustomModuleViewModel extends DescModel {
    public String imageUrl;
    public String linkUrl;
    public String trackKey;

    public CustomModuleViewModel(ComponentModel component) {
        super(component);
        parseComponent();
    }

    @Override
    public void parse(JSONObject json) {
        imageUrl = json.getString("imageUrl");
        linkUrl = json.getString("linkUrl");
        trackKey = json.getString("trackKey");
    }

    @Override
    public boolean isInvalid() {
        return TextUtils.isEmpty(imageUrl);
    }
}
