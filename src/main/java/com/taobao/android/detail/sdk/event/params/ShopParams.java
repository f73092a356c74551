package com.taobao.android.detail.sdk.event.params;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The pictures to open large: their URLs (shown and original), the one to start at, the tapped view,
 * and the texts and tips of each picture. The description holders set the start and the view under
 * their own names (index/startIndex, sourceView/view/anchorView, fromDesc/enabled).
 */
public class ShopParams {
    public ArrayList<String> imageUrls = new ArrayList<>();
    public ArrayList<String> originalUrls = new ArrayList<>();
    public HashMap<String, String> imageDescs = new HashMap<>();
    public HashMap<String, String> imageTips = new HashMap<>();
    public int index;
    public int startIndex;
    public View sourceView;
    public View view;
    public View anchorView;
    public boolean fromDesc;
    public boolean enabled;

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }
}
