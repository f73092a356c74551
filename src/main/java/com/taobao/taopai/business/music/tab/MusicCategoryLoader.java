/*
 * Fetches the music categories for a biz scene and sorts the reply into three groups for a
 * CategoryCallback: the id of the sticky entry, the collection entries and the remaining
 * displayable categories. The request goes out through RequestSender with this object as its
 * listener. Success and error both come back here and are forwarded to the callback given at
 * construction.
 */
package com.taobao.taopai.business.music.tab;

import android.text.TextUtils;

import com.taobao.taopai.material.bean.MusicCategoryBean;
import com.taobao.taopai.material.request.musicetype.MusicCategoryCallback;
import com.taobao.taopai.material.request.musicetype.MusicCategoryRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.support.BizSceneMapper;
import app.support.RequestSender;

class MusicCategoryLoader implements MusicCategoryCallback {

    private RequestSender sender;
    private CategoryCallback callback;

    public MusicCategoryLoader(CategoryCallback callback) {
        sender = new RequestSender();
        this.callback = callback;
    }

    public void loadCategories(String bizScene) {
        MusicCategoryRequest request = new MusicCategoryRequest(BizSceneMapper.toCode(bizScene));
        // Caching is switched off for every load, and a retry goes through the same path.
        request.setCacheable(false);
        sender.sendRequest(request, this);
    }

    @Override
    public void onSuccess(List<MusicCategoryBean> categories) {
        if (categories == null || categories.isEmpty()) {
            // A null or empty reply reports -1 as the id. MusicRecommendController.loadCategory
            // treats a negative id as nothing to request, so the recommend section only shows or
            // hides itself.
            callback.onCategoriesLoaded(-1, Collections.emptyList(), Collections.emptyList());
            return;
        }
        // Stays -1 when no sticky entry arrives. If several entries are sticky, the id of the last
        // one wins.
        int requestId = -1;
        List<MusicCategoryBean> categoryList = new ArrayList<>();
        List<MusicCategoryBean> songsList = new ArrayList<>();
        // "sticky" gives the recommend id, "collection" entries are song lists, the rest need a logo and a name
        for (MusicCategoryBean bean : categories) {
            if (TextUtils.equals(bean.type, "sticky")) {
                requestId = bean.id;
            } else if (TextUtils.equals(bean.type, "collection")) {
                songsList.add(bean);
            } else if (!TextUtils.isEmpty(bean.logoUrl) && !TextUtils.isEmpty(bean.name)) {
                categoryList.add(bean);
            }
        }
        callback.onCategoriesLoaded(requestId, songsList, categoryList);
    }

    @Override
    public void onError(String code, String message) {
        callback.onError(code, message);
    }

    public interface CategoryCallback {
        void onCategoriesLoaded(int requestId, List<MusicCategoryBean> songsList, List<MusicCategoryBean> categoryList);

        void onError(String code, String message);
    }
}
