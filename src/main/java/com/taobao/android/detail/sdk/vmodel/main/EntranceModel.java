package com.taobao.android.detail.sdk.vmodel.main;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.node.ResourceNode;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;

import app.support.ComponentViewModel;

/**
 * The promotion entrance row (entrance): its title, sub title and level, the icons on each side (an image, or
 * icon-font text by their type: 0 image, 1 and 2 font), the background and close icon, and the promotion's
 * coloured texts ("memos"), from the module's fields.
 */
public class EntranceModel extends ComponentViewModel {

    public String title;
    public String subtitle;
    public String level;
    public String leftIcon;
    public int leftIconType;
    public String rightIcon;
    public int rightIconType;
    public String backgroundImage;
    public String closeIcon;
    public ArrayList<ResourceNode.SalePromotion.Memo> memos = new ArrayList<>();

    public EntranceModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        read(fields());
    }

    public EntranceModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        read(fields());
    }

    private void read(JSONObject fields) {
        title = fields.getString("title");
        subtitle = fields.getString("subtitle");
        level = fields.getString("level");
        leftIcon = fields.getString("leftIcon");
        leftIconType = fields.getIntValue("leftIconType");
        rightIcon = fields.getString("rightIcon");
        rightIconType = fields.getIntValue("rightIconType");
        backgroundImage = fields.getString("backgroundImage");
        closeIcon = fields.getString("closeIcon");
        JSONArray entries = fields.getJSONArray("memos");
        if (entries != null) {
            for (int i = 0; i < entries.size(); i++) {
                memos.add(new ResourceNode.SalePromotion.Memo(entries.getJSONObject(i)));
            }
        }
    }

    /** A row shows when it has a title or promotion texts. */
    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(title) || !memos.isEmpty();
    }
}
