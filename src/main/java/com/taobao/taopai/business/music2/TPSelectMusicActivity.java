/*
 * Hosts the music selection page. The presenter is a MusicSelectPresenter built from the Taopai
 * parameters and the launch intent, and back presses are handed to it. A successful result for
 * request code 5 is passed straight through as this activity's own result.
 */
package com.taobao.taopai.business.music2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import app.support.ActivityStyle;
import com.taobao.taopai.base.BasePresenterActivity;
import com.taobao.taopai.base.PagePresenter;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.main.MusicSelectPresenter;

public class TPSelectMusicActivity extends BasePresenterActivity {

    @Override
    protected PagePresenter createPresenter() {
        return createMusicPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStyle.apply(this);
    }

    protected MusicSelectPresenter createMusicPresenter() {
        return new MusicSelectPresenter(this, getTaopaiParams(), getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data is ignored, even for request 5.
        if (data == null) return;
        if (resultCode == Activity.RESULT_OK && requestCode == 5) {
            // Forwards the same Intent unchanged, then closes this page.
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The cast holds as long as createPresenter returns what createMusicPresenter builds.
        // super.onBackPressed is never called, so back handling is left entirely to the presenter.
        MusicSelectPresenter musicSelectPresenter = (MusicSelectPresenter)presenter;
        musicSelectPresenter.onBackClick();
    }

    private TaopaiParams getTaopaiParams() {
        // The serialized extra wins, and the intent's data URI is parsed only when that extra is
        // absent.
        TaopaiParams taopaiParams = (TaopaiParams)getIntent().getSerializableExtra("taopai_enter_param");
        if (taopaiParams == null) {
            taopaiParams = TaopaiParams.from(getIntent().getData());
        }
        return taopaiParams;
    }

}
