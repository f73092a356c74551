/*
 * Shows a brief welcome screen with custom enter and exit animations, then closes its host
 * activity 900 ms after the enter animation ends. Back presses are swallowed meanwhile, and a
 * main-looper Handler carries the delayed finish, whose pending callbacks are dropped in
 * onDestroy.
 */
package com.taobao.homeai.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.router.annotation.RouterRule;
import com.taobao.tao.log.TLog;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

@RouterRule("ihome://m.ihome.com/loginwelcome")
public class LoginWelcomeFragment extends SupportFragment {

    private static final String TAG = "LoginWelcomeFragment";
    private Handler mHandler = new Handler(Looper.getMainLooper());
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(2131493449,container,false);

        TLog.loge(TAG, "onCreateView");
        return view;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        fragmentAnimator.setEnter(com.taobao.homeai.R.anim.login_welcome_enter);
        fragmentAnimator.setExit(com.taobao.homeai.R.anim.login_welcome_exit);
        // Pop transitions are set to 0, meaning no animation resource.
        fragmentAnimator.setPopEnter(0);
        fragmentAnimator.setPopExit(0);
        return fragmentAnimator;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Close the hosting activity shortly after the welcome animation finishes
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may already be gone when this runs. A failing finish is reported as
                // a tracking event rather than thrown.
                if(getActivity() != null) {
                    try {
                        getActivity().finish();
                    } catch (Throwable e) {
                        EventTrackUtils.trackCustomEvent("Welcome", "finish_error",null);
                    }
                }
            }
        },900);
    }

    @Override
    public boolean onBackPressedSupport() {
        Log.e(TAG,"onBackPressedSupport");
        // Returning true consumes back, so the user cannot leave before the timed finish.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending finish so it cannot run after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
