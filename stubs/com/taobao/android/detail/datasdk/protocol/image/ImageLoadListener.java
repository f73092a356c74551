// Stand-in for the detail SDK's image load listener (com.taobao.android.detail.datasdk.protocol.image): told how a picture's load ended.
package com.taobao.android.detail.datasdk.protocol.image;

public interface ImageLoadListener {

    void onSuccess(ImageLoadResult result);

    void onFailure(ImageLoadResult result);
}
