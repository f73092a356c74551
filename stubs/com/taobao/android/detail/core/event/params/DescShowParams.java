// Stand-in for the detail SDK's description image parameters: the image URLs to show and the index to start at.
package com.taobao.android.detail.core.event.params;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DescShowParams {
    public int index;
    public boolean fromDesc;
    public View clickedView;
    /** The tapped pictures' URLs as given, beside the sized ones shown. */
    public List<String> rawUrls = new ArrayList<>();
    private List<String> imageUrls = new ArrayList<>();

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }
}
