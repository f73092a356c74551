/*
 * Plain data holder for an image layer: where its source comes from and whether the source path is
 * already complete.
 */
package com.taobao.ugcvision.core.script.models;

import com.taobao.ugcvision.core.loader.IMaterialLoader;

import java.io.Serializable;

/**
 * 图片模型
 */
public class ImageModel extends MediaModel implements Serializable {
    public String src;
    public IMaterialLoader.SrcType srcType = IMaterialLoader.SrcType.FILE;
    public boolean isFullPath = false;

    public ImageModel() {
    }
}
