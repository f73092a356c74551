/*
 * Opens the same sub-category page as MusicSubTypeActivity. It reads the "tp_music_category" extra
 * as a MusicCategoryBean and the TaopaiParams from the intent, then builds a MusicSubTypePresenter
 * from them. ActivityStyle is applied after the base onCreate.
 */
package com.taobao.taopai.business.music.subtype;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.taobao.taopai.base.BasePresenterActivity;
import com.taobao.taopai.base.PagePresenter;
import com.taobao.taopai.material.bean.MusicCategoryBean;

import app.support.ActivityStyle;

/**
 * 选择其他音乐的入口
 */
public class TPSelectOtherMusicActivity extends BasePresenterActivity {

    @Override
    protected PagePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStyle.apply(this);
    }

    protected MusicSubTypePresenter createPresenter() {
        return new MusicSubTypePresenter(this, getMusicCategory(), getTaopaiParams(getIntent()));
    }


    private MusicCategoryBean getMusicCategory() {
        // Returns null when the extra is absent.
        return (MusicCategoryBean) getIntent().getSerializableExtra("tp_music_category");
    }
    
}
