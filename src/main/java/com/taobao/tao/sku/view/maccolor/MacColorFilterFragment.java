/*
 * A translucent, full-area panel that lists colour series as ColorSeriesModel items read from the
 * "allSeries" argument and reports item clicks to a listener. The listener must be set before the
 * view is created, because setRecyclerViewAdapter hands it to the adapter only once. Showing and
 * hiding is done by animation instead of removing the fragment: hideFragment animates out and,
 * when the panel animation ends, sets the backdrop GONE and clears dialogHasShow, while
 * showFragment makes it visible again. The host reads dialogHasShow through isDialogHasShow to
 * decide between showing and hiding. The VisibilityChangedListener is called at the start of each
 * transition: true on view creation and showFragment, false on hideFragment.
 */
package com.taobao.tao.sku.view.maccolor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.taobao.tao.sku.entity.model.ColorSeriesModel;

import java.util.ArrayList;
import java.util.List;

import tb.AnimationUtils;

/**
 * Mac-颜色分页
 * 色系筛选页面部分
 */
public class MacColorFilterFragment extends DialogFragment {

    /**
     * Backdrop view: a click on it closes the panel, and it is what becomes GONE once hidden.
     */
    private View llContainer;
    private RelativeLayout rlPanel;
    private RecyclerView recyclerView;
    /**
     * Read once when the adapter is built in onViewCreated; setting it later does not reach the
     * adapter.
     */
    private ColorFilterAdapter.ColorFilterItemClickListener filterItemClickLitener;

    private ColorFilterAdapter adapter;

    private List<ColorSeriesModel> colorSeriesList;

    /**
     * True from view creation or showFragment until the hide animation ends, so it still reads
     * true while hiding is in progress.
     */
    private boolean dialogHasShow;

    private VisibilityChangedListener visibilityChangedListener;


    /**
     * Puts the list under "allSeries", the key initData reads back; a fragment made with the plain
     * constructor has a null list.
     */
    public static MacColorFilterFragment newInstance(ArrayList<ColorSeriesModel> colorSeriesModels) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("allSeries", colorSeriesModels);
        MacColorFilterFragment fragment = new MacColorFilterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar and a translucent window, so the screen underneath shows around the panel.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
        initData();
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            colorSeriesList = arguments.getParcelableArrayList("allSeries");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(2131494149, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because the adapter and the click listener are attached to the
        // views it looks up.
        initView(view);
        setRecyclerViewAdapter();
        setViewListener();

        //  动画时长
        dialogHasShow = true;
        int duration = 300;
        // The backdrop and the panel animate together for the same 300 ms used by showFragment and
        // hideFragment.
        AnimationUtils.animateShow(llContainer, duration, null);
        AnimationUtils.animatePanelShow(rlPanel, duration, null);
        if (visibilityChangedListener != null) {
            visibilityChangedListener.onVisibilityChanged(true);
        }
    }

    private void initView(View view) {
        if (view == null) {
            return;
        }
        llContainer = view.findViewById(2131364357);
        rlPanel = (RelativeLayout) view.findViewById(2131365317);
        recyclerView = (RecyclerView) view.findViewById(2131364481);
    }

    private void setRecyclerViewAdapter() {
        adapter = new ColorFilterAdapter(getActivity(), colorSeriesList);
        adapter.setItemClickListener(filterItemClickLitener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void setViewListener() {
        llContainer.setOnClickListener(closeListener);
    }

    /**
     * The listener hears false immediately, while dialogHasShow is cleared only when the panel
     * animation ends.
     */
    public void hideFragment() {
        if (visibilityChangedListener != null) {
            visibilityChangedListener.onVisibilityChanged(false);
        }
        AnimationUtils.animateHide(llContainer,300, null);
        AnimationUtils.animatePanelHide(rlPanel,300, containerGoneListener);
    }

    public void showFragment() {
        if (visibilityChangedListener != null) {
            visibilityChangedListener.onVisibilityChanged(true);
        }
        // The view is made visible again before animating, because the end of the last hide left
        // it GONE.
        llContainer.setVisibility(View.VISIBLE);
        AnimationUtils.animateShow(llContainer, 300, null);
        AnimationUtils.animatePanelShow(rlPanel, 300, null);
        dialogHasShow = true;
    }

    /**
     * Tapping the backdrop hides the panel but keeps the fragment attached.
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideFragment();
        }
    };

    public void setColorFilterItemClickListener(ColorFilterAdapter.ColorFilterItemClickListener listener) {
        filterItemClickLitener = listener;
    }

    public void setVisibilityChangedListener(VisibilityChangedListener listener) {
        visibilityChangedListener = listener;
    }

    private Animation.AnimationListener containerGoneListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Runs only at the end of the panel hide, so the backdrop stops taking touches only
            // after the panel has finished animating.
            llContainer.setVisibility(View.GONE);
            dialogHasShow = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public boolean isDialogHasShow() {
        return dialogHasShow;
    }



    /**
     * Implemented by the host so it can react, for example by turning an arrow, as soon as a show
     * or hide starts.
     */
    public interface VisibilityChangedListener {
        void onVisibilityChanged(boolean visible);
    }
}
