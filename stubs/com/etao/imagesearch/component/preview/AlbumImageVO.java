// Stand-in for the image-search SDK's album photo (com.etao.imagesearch.component.preview.AlbumImageVO).
package com.etao.imagesearch.component.preview;

import android.net.Uri;

public class AlbumImageVO {

    public Uri imgUri;
    public String imgFilePath;
    private int orientation;

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
