/*
 * Shows a VesselView in a full-screen, untitled, transparent dialog, and keeps the URL or data,
 * the listeners and the loading and downgrade settings in fields until the view exists. Each
 * setter and load method stores its value and also forwards it at once if the view is already
 * built. onCreateView builds the view, applies the stored settings through registerListener, then
 * loads the URL or, failing that, the data. The dialog slides up when it appears and slides down
 * before dismissing, and lifecycle calls are passed on to the view while the Weex navigation-bar
 * setter is installed on resume and cleared on destroy.
 */
package com.taobao.tao.sku.view.maccolor.vessel;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.taobao.taobao.R;
import com.taobao.vessel.VesselView;
import com.taobao.vessel.BottomBarCallback;
import com.taobao.vessel.base.VesselBaseView;
import com.taobao.vessel.utils.VesselType;
import com.taobao.vessel.utils.VesselTypeResolver;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;

import java.util.Map;

import tb.ActivityNavBarSetter;
import tb.NavigatorProvider;
import app.support.VesselLoadListener;
import tb.VesselScrollListener;
import app.support.VesselViewCallback;

/**
 *  sku大模板弹出层
 */

public class SkuFullScreenVesselFragment extends DialogFragment {
    /**
     * Root view inflated in onCreateView; moveUp and moveDown animate it, so they need
     * onCreateView to have run first.
     */
    private ViewGroup mContentView;
    private ActivityNavBarSetter mNavigatorBarSetter;
    private VesselLoadListener mOnLoadListener;
    protected VesselViewCallback mViewCallback;
    private VesselScrollListener mScrollViewListener;
    protected VesselBaseView.EventCallback mEventCallback;
    protected String mUri = null;
    protected Object mVesselParams;
    protected VesselType mVesselType;
    protected boolean mIsShowloading;
    protected VesselView mVesselView;
    protected String mVesselData;
    protected String mDowngradeUrl = null;
    protected boolean mDowngradeEnable = true;

    public static final String TAG = VesselView.class.getSimpleName();



    public static SkuFullScreenVesselFragment newInstance() {
        SkuFullScreenVesselFragment instance = new SkuFullScreenVesselFragment();
        return instance;
    }

    /**
     * Adds the listener to the process-wide BottomBarCallback singleton; onDestroy calls
     * removeListener on the same singleton.
     */
    public static SkuFullScreenVesselFragment newInstance(BottomBarCallback.Listener listener) {
        SkuFullScreenVesselFragment instance = new SkuFullScreenVesselFragment();
        BottomBarCallback.getInstance().addListener(listener);
        return instance;
    }

    /**
     * 页面跳转
     */
    public void loadUrl(String url) {
        this.loadUrl(url, null);
    }

    /**
     * 页面跳转
     */
    public void loadUrl(String url, Object params) {
        loadUrl(null, url, params);
    }

    /**
     * 页面跳转
     */
    public void loadUrl(VesselType type, String url, Object params) {
        // A null type is replaced by one detected from the URL, so loadUrl(url) and loadUrl(url,
        // params) always store a detected type.
        this.mVesselType = type;
        if (mVesselType == null) {
            mVesselType = VesselTypeResolver.detectType(url);
        }
        this.mUri = url;
        this.mVesselParams = params;
        // Before onCreateView has built the view, only the fields are set, and onCreateView loads
        // them later.
        if (null != mVesselView) {
            mVesselView.loadUrl(type, mUri, mVesselParams);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // The title feature is requested before super.onActivityCreated, because DialogFragment
        // sets the dialog's content there, and Android rejects feature requests after content is
        // added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // ColorDrawable(0) is fully transparent, and with MATCH_PARENT in both directions the
        // dialog fills the screen with no frame behind it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContentView = (ViewGroup) inflater.inflate(R.layout.activity_sku_full_screen_vessel, null);
        // An existing VesselView is kept, so settings applied to it before the view was recreated
        // still hold.
        if (mVesselView == null) {
            mVesselView = new VesselView(this.getActivity());
        }
        if (mViewCallback != null) {
            mVesselView.setVesselViewCallback(mViewCallback);
        }
        // Weex is the default only when neither loadUrl nor loadData has set a type.
        if (mVesselType == null) {
            mVesselType = VesselType.Weex;
        }
        // Listeners are attached before loading starts, so the load listener can see this load.
        registerListener();
        try {
            // A non-empty URL wins over data, and a previous URL still wins even after a later
            // loadData call, since loadData never clears mUri.
            if (!TextUtils.isEmpty(mUri)) {
                mVesselView.loadUrl(mVesselType, mUri, mVesselParams);
            } else {
                mVesselView.loadData(mVesselType, mVesselData);
            }
        } catch (Throwable t) {
            // Any Throwable from loading hands mUri to the navigator instead; for a data-only load
            // mUri is null at this point.
            NavigatorProvider.getInstance().navigateTo(this.getContext(), mUri, null);
        }
        if (mContentView !=null && mVesselView !=null){
            mContentView.addView(mVesselView);
        }

        return mContentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The content slides up from one own height below to its place while the vessel view fades
        // in, each over 300 ms.
        moveUp();
        alphaDown(mVesselView);
        moveUp();
        // Without Weex support the error is logged and the hosting activity is finished.
        if (!WXEnvironment.isSupport()) {
            Log.e(TAG, "WXEnvironment.isSupport() == false");
            getActivity().finish();
        }
    }

    /**
     * Only non-null listeners are copied onto the view, while the loading flag, downgrade flag and
     * downgrade URL are applied every time.
     */
    private void registerListener() {

        if (mVesselView != null) {
            if (mOnLoadListener != null) {
                mVesselView.setOnLoadListener(mOnLoadListener);
            }
            if (mViewCallback != null) {
                mVesselView.setVesselViewCallback(mViewCallback);
            }
            if (mScrollViewListener != null) {
                mVesselView.setOnScrollViewListener(mScrollViewListener);
            }
            if (null != mEventCallback) {
                mVesselView.setEventCallback(mEventCallback);
            }
            mVesselView.setShowLoading(mIsShowloading);
            mVesselView.setDowngradeEnable(mDowngradeEnable);
            mVesselView.setDowngradeUrl(mDowngradeUrl);
        }
    }

    /**
     * Drops only this fragment's references; nothing is unset on the VesselView itself.
     */
    private void removeAllListeners() {
        mOnLoadListener = null;
        mViewCallback = null;
        mScrollViewListener = null;
        mEventCallback = null;
    }

    public void setDowngradeUrl(String downgradeUrl) {
        this.mDowngradeUrl = downgradeUrl;
        if (mVesselView != null) {
            mVesselView.setDowngradeUrl(downgradeUrl);
        }
    }

    public void loadData(VesselType type, String data) {
        loadData(type, data, (Map) null);
    }

    /**
     * The map reaches the view only when it already exists; it is not stored, so the later load in
     * onCreateView uses the two-argument loadData without it.
     */
    public void loadData(VesselType type, String data, Map map) {
        this.mVesselType = type;
        this.mVesselData = data;
        if (null != mVesselView) {
            mVesselView.loadData(type, data, map);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mVesselView != null) {
            mVesselView.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The setter is created once, then installed in the global WXSDKEngine slot on every
        // resume.
        if (mNavigatorBarSetter == null) {
            mNavigatorBarSetter = new ActivityNavBarSetter(this.getActivity());
        }
        WXSDKEngine.setActivityNavBarSetter(mNavigatorBarSetter);

        if (mVesselView != null) {
            mVesselView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVesselView != null) {
            mVesselView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mVesselView != null) {
            mVesselView.setVisibility(View.GONE);
            mVesselView.removeAllViews();
            mVesselView.onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeAllListeners();
        BottomBarCallback.getInstance().removeListener();
        // Clears the global slot whenever it holds any ActivityNavBarSetter, not only the one this
        // fragment installed.
        if (WXSDKEngine.getActivityNavBarSetter() != null && WXSDKEngine.getActivityNavBarSetter() instanceof ActivityNavBarSetter) {
            WXSDKEngine.setActivityNavBarSetter(null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public VesselView getVesselView() {
        return mVesselView;
    }

    public void setOnLoadListener(VesselLoadListener l) {
        mOnLoadListener = l;
        if (mVesselView != null) {
            mVesselView.setOnLoadListener(l);
        }
    }

    public void setScrollViewListener(VesselScrollListener listener) {
        mScrollViewListener = listener;
        if (mVesselView != null) {
            mVesselView.setOnScrollViewListener(mScrollViewListener);
        }
    }

    public void setVesselCallback(VesselViewCallback vc) {
        mViewCallback = vc;
        if (mVesselView != null) {
            mVesselView.setVesselViewCallback(mViewCallback);
        }
    }

    public void setEventCallback(VesselBaseView.EventCallback eventCallback) {
        mEventCallback = eventCallback;
        if (mVesselView != null) {
            mVesselView.setEventCallback(eventCallback);
        }
    }

    public void setIsLoading(boolean isLoading) {
        mIsShowloading = isLoading;
        if (mVesselView != null) {
            mVesselView.setShowLoading(isLoading);
        }
    }

    public void setDowngradeEable(boolean isDowngrade) {
        mDowngradeEnable = isDowngrade;
        if (mVesselView != null) {
            mVesselView.setDowngradeEnable(mDowngradeEnable);
        }
    }


    /**
     * Fades the vessel view out and slides the content down together; the dismiss itself happens
     * when the slide ends, 300 ms later.
     */
    public void disappear() {
        alphaUp(mVesselView);
        moveDown();
    }

    /**
     * Runs from alpha 0 to 1, so the view fades in over 300 ms.
     */
    public void alphaDown(View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        view.startAnimation(alphaAnimation);
    }

    /**
     * Runs from alpha 1 to 0, so the view fades out over 300 ms.
     */
    public void alphaUp(View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300);
        view.startAnimation(alphaAnimation);
    }

    protected void moveUp() {

        // With RELATIVE_TO_SELF, a Y value of 1 means one full height of the content view, so the
        // slide starts just below its final place.
        TranslateAnimation translateAnimation3 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, (float) 0,
                Animation.RELATIVE_TO_SELF, (float) 0,
                Animation.RELATIVE_TO_SELF, (float) 1,
                Animation.RELATIVE_TO_SELF, (float) 0);
        translateAnimation3.setDuration(300);
        mContentView.startAnimation(translateAnimation3);
    }


    protected void moveDown() {
        TranslateAnimation translateAnimation3 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, (float) 0,
                Animation.RELATIVE_TO_SELF, (float) 0,
                Animation.RELATIVE_TO_SELF, (float) 0,
                Animation.RELATIVE_TO_SELF, (float) 1);
        translateAnimation3.setDuration(300);
        // Fill-after keeps the content at the bottom after the slide, so it does not jump back
        // before dismiss runs.
        translateAnimation3.setFillAfter(true);

        translateAnimation3.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissing from the end callback lets the exit slide finish first.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mContentView.startAnimation(translateAnimation3);
    }
}
