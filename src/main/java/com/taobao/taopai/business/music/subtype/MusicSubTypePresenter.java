/*
 * Drives the sub-category page. It creates a MusicSubTypeListPresenter for the given category and
 * wraps its view in a MusicSubTypeView titled with the category name. Create, resume, pause and
 * destroy are forwarded to the list presenter. Page tracking is resumed and paused with the page.
 * On back, the activity finishes with a "like_change" flag saying whether any like changed.
 */
package com.taobao.taopai.business.music.subtype;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taobao.taopai.base.PagePresenter;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.widget.MusicTitleView;
import com.taobao.taopai.business.ut.PageTracker;
import com.taobao.taopai.material.bean.MusicCategoryBean;

class MusicSubTypePresenter extends PagePresenter implements MusicTitleView.OnBackClickListener {


    private MusicSubTypeView subTypeView;
    private MusicSubTypeListPresenter listPresenter;
    private PageTracker tracker;
    private TaopaiParams params;

    public MusicSubTypePresenter(Context context, MusicCategoryBean category, TaopaiParams params) {
        super(context);
        init(category, params);
        // init runs first because initView2 needs listPresenter's view.
        initView2(category.name);
    }


    private void init(MusicCategoryBean category, TaopaiParams params) {
        this.params = params;
        listPresenter = new MusicSubTypeListPresenter(context, category, params);
        tracker = new PageTracker("Page_VideoClassMusic", "a211fk.12543974");
        // Null params finish the host activity, but the constructor still goes on to build the
        // view.
        if (params == null) {
            ((Activity) context).finish();
        }
    }

    private void initView2(String name) {
        subTypeView = new MusicSubTypeView(context, listPresenter.getView(), this);
        subTypeView.setTitle(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        listPresenter.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listPresenter.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        listPresenter.onPause();
        tracker.onActivityPause((Activity) context);
    }

    @Override
    public void onResume() {
        super.onResume();
        listPresenter.onResume();
        tracker.onActivityResume((Activity) context, params);
    }

    @Override
    public View getView() {
        return subTypeView;
    }

    @Override
    public void onBackClick() {
        Intent intent = new Intent();
        // The result code is RESULT_CANCELED in every case, so the caller learns of like changes
        // only from this extra.
        intent.putExtra("like_change", listPresenter.isLikeChanged());
        ((Activity) context).setResult(Activity.RESULT_CANCELED, intent);
        ((Activity) context).finish();
    }
}
