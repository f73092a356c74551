package com.taobao.message.uibiz.mediaviewer.base;

/** Where the viewer's pictures come from: asked for more when the user reaches the last one. */
public interface IImageDetailModel {
    void loadMore();
}
