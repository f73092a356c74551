package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The description's charity module (desc_charity): its template component carries it, a title, a
 * subtitle (HTML) and a picture.
 */
public class CharityViewModel extends DescModel {
    public String title;
    public String subtitle;
    public String imageUrl;

    public CharityViewModel(ComponentModel component) {
        super(component);
        parseComponent();
    }

    @Override
    public void parse(JSONObject json) {
        title = json.getString("title");
        subtitle = json.getString("subtitle");
        imageUrl = json.getString("imageUrl");
    }

    /** Missing without a picture. */
    @Override
    public boolean isInvalid() {
        return TextUtils.isEmpty(imageUrl);
    }
}
