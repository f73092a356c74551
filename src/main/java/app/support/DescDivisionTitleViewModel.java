package app.support;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.core.model.viewmodel.desc.DescViewModel;

/**
 * A description division title: the title with its colours, the theme colour of its bar, an icon,
 * an action ("more") text and URL, a bottom padding in dp, and whether it shows in the simple
 * picture-and-text style.
 */
public class DescDivisionTitleViewModel extends DescViewModel {

    public String titleColor;
    public String bgColor;
    public String themeColor;
    public String paddingBottom;
    public String actionText;
    public String actionUrl;
    public String iconUrl;
    public boolean imageTextStyle;

    public DescDivisionTitleViewModel(JSONObject data) {
        super(data);
    }

    public DescDivisionTitleViewModel(ComponentModel component) {
        super(component);
    }

    @Override
    protected void parseData(JSONObject data) {
        title = data.getString("title");
        titleColor = data.getString("titleColor");
        bgColor = data.getString("bgColor");
        themeColor = data.getString("themeColor");
        paddingBottom = data.getString("paddingBottom");
        actionText = data.getString("actionText");
        actionUrl = data.getString("actionUrl");
        iconUrl = data.getString("iconUrl");
        imageTextStyle = data.getBooleanValue("imageTextStyle");
    }
}
