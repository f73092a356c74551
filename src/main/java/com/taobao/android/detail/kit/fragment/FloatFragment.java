/*
 * A bottom sheet added over the whole activity with a back-stack entry. Its mask and close button
 * both slide the sheet down and then pop that entry. Subclasses fill customContainer and implement
 * queryData, which the error view's retry calls again. The loading and error views are switched by
 * the show and dismiss methods, so only one of them shows at a time.
 */
package com.taobao.android.detail.kit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.taobao.android.detail.kit.R;

/**
 * A sheet over the lower part of the page: a close button, the subclass's content in customContainer,
 * a loading view and an error view whose retry queries again. A tap on the mask or the close button
 * moves the sheet down and removes it.
 */
public abstract class FloatFragment extends Fragment {
    /**
     * The duration shared by the fade and the slide.
     */
    private static final long ANIMATION_MS = 300;

    protected Context context;
    protected View llContainer;
    protected View tvClose;
    protected FrameLayout customContainer;
    private View loadingView;
    private View errorView;

    public static void startFragment(FragmentActivity activity, FloatFragment fragment) {
        // android.R.id.content puts the sheet above all of the activity's content. The back-stack
        // entry is what moveDown's popBackStack or the back key removes. Allowing state loss keeps
        // a commit made after the activity saved its state from throwing.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /** Loads the sheet's content. */
    public abstract void queryData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only here, so it is null before onCreate; TextListFloatFragment builds its views
        // with it from onCreateView, which runs later.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.detail_float_fragment, parent, false);
        llContainer = root.findViewById(R.id.detail_float_container);
        tvClose = root.findViewById(R.id.detail_float_close);
        customContainer = (FrameLayout) root.findViewById(R.id.detail_float_content);
        loadingView = root.findViewById(R.id.detail_float_loading);
        errorView = root.findViewById(R.id.detail_float_error);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveDown();
            }
        };
        // A tap anywhere on the root (the mask around the sheet) closes it.
        root.setOnClickListener(close);
        tvClose.setOnClickListener(close);
        // A clickable container consumes taps inside the sheet, so they do not reach the root's
        // listener and close it.
        llContainer.setClickable(true);
        root.findViewById(R.id.detail_float_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the error before querying again; whether loading shows is left to the
                // subclass's queryData.
                errorView.setVisibility(View.GONE);
                queryData();
            }
        });
        return root;
    }

    public void showLoading() {
        // Error first, so loading and error never show together.
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void dismissLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public void showErrorView() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /** Fades the view out. */
    protected void alphaUp(View view) {
        // Fades from opaque to transparent, and fillAfter holds it transparent; the view keeps its
        // place in the layout and still takes taps.
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(ANIMATION_MS);
        fade.setFillAfter(true);
        view.startAnimation(fade);
    }

    /** Slides the sheet down, then removes the fragment. */
    public void moveDown() {
        // Y goes from 0 to 1 times the container's own height, so the sheet ends just below where
        // it sat; fillAfter keeps it there until the pop.
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        slide.setDuration(ANIMATION_MS);
        slide.setFillAfter(true);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The fragment may already be gone when the 300 ms end (for example after the back
                // key), so the pop runs only while it is still attached.
                if (isAdded()) {
                    getFragmentManager().popBackStack();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        llContainer.startAnimation(slide);
    }
}
