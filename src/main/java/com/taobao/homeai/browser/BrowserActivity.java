package com.taobao.homeai.browser;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.homeai.browser.fragment.WebFragment;

/**
 * Activity that shows one web page, the url of its intent data, in a WebFragment. Back goes back
 * in the page's history before it closes the activity.
 */
public class BrowserActivity extends AppCompatActivity {

    private WebFragment webFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);

        String url = getIntent() != null && getIntent().getData() != null ? getIntent().getData().toString() : null;
        webFragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(WebFragment.URL, url);
        args.putBoolean(BrowserConstants.INTENT_KEY_ALWAYS_POP, getIntent() != null
                && getIntent().getBooleanExtra(BrowserConstants.INTENT_KEY_ALWAYS_POP, false));
        webFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(container.getId(), webFragment).commit();
    }

    @Override
    public void onBackPressed() {
        if (webFragment != null && webFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
