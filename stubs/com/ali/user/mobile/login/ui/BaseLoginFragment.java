// Stand-in for the user SDK's login fragment base (com.ali.user.mobile.login.ui.BaseLoginFragment): inflates the SDK's layout by name, then runs initViews and initMode.
package com.ali.user.mobile.login.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ali.user.mobile.model.LoginParam;
import com.alibaba.fastjson.JSON;

public abstract class BaseLoginFragment extends Fragment {

    public UserLoginActivity mUserLoginActivity;

    protected abstract String getLayoutName();

    public abstract String getPageName();

    public void initViews(View view) {
    }

    public void initMode() {
    }

    public void showBottomMenu() {
    }

    protected LoginParam loginParamFromArguments() {
        Bundle args = getArguments();
        String json = args == null ? null : args.getString("PARAM_LOGIN_PARAM");
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, LoginParam.class);
    }

    protected int id(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    protected <T extends View> T find(View root, String name) {
        return (T) root.findViewById(id(name));
    }

    public ActionBar getSupportActionBar() {
        if (getActivity() instanceof AppCompatActivity) {
            return ((AppCompatActivity) getActivity()).getSupportActionBar();
        }
        return null;
    }

    public boolean isActive() {
        return isAdded() && !isDetached() && !isRemoving() && getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getActivity() instanceof UserLoginActivity) {
            mUserLoginActivity = (UserLoginActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = getResources().getIdentifier(getLayoutName(), "layout", getContext().getPackageName());
        View view = inflater.inflate(layout, container, false);
        initViews(view);
        initMode();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, android.view.MenuInflater inflater) {
        menu.add(0, 1, 0, "...").setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == 1) {
            showBottomMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
