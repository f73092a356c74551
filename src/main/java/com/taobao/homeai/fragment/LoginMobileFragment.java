/*
 * Extends the mobile-number login screen with an agreement checkbox that gates the login button, a
 * customized action bar, and a one-item bottom menu for switching to another account. Tapping
 * either the checkbox image or its text flips mIsChecked and recomputes the button state through
 * the private checkSignInable(). The inherited checkSignInable(EditText) path is also overridden
 * so that it leaves the button disabled while the box is unticked. The agreement text carries a
 * clickable span that opens the terms page.
 */
package com.taobao.homeai.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.ui.AliUserMobileLoginFragment;
import com.ali.user.mobile.login.ui.RegProtocolDialog;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.ui.widget.BottomMenuFragment;
import com.ali.user.mobile.ui.widget.MenuItem;
import com.ali.user.mobile.ui.widget.MenuItemOnClickListener;
import com.alibaba.fastjson.JSON;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.R;
import com.taobao.homeai.dialog.IHomeRegProtocolDialog;

import java.util.ArrayList;
import java.util.List;

public class LoginMobileFragment extends AliUserMobileLoginFragment {

    private ImageView mUserAgreeCheck;

    private TextView  mUserAgreeText;

    /**
     * Starts false, so the login button stays disabled until the user ticks the agreement; only
     * the click listener in initViews toggles it.
     */
    private boolean   mIsChecked = false;

    /* (non-Javadoc)
     * @see com.ali.user.mobile.login.ui.AliUserMobileLoginFragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Action bar setup is wrapped so that any failure is only printed and does not abort
        // fragment creation.
        try{
            if(getSupportActionBar() != null){
                getSupportActionBar().setTitle(getString(2131757090));
                getSupportActionBar().setHomeAsUpIndicator(2131232273);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    /* (non-Javadoc)
     * @see com.ali.user.mobile.login.ui.AliUserMobileLoginFragment#initViews(android.view.View)
     */
    @Override
    public void initViews(View loginView) {
        super.initViews(loginView);
        mUserAgreeCheck = (ImageView) loginView.findViewById(R.id.user_mobile_agreement_checkbox);
        mUserAgreeText = (TextView) loginView.findViewById(R.id.user_mobile_agreement_text);
        // One listener is shared by the checkbox image and its label, so tapping either flips the
        // state, swaps the image resource and then recomputes the login button.
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mIsChecked) {
                    mUserAgreeCheck.setImageResource(2131232519);
                    mIsChecked = true;
                } else {
                    mUserAgreeCheck.setImageResource(2131232521);
                    mIsChecked = false;
                }

                checkSignInable();
            }
        };

        mUserAgreeCheck.setOnClickListener(onClickListener);
        mUserAgreeText.setOnClickListener(onClickListener);

        SpannableString spannableString = new SpannableString("我已阅读淘宝账号《用户授权协议》并允许授权");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#111111"));
                ds.setUnderlineText(true);//是否加下划线
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }

            @Override
            public void onClick(@NonNull View widget) {
                //跳转授权协议
                Nav.from(widget.getContext()).toUri("https://terms.alicdn.com/legal-agreement/terms/suit_bu1_taobao/suit_bu1_taobao201805231731_83368.html");
            }
        };
        // Indices 8 to 16, end exclusive, cover the bracketed agreement title from the opening 《
        // at index 8 through the closing 》 at index 15, so only that part is styled and clickable.
        spannableString.setSpan(clickableSpan, 8, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mUserAgreeText.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        mUserAgreeText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initMode() {
        // Each input field gets a normal typeface before the parent's initMode runs, and each
        // field is touched only if it is bound.
        if(mMobileET != null){
            mMobileET.setTypeface(null, Typeface.NORMAL);
            mMobileET.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        if(mSMSCodeET != null){
            mSMSCodeET.setTypeface(null, Typeface.NORMAL);
            mSMSCodeET.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        super.initMode();
    }

    /**
     * Enables the login button only when the agreement is ticked, a phone number is present and
     * the SMS code has at least four characters; for example, a ticked box with a filled number
     * and code "123" leaves the button disabled, while "1234" enables it.
     */
    private void checkSignInable() {
        if (!mIsChecked) {
            mLoginBtn.setEnabled(false);
            return;
        }

        //init verify is empty
        String mobile = mMobileET.getText().toString();
        // In history mode the number is read from mMobileTV instead of the edit field.
        if (this.isHistoryMode) {
            mobile = mMobileTV.getText().toString();
        }

        String smsCode = mSMSCodeET.getText().toString();

        boolean bUseSeconds = TextUtils.isEmpty(mobile) || TextUtils.isEmpty(smsCode) || smsCode.length() < 4;
        mLoginBtn.setEnabled(!bUseSeconds);
        // The shadow background is cleared after every check, whatever the result.
        mLoginBtnShadow.setBackgroundDrawable(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the registration entry on every resume, after the parent's onResume has run.
        if (mRegTV != null) {
            mRegTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void checkSignInable(EditText et) {
        // The parent decides from the field contents first; this override only narrows that result
        // by forcing the button off while the agreement is unticked.
        super.checkSignInable(et);
        if (!mIsChecked) {
            mLoginBtn.setEnabled(false);
        }
    }

    @Override
    public void showBottomMenu() {
        // Otherwise the call does nothing, so the menu appears only while the fragment is active
        // and visible.
        if (isActive() && isVisible()) {
            final BottomMenuFragment menuFragment = new BottomMenuFragment();
            List<MenuItem> menuItems = new ArrayList<MenuItem>();
            final MenuItem otherAccountItem = new MenuItem();
            otherAccountItem.setText(getString(2131755331));
            otherAccountItem.setMenuItemOnClickListener(new MenuItemOnClickListener(menuFragment, otherAccountItem) {
                @Override
                public void onClickMenuItem(View v, MenuItem menuItem) {
                    UserTrackAdapter.sendControlUT(LoginMobileFragment.this.getPageName(), "Button-ChooseOtherAccountLogin");
                    Intent intent = new Intent ();
                    intent.putExtra ("forceNormalMode", true);

                    // Only the source field of the current login parameters is carried over,
                    // serialized as JSON. Without a presenter or its parameters, the extra is
                    // omitted.
                    if (mMobileLoginPresenter != null && mMobileLoginPresenter.getLoginParam() != null) {
                        LoginParam loginParam = new LoginParam();
                        loginParam.source = mMobileLoginPresenter.getLoginParam().source;
                        intent.putExtra("PARAM_LOGIN_PARAM", JSON.toJSONString(loginParam));
                    }

                    mUserLoginActivity.gotoMobileLoginFragment(intent);
                }
            });
            menuItems.add(otherAccountItem);
            menuFragment.setMenuItems(menuItems);
            menuFragment.show(getFragmentManager(), getPageName());
        }
    }

    @Override
    public RegProtocolDialog getRegProtocolDialog() {
        // A new dialog instance is built on every call.
        return new IHomeRegProtocolDialog();
    }
}
