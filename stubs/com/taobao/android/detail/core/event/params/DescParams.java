// Stand-in for the detail SDK's description picture parameters, as the quality module fills them:
// the pictures to show large, their texts and categories, the one tapped and its view.
package com.taobao.android.detail.core.event.params;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DescParams {
    public boolean enableDownload;
    public List<String> imageUrls = new ArrayList<>();
    public List<String> originalUrls = new ArrayList<>();
    public Map<String, String> descMap = new HashMap<>();
    public Map<String, String> categoryMap = new HashMap<>();
    public int index;
    public View anchorView;

    /** The same request as the picture viewer's parameters. */
    public DescShowParams toShowParams() {
        DescShowParams params = new DescShowParams();
        params.index = index;
        params.fromDesc = true;
        params.clickedView = anchorView;
        params.rawUrls = originalUrls;
        params.setImageUrls(imageUrls);
        return params;
    }
}
