/*
 * Builds the settings screen. onCreateView inflates the layout and registers this fragment as the
 * click listener on each entry row, while the back button finishes the host activity. onClick
 * dispatches on the view id: most rows open a URL through Nav, and the logout button opens a
 * confirmation dialog; each branch also logs a click event under the "Page_settings" page. The
 * presenter is a new SettingsPresenter with this fragment as its view. A page event is logged when
 * the fragment becomes visible and again when it is hidden.
 */
package com.taobao.tphome.mine.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.liquid.baseui.BaseFragment;

import app.support.AppUrls;
import app.support.ConfirmDialog;

public class TPHSettingsFragment extends BaseFragment<SettingsPresenter,
        SettingsPresenter.SettingsView> implements View.OnClickListener, SettingsPresenter.SettingsView {

    /**
     * Returns a new fragment with no arguments set from the intent.
     */
    public static TPHSettingsFragment newInstance(Intent intent) {
        return new TPHSettingsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the fragment machinery,
        // not added to the container here.
        View view = inflater.inflate(R.layout.tph_settings_fragment,container,false);
        initViews(view);
        return view;
    }

    /**
     * 初始化界面主体view
     */
    private void initViews(View view) {
        // Every lookup is null-checked, so a layout that lacks one of these ids still inflates and
        // simply leaves that row unwired.
        View btBack = view.findViewById(R.id.tph_iv_share_page_btn_back);
        if (null != btBack){
            btBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips the call when the fragment is detached (null activity) or the activity
                    // is already finishing.
                    if (null != getActivity()&&(!getActivity().isFinishing())) {
                        getActivity().finish();
                    }
                }
            });
        }
        View qrCode = view.findViewById(R.id.rl_qr_container);
        if (null != qrCode){
            // All rows share this fragment as one listener, and onClick tells them apart by view
            // id, so a new row needs both a registration here and a branch there.
            qrCode.setOnClickListener(this);
        }
        View home = view.findViewById(R.id.rl_item_mant_address);
        if (null != home){
            home.setOnClickListener(this);
        }
        View msg = view.findViewById(R.id.rl_item_setting_feedback);

        if (null != msg){
            msg.setOnClickListener(this);
        }
        View setting = view.findViewById(R.id.rl_item_setting_account_security);
        if (null!=setting){
            setting.setOnClickListener(this);
        }
        View about = view.findViewById(R.id.rl_item_setting_about_us);
        if (null!=about){
            about.setOnClickListener(this);
        }
        View privacy = view.findViewById(R.id.rl_item_setting_privacy_protect);
        if (null!=privacy){
            privacy.setOnClickListener(this);
        }
        View logout = view.findViewById(R.id.logout_bt);
        if (null!=logout){
            logout.setOnClickListener(this);
        }
        // The feedback row's title comes from a string resource set in code rather than from the
        // layout.
        TextView feedback = (TextView) view.findViewById(R.id.tv_title_setting_feedback);
        if (null!=feedback){
            feedback.setText(R.string.title_feedback_str);
        }

    }

    @Override
    public SettingsPresenter createPresenter() {
        return new SettingsPresenter();
    }

    @Override
    public SettingsPresenter.SettingsView getUi() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // getContext is null once the fragment is detached; clicks in that state are ignored.
        if (null != v && null != getContext()) {
            int id = v.getId();
            if (id == R.id.rl_item_setting_about_us) {
                // Unlike the other rows, this target is a fixed URI instead of one from AppUrls.
                Nav.from(getContext()).toUri("app://m.app.example/aboutUs");
                EventTrackUtils.trackClickEvent("Page_settings","clickAboutUs",null);
            }else if (id == R.id.logout_bt) {
                // The click only opens the dialog; the click event below is logged whether or not
                // the user then confirms.
                showLogoutConfirmDialog();
                EventTrackUtils.trackClickEvent("Page_settings","clickLogout",null);

            } else if (id == R.id.rl_item_setting_feedback) {
                Nav.from(getContext()).toUri(AppUrls.getFeedbackUrl());
                EventTrackUtils.trackClickEvent("Page_settings","clickFeedback",null);
            } else if (id == R.id.rl_item_setting_account_security) {
                Nav.from(getContext()).toUri(AppUrls.getSignOffUrl());
                EventTrackUtils.trackClickEvent("Page_settings","clickAccountSecure",null);

            }else if (id == R.id.rl_item_mant_address) {
                Nav.from(getContext()).toUri(AppUrls.getReceiverAddressUrl());
                EventTrackUtils.trackClickEvent("Page_settings","clickAddress",null);

            }else if (id == R.id.rl_item_setting_privacy_protect) {
                Nav.from(getContext()).toUri(AppUrls.getPrivacyCenterUrl());
                EventTrackUtils.trackClickEvent("Page_settings","clickPrivacy",null);

            }else if (id == R.id.rl_qr_container) {
                Nav.from(getContext()).toUri(AppUrls.getMemberCodeUrl());
                EventTrackUtils.trackClickEvent("Page_settings","clickQRCode",null);
            }
        }
    }

    /**
     * 展示确认退出登陆的对话框
     */
    private void showLogoutConfirmDialog() {
        // Logout runs only inside the listener's onAction callback, so dismissing with the cancel
        // label leaves the user signed in.
        ConfirmDialog.showConfirmDialog(getContext(), getString(R.string.dialog_confirm_title),
                getString(R.string.implementation), getString(R.string.cancel), null, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onAction() {
                        LoginHelper.getInstance().logout();
                    }
                });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Paired with onSupportInvisible, which logs the same page name and id with false, so each
        // period on screen is logged as a start and an end.
        EventTrackUtils.trackPageEvent(getActivity(), "Page_settings", true, "b70743012");
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        EventTrackUtils.trackPageEvent(getActivity(), "Page_settings", false, "b70743012");
    }
}
