/*
 * Shows a static about page. onCreate sets the layout, wires the views and then styles the status
 * bar. Each view is looked up by id and configured only when found, so a layout that lacks one of
 * them simply skips that step. The back button closes the page, the version label is filled in,
 * and the two agreement rows open web pages through Nav. onResume and onPause report the page's
 * appear and disappear events under the same page name and spm value, so each visible period is
 * tracked as a matched pair.
 */
package com.taobao.tphome.mine.aboutus;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.tao.BaseActivity;
import com.taobao.uikit.feature.view.TTextView;

/**
 * <p>
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    /**
     * When this holds an IpChange, every method here hands its call to ipc$dispatch with a
     * signature string and its arguments, and skips its own body. While it is null the instanceof
     * check fails and the normal code runs.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Assigned in initViews. It stays null before onCreate and when the layout has no view with
     * that id.
     */
    private TTextView versionText = null;
    private ImageView backButton = null;

    /**
     * These are the rows that open the two agreement pages. They are assigned in initViews and
     * each gets a click listener only if found.
     */
    private View userAgreementView = null;
    private View privacyPolicyView = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews, because findViewById searches it.
        setContentView(R.layout.about_us_layout);

        initViews();
        initStatusBar();
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
        // Passing true marks the page as shown. onPause sends false with the same page name and
        // spm value, closing the pair.
        EventTrackUtils.trackPageEvent(this, "Page_settings_aboutus", true, "b72505969");
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        super.onPause();
        EventTrackUtils.trackPageEvent(this, "Page_settings_aboutus", false, "b72505969");
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }
        backButton = findViewById(R.id.top_back_button);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }
                    // finish ends only this activity, which returns the user to whatever lies
                    // beneath it in the task.
                    AboutUsActivity.this.finish();
                }
            });
        }

        versionText = findViewById(R.id.about_us_version_view);
        if (versionText != null) {
            // String concatenation turns whatever AppPackageInfo.e() returns into text after the
            // letter V, so a null result would appear as "Vnull".
            versionText.setText("V" + AppPackageInfo.e());
        }

        userAgreementView = findViewById(R.id.user_agreement);
        if (userAgreementView != null) {
            userAgreementView.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }
                    // Nav uses this activity as the context to open the agreement address. Opening
                    // it does not finish this page.
                    Nav.from(AboutUsActivity.this).toUri("https://terms.alicdn.com/legal-agreement/terms/suit_bu1_taobao/suit_bu1_taobao202101191025_15017.html");
                }
            });
        }

        privacyPolicyView = findViewById(R.id.privacy_policy);
        if (privacyPolicyView != null) {
            privacyPolicyView.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }
                    Nav.from(AboutUsActivity.this).toUri("https://terms.alicdn.com/legal-agreement/terms/suit_bu1_taobao/suit_bu1_taobao202101191412_38358.html");
                }
            });
        }

        TextView titleView = findViewById(R.id.tv_title);
        if (titleView != null) {
            // The title comes from a string resource, so the header in the layout shows this
            // page's own name.
            titleView.setText(R.string.about_us);
        }
    }

    private void initStatusBar() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.()V", new Object[]{this});
            return;
        }
        // The light status bar flag needs API 23 (M). On older versions both the flag and the
        // white colour are skipped, and the bar keeps its default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            // OR-ing keeps the flags already set on the decor view. The light flag draws dark
            // status icons, which stay readable on the white bar set next.
            int vis = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(vis);
            window.setStatusBarColor(Color.parseColor("#FFFFFF"));
        }
    }

}
