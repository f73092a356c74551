// Stand-in for the detail SDK's description image parameters (part P8's): the image URLs to show and the index to start at.
package com.taobao.android.detail.core.event.params;

import java.util.ArrayList;
import java.util.List;

public class DescShowParams {
    public int index;
    private List<String> imageUrls = new ArrayList<>();

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }
}
