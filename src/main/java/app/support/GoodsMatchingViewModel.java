package app.support;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The description's matching goods (desc_goods_matching): its template component lists them, a large
 * picture with its size and title, and the matching goods' thumbnails, each with its link; taps are
 * tracked under the module's track name and parameters.
 */
public class GoodsMatchingViewModel extends DescModel {

    /** One matching good's thumbnail and the link it opens. */
    public static class Thumb {
        public String imageUrl;
        public String link;
    }

    public String imageUrl;
    public int imageWidth;
    public int imageHeight;
    public String title;
    public List<Thumb> thumbs = new ArrayList<>();
    public String trackName;
    public Map<String, String> trackParams = new HashMap<>();

    public GoodsMatchingViewModel(ComponentModel component) {
        super(component);
        parseComponent();
    }

    @Override
    public void parse(JSONObject json) {
        imageUrl = json.getString("imageUrl");
        imageWidth = json.getIntValue("imageWidth");
        imageHeight = json.getIntValue("imageHeight");
        title = json.getString("title");
        trackName = json.getString("trackName");
        JSONArray items = json.getJSONArray("thumbs");
        if (items != null) {
            thumbs = items.toJavaList(Thumb.class);
        }
        JSONObject params = json.getJSONObject("trackParams");
        if (params != null) {
            for (String key : params.keySet()) {
                trackParams.put(key, params.getString(key));
            }
        }
    }
}
