/*
 * Maps a music category to the type string and the extra key-value parameters attached to category
 * reports.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.taopai.material.bean.MusicCategoryBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 处理音乐类别相关业务。
 */
public class MusicCategoryHelper {

    public static String getCategoryType(MusicCategoryBean bean) {
        // TextUtils.equals tolerates a null type, which falls through to category; the bean itself
        // must be non-null.
        if (TextUtils.equals(bean.type, "collection")) {
            return "songlist";
        } else {
            return "category";
        }
    }

    /**
     * 构建音乐类别的额外参数。用于分片类可追加
     */
    public static Map<String, String> buildCategoryParams(MusicCategoryBean bean) {
        if (bean == null || bean.subCategories == null) {
            // Immutable empty map, so callers may read or copy it but not add to it.
            return Collections.emptyMap();
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("SonglistID", "" + bean.subCategories.vendorCategoryId);
            map.put("SonglistLibID", "" + bean.subCategories.relatedCollectionId);
            map.put("type", getCategoryType(bean));
            return map;
        }
    }
}
