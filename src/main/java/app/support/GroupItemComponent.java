/*
 * Horizontal-scroll card with no fields of its own. It is never invalid, and its key reflects its
 * children.
 */
package app.support;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * 长描述 - 横划卡片
 */
public class GroupItemComponent extends DescModel {

    public GroupItemComponent(ComponentModel com) {
        super(com);
    }

    @Override
    public void parse(JSONObject json) {
        // DO NOTHING
    }

    @Override
    public boolean isInvalid() {
        return false;
    }

    @Override
    public String getKey() {
        // Joins the own key, the first child's key and the child count. For example, key g with
        // first child c1 and three children gives g_c1_3.
        if (this.children.size() > 0) {
            return this.key + "_" + this.children.get(0).key + "_" + this.children.size();
        }
        return this.key;
    }
}
