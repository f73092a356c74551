package com.taobao.ugcvision.core.loader;

/**
 * Loads a script's materials; SrcType tells where an image's source is.
 */
public interface IMaterialLoader {

    enum SrcType {
        FILE
    }
}
