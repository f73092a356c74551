/*
 * Integer codes for material categories, kept only in source; FUNNY_TEMPLATE sits at 101, apart
 * from the run 1 to 7.
 */
package com.taobao.taopai.material.params;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 素材分类
 */
@Retention(RetentionPolicy.SOURCE)
public @interface MaterialCategory {
    int FILTER = 1;
    int STICKER = 2;
    int MUSIC = 3;
    int NEW_STICKER = 4;//新动态贴纸
    int IMAGE_EDIT_STICKER = 5;//图内编辑用不同类型的资源
    int TEXT_IMAGE = 6;
    int VIDEO_TEMPLATE = 7;
    int FUNNY_TEMPLATE = 101;//搞怪模板
}
