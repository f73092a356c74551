/*
 * Shows the audio-message fragment in a window pinned to the bottom edge and stretched to full
 * width, and reports its resume and pause to the shared tracker. The TaopaiParams parsed from the
 * launch intent's data URI are handed to the fragment through locate.
 */
package com.taobao.taopai.lite.audio;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;

import app.support.AudioRecordTracker;

import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.common.model.TaopaiParams;

public class AudioMessageOverlayActivity extends AppCompatActivity implements ObjectLocator<Void> {

    private TaopaiParams taopaiParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Touches outside the window do not dismiss it, so a recording or upload is not lost by a
        // stray tap.
        setFinishOnTouchOutside(false);

        // Parsed on every create, including recreation, so locate always has params once onCreate
        // has run.
        taopaiParams = TaopaiParams.from(getIntent().getData());

        getWindow().setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);

        // On recreation the fragment manager restores the existing fragment, so adding one again
        // would give two copies.
        if (null == savedInstanceState) {
            AudioMessageFragment fragment = new AudioMessageFragment();
            getSupportFragmentManager()
                .beginTransaction()
                .add(android.R.id.content, fragment)
                .commit()
            ;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AudioRecordTracker.TRACKER.onActivityResume(this, taopaiParams);
    }

    @Override
    protected void onPause() {
        AudioRecordTracker.TRACKER.onActivityPause(this);
        super.onPause();
    }

    @Override
    public <T> T locate(Void key, Class<T> type) {
        // Only TaopaiParams is served; the key is ignored and any other type returns null.
        return (TaopaiParams.class == type) ? type.cast(taopaiParams) : null;
    }
}
