// Stand-in for the image-search SDK's latest-photo bubble listener (com.etao.imagesearch.component.preview.DefaultPreviewListener).
package com.etao.imagesearch.component.preview;

public class DefaultPreviewListener {

    public void onClick(AlbumImageVO vo) {
    }

    public void onShow(AlbumImageVO vo) {
    }
}
