package app.support;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.desc.BaseViewModel;

/**
 * A division title of the description (desc_division_title): its text, an icon-font glyph by its hex
 * code, and a large picture with its link.
 */
public class IconTitleViewModel extends BaseViewModel {

    public String title;
    public String iconCode;
    public String imageUrl;
    public String link;

    public IconTitleViewModel(ComponentModel componentModel) {
        super(componentModel);
    }

    @Override
    public void parseData(JSONObject data) {
        title = data.getString("title");
        iconCode = data.getString("iconCode");
        imageUrl = data.getString("imageUrl");
        link = data.getString("link");
    }

    @Override
    public int getViewModelType() {
        return 35009;
    }
}
