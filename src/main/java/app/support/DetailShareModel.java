/*
 * Share data for the detail page: a share type plus an optional scene and string parameters read
 * from a fields JSON object.
 */
package app.support;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.viewmodel.main.TitleViewModel;

import java.util.HashMap;
import java.util.Map;

public class DetailShareModel extends BaseDetailModel{

    public TitleViewModel.ShareType shareType;

    public String scene;

    public Map<String,String> params;

    public DetailShareModel () {
    }

    public DetailShareModel (TitleViewModel.ShareType shareType) {
        this.shareType = shareType;
    }

    /**
     * fields must be non-null; a missing detailShareScene leaves scene null.
     */
    public DetailShareModel (TitleViewModel.ShareType shareType, JSONObject fields) {
        this.shareType = shareType;
        scene = fields.getString("detailShareScene");
        JSONObject temp = fields.getJSONObject("detailShareParams");
        // params stays null when detailShareParams is absent, rather than becoming an empty map.
        if (temp != null) {
            params = new HashMap<>();
            for (Map.Entry<String, Object> entry : temp.entrySet()) {
                // String.valueOf turns every value into text, so a null value becomes the string
                // "null".
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    @Override
    public Object getParam() {
        return null;
    }


}
