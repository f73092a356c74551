/*
 * Opens a tapped avatar in the full-screen image viewer. The first element of the params list is
 * read as a JSON array, and the "image" string of that array's first object goes to the image
 * launcher with avatar options.
 */
package com.taobao.android.cmykit.event;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.utils.ImageViewerLauncher;

import java.util.List;

public class AvatarEventHandler extends AbstractEventHandler {

    @Override
    public void handleEvent(View view, String eventType, Object params, Object type, Object extra) {
        if(params instanceof List){
            List<Object> list = (List<Object>)params;
            if(list.isEmpty()) {return;}
            try {
                // A first element that is not a JSONArray throws here. The catch below only prints
                // it, so the tap does nothing.
                JSONArray logoArray = (JSONArray) ((List)params).get(0);
                String logo = "";
                if(logoArray.size() > 0 && logoArray.getJSONObject(0).containsKey("image")){
                    logo = logoArray.getJSONObject(0).getString("image");
                }
                // A missing key, an empty array or an empty string all leave logo empty, and the
                // viewer is skipped.
                if(TextUtils.isEmpty(logo)){
                    return;
                }
                ImageViewerLauncher.ImageViewerOptions imageViewerOptions=new ImageViewerLauncher.ImageViewerOptions("avatar");
                ImageViewerLauncher.openImage(AppContext2.getApplication(), logo, imageViewerOptions);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean shouldTrackClick() {
        return false;
    }
}
