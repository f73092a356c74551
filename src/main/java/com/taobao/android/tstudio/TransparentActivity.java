/*
 * Shows a full-screen, transparent overlay whose content depends on the integer type passed in
 * EXTRA_TYPE, and always adds a BoardTextView pinned to the bottom. The activity lives only while
 * visible: it finishes when restored from saved state and when stopped. It closes without an exit
 * animation and releases the AssistantManager singleton when destroyed.
 */
package com.taobao.android.tstudio;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.taobao.android.tstudio.assistant.AssistantManager;
import com.taobao.android.tstudio.assistant.base.BoardTextView;
import com.taobao.android.tstudio.assistant.base.TStuidoLayout;
import com.taobao.android.tstudio.assistant.base.WindowUtils;
import com.taobao.tphome.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 透明Activity
 */
public class TransparentActivity extends AppCompatActivity {

    public static final String EXTRA_TYPE = "extra_type";

    private int type;

    private ViewGroup container;

    /**
     * Source-retention holder of the values accepted in EXTRA_TYPE; only its int constants are
     * used.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int TYPE_UNKNOWN = -1;
        int TYPE_SWITCH = 1;
        int TYPE_DEVICE_STREAM = 2;
        int TYPE_RELATIVE_POSITION = 3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance closes at once instead of rebuilding its overlay.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        WindowUtils.setStatusBarColor(getWindow(), 0);
        WindowUtils.makeFullscreen(getWindow());

        setContentView(R.layout.uet_activity_transparent);
        container = (ViewGroup) findViewById(R.id.container);
        BoardTextView boardTextView = new BoardTextView(this);
        // A missing extra yields -1, which matches TYPE_UNKNOWN and takes the default branch.
        type = getIntent().getIntExtra(EXTRA_TYPE, -1);

        switch (type) {
            case Type.TYPE_SWITCH:
            case Type.TYPE_DEVICE_STREAM: {
                break;
            }
            case Type.TYPE_RELATIVE_POSITION: {
                container.addView(new TStuidoLayout(this));
                break;
            }
            // finish only schedules the close, so execution continues past the switch and still
            // adds the board view.
            default: {
                Toast.makeText(this, getString(R.string.uet_coming_soon), Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams)lp).gravity = Gravity.BOTTOM;
        container.addView(boardTextView, lp);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations makes the activity close without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AssistantManager.getInstance().release();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the foreground closes the activity, so it is not kept in the back stack while
        // hidden.
        finish();
    }

}
