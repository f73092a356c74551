/*
 * Builds the music category section and can fill it from the network. Both constructors create the
 * adapter and view through loadCategories. Only when the network flag is true does it send a
 * cacheable category request for the scene in the entry parameters, so the first constructor never
 * sends one. Successful results are filtered and passed to showCategories, and errors hide the
 * section. Tapping a category opens the category page through the router with the bean and the
 * entry parameters, then reports the click under the page name.
 */
package com.taobao.taopai.business.music.type;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.taobao.taopai.base.PagePresenter;
import com.taobao.taopai.business.bizrouter.BizRouterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.RouteUrls;
import com.taobao.taopai.material.bean.MusicCategoryBean;
import com.taobao.taopai.material.request.musicetype.MusicCategoryCallback;
import com.taobao.taopai.material.request.musicetype.MusicCategoryRequest;

import java.util.ArrayList;
import java.util.List;

import app.support.BizSceneMapper;
import app.support.Logger5;
import app.support.MusicReporter;
import app.support.RequestSender;

public class MusicCategoryPresenter extends PagePresenter {

    private MusicCategoryView categoryView; //音乐类目
    private MusicCategoryAdapter adapter;
    private TaopaiParams params;
    /**
     * Page name used when reporting a click. The four-argument constructor replaces this default.
     */
    private String pageName = "Page_VideoMusic";

    public MusicCategoryPresenter(Context context, TaopaiParams params) {
        super(context);
        this.params = params;
        // Passing false builds the view and adapter but sends no request, so the section stays
        // empty until showCategories is called from outside.
        loadCategories(false);
    }

    public MusicCategoryPresenter(Context context, TaopaiParams params, boolean isNetRequest, String pageName) {
        super(context);
        this.params = params;
        this.pageName = pageName;
        loadCategories(isNetRequest);
    }

    public void showCategories(List<MusicCategoryBean> musicCategories) {
        // Null or empty input hides the section and keeps any data set before.
        if (musicCategories == null || musicCategories.isEmpty()) {
            categoryView.setVisibility(View.GONE);
            return;
        }
        // The data must be set before VISIBLE is requested, because MusicCategoryView turns a
        // VISIBLE request into GONE while the adapter is empty.
        adapter.setData(musicCategories);
        categoryView.setVisibility(View.VISIBLE);
    }

    @Override
    public View getView() {
        return categoryView;
    }

    private void loadCategories(boolean isNetRequest) {
        // clickListener is a field initializer, so it is already set here: field initializers run
        // after super() and before the constructor body. getView and showCategories depend on the
        // two fields created here, so both constructors call this method.
        adapter = new MusicCategoryAdapter(clickListener);
        categoryView = new MusicCategoryView(context, adapter);

        if (isNetRequest) {
            RequestSender sender = new RequestSender();
            MusicCategoryCallback callback = new MusicCategoryCallback() {
                @Override
                public void onSuccess(List<MusicCategoryBean> musicCategories) {
                    List<MusicCategoryBean> beans = new ArrayList<>();
                    for (MusicCategoryBean bean : musicCategories) {
                        if (TextUtils.equals(bean.type, "category")
                                || (bean.type == null && !TextUtils.isEmpty(bean.logoUrl)
                                && !TextUtils.isEmpty(bean.name))) {  //保留类目类型，或无类型但有图标和名称的条目
                            beans.add(bean);
                        }
                    }
                    // If no bean passes the filter, the list is empty and showCategories hides the
                    // section.
                    showCategories(beans);
                }

                @Override
                public void onError(String errno, String errmsg) {
                    Logger5.error("MusicCategoryListPresenter", "request category, " + errno);
                    // A failed request hides the section instead of showing an empty grid.
                    categoryView.setVisibility(View.GONE);
                }
            };

            // The scene code is read from params.bizScene, so params must not be null when a
            // request is sent.
            MusicCategoryRequest request = new MusicCategoryRequest(BizSceneMapper.toCode(this.params.bizScene));
            request.setCacheable(true);
            sender.sendRequest(request, callback);
        }
    }

    private final OnCategoryClickListener clickListener = new OnCategoryClickListener() {
        @Override
        public void onCategoryClick(int position, MusicCategoryBean musicCategory) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("tp_music_category", musicCategory);
            bundle.putSerializable("taopai_enter_param", params);

            // Uses the same route and bundle keys as a song-list tap, but with a different tag.
            BizRouterManager.getInstance((Activity) context).openForResultWithTag(RouteUrls.MUSIC_CATEGORY,
                    bundle,
                    5,
                    "musicDetail");

            // The click is reported after the route call, under the page name chosen at
            // construction.
            MusicReporter.reportCategoryExposure(pageName, position, params, "Button-MusiClass", musicCategory);
        }
    };
}
