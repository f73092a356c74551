/*
 * Reads a banner card loaded from a url: parse takes the url, turns the data and config objects
 * into string maps, and converts config's height from dp to pixels. isInvalid rejects a card that
 * has no url.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

import java.util.Map;

/**
 * 长描述 - 按 url 加载的卡片，附带 data 与 config 参数
 */
public class BannerComponent extends DescModel {

    public String url;
    public Map<String, String> data;
    public Map<String, String> config;
    public int height;

    public BannerComponent(ComponentModel com) {
        super(com);
    }

    @Override
    public void parse(JSONObject json) {
        if (json.containsKey("url")) {
            this.url = json.getString("url");
        }
        if (json.containsKey("data")) {
            // Each value becomes its String.valueOf text, so a number like 120 turns into "120"
            // and a null value turns into the text "null".
            this.data = JsonUtils.parseMap(json.getJSONObject("data"), new Parser() {
                @Override
                public String parse(Object target) {
                    return String.valueOf(target);
                }
            });
        }
        if (json.containsKey("config")) {
            this.config = JsonUtils.parseMap(json.getJSONObject("config"), new Parser() {
                @Override
                public String parse(Object target) {
                    return String.valueOf(target);
                }
            });
            // Height is set only when config is present, otherwise it stays 0. With height "120"
            // the result is dp2px(120). A missing or non-numeric height makes Integer.valueOf
            // throw, and the catch falls back to 100 dp.
            try {
                this.height = DisplayUtils3.dp2px(Integer.valueOf(config.get("height")).intValue());
            } catch (Throwable e) {
                // 高度解析失败时使用默认高度
                this.height = DisplayUtils3.dp2px(100);
            }
        }
    }

    @Override
    public boolean isInvalid() {
        return TextUtils.isEmpty(this.url);
    }
}
