/*
 * Customizes an inherited login screen. On creation it titles the action bar with the dynamic SMS
 * login string and sets a custom back arrow. Before the inherited mode setup it resets the account
 * and password fields to a normal typeface, and on every resume it hides the registration view.
 * Its bottom menu offers a single option that switches to password login, passing a flag that
 * forces normal mode and, when available, the presenter's login source as JSON.
 */
package com.taobao.homeai.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.ui.AliUserLoginFragment;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.ui.widget.BottomMenuFragment;
import com.ali.user.mobile.ui.widget.MenuItem;
import com.ali.user.mobile.ui.widget.MenuItemOnClickListener;
import com.alibaba.fastjson.JSON;
import com.taobao.homeai.R;

import java.util.ArrayList;
import java.util.List;

public class LoginCustomFragment extends AliUserLoginFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Action bar setup is wrapped so that any Throwable only prints a stack trace and creation
        // continues.
        try{
            if(getSupportActionBar() !=null){
                getSupportActionBar().setTitle(getString(R.string.usertrack_dynamicsms_login));
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.uitracker_homeai_taobao_back);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }

    }


    @Override
    public void initMode() {
        // Both field setups run before super.initMode(), and each is skipped when its field is
        // null.
        if(mAccountET !=null){
            // A null typeface with NORMAL style gives the default typeface without bold or italic.
            mAccountET.setTypeface(null, Typeface.NORMAL);
            mAccountET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {}

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {}

                @Override
                public void afterTextChanged(Editable s) {}
            });
        }

        if(mPasswordET !=null){
            mPasswordET.setTypeface(null, Typeface.NORMAL);
            mPasswordET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {}

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {}

                @Override
                public void afterTextChanged(Editable s) {}
            });
        }

        super.initMode();
    }


    /**
     * 初始化视图
     */
    @Override
    public void initViews(View view) {

        super.initViews(view);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume rather than once, so the registration view is hidden again each
        // time the fragment returns to the foreground.
        if (mRegTV != null) {
            mRegTV.setVisibility(View.GONE);
        }
    }

    //底部菜单
    @Override
    public void showBottomMenu() {

        // No dialog is shown unless the fragment is both active and visible.
        if (!isActive() || !isVisible()) {
            return;
        }
        BottomMenuFragment optDialog = new BottomMenuFragment();
        List<MenuItem> menuItemList = new ArrayList<MenuItem>();
        MenuItem menuItem = new MenuItem();
        menuItem.setText(getString(R.string.aliuser_login_other_account));
        // The listener is built with the dialog and the item it belongs to.
        menuItem.setMenuItemOnClickListener(new MenuItemOnClickListener(optDialog, menuItem) {
            @Override
            public void onClickMenuItem(View clickedView, MenuItem menuItem) {
                UserTrackAdapter.sendControlUT(getPageName(), "Button-ChooseOtherAccountLogin");
                Intent mIntent = new Intent();
                mIntent.putExtra("forceNormalMode", true);
                // Only the source field is copied into a fresh LoginParam; when the presenter or
                // its parameter is null, the intent carries just the forceNormalMode flag.
                if (mUserLoginPresenter != null && mUserLoginPresenter.getLoginParam() != null) {
                    LoginParam param = new LoginParam();
                    param.source = mUserLoginPresenter.getLoginParam().source;
                    mIntent.putExtra("PARAM_LOGIN_PARAM", JSON.toJSONString(param));
                }
                mUserLoginActivity.gotoPwdLoginFragment(mIntent);
            }
        });
        menuItemList.add(menuItem);
        optDialog.setMenuItems(menuItemList);
        // The page name doubles as the dialog's fragment tag.
        optDialog.show(getFragmentManager(), getPageName());

    }


}
