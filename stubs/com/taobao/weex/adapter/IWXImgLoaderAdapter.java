// Stand-in for the Weex SDK: the image loader the host registers with the engine.
package com.taobao.weex.adapter;

public interface IWXImgLoaderAdapter {
}
