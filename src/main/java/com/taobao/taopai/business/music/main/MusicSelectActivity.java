/*
 * Hosts the music selection page by building a MusicSelectPresenter from the entry parameters and
 * the launching Intent, and it plays the page's open and exit animations. Back presses go to the
 * presenter, which sets the result and finishes. A result for request code 5 is either passed
 * straight up as this page's result or only updates the presenter's like-changed flag.
 */
package com.taobao.taopai.business.music.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.taobao.taopai.base.BasePresenterActivity;
import com.taobao.taopai.base.PagePresenter;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.common.model.TaopaiParams;

import app.support.ActivityStyle;

public class MusicSelectActivity extends BasePresenterActivity {

    @Override
    protected PagePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Sets the enter animation and gives the screen underneath no exit animation.
        overridePendingTransition(R.anim.taopai_activity_open_enter, 0);
        super.onCreate(savedInstanceState);
        ActivityStyle.apply(this);
    }

    /**
     * createPresenter delegates here; a subclass can override it to return a different
     * MusicSelectPresenter.
     */
    protected MusicSelectPresenter newPresenter() {
        return new MusicSelectPresenter(this, getTaopaiParams(), getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data is ignored completely, even one with RESULT_OK.
        if (data == null) {
            return;
        }
        if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful pick from the child screen is forwarded unchanged, and this screen
                // closes as well.
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                // On any other result code only the like flag is kept, and onBackClick reports it
                // later.
                boolean isLikeChanged = data.getBooleanExtra("like_change", false);
                ((MusicSelectPresenter)presenter).setLikeChanged(isLikeChanged);
            }
        }
    }

    @Override
    public void onBackPressed() {
        ((MusicSelectPresenter)presenter).onBackClick();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the exit animation applies to this closing transition.
        overridePendingTransition(0, R.anim.taopai_activity_open_exit);
    }


    private TaopaiParams getTaopaiParams() {
        // Parameters serialized under "taopai_enter_param" take priority; without them they are
        // built from the Intent's data Uri.
        TaopaiParams taopaiParams = (TaopaiParams) getIntent().getSerializableExtra("taopai_enter_param");
        if (taopaiParams == null) {
            Uri uri = getIntent().getData();
            return TaopaiParams.from(uri);
        }
        return taopaiParams;
    }
}
