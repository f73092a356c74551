package com.taobao.android.detail.sdk.vmodel.desc;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

import java.util.ArrayList;

/**
 * A description picture (ImageDescHolder2): its URL and size, and the overlays and hot areas laid
 * over it, which are its child components.
 */
public class ImageDescViewModel extends DescViewModel {

    public String imageUrl;
    public int width;
    public int height;

    public ImageDescViewModel(ComponentModel componentModel) {
        super(componentModel);
    }

    /**
     * Missing keys leave the URL null and the sizes 0.
     */
    @Override
    public void parseData(JSONObject data) {
        imageUrl = data.getString("imageUrl");
        width = data.getIntValue("width");
        height = data.getIntValue("height");
    }

    /** The children that are description models; others are left out. */
    public ArrayList<DescViewModel> getChildren() {
        ArrayList<DescViewModel> list = new ArrayList<>();
        for (BaseViewModel child : children) {
            if (child instanceof DescViewModel) {
                list.add((DescViewModel) child);
            }
        }
        return list;
    }

    /** The code names no type for this model, and no factory builds it. */
    @Override
    public int getViewModelType() {
        return 0;
    }
}
