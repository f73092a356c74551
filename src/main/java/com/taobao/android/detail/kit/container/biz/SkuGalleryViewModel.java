/*
 * Adapts a gallery container into an SKU picker. It hides the index view and indicator bar,
 * installs a horizontal layout manager that flings one page at a time, and pads every animated
 * smooth scroll by a fixed offset. switchToState collapses the gallery to its current item by
 * detaching the neighbouring views into a private Recycler, then re-expands it by attaching them
 * back from that Recycler. getViewHolder must run before switchToState, because it creates that
 * Recycler.
 */
package com.taobao.android.detail.kit.container.biz;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.taobao.android.detail.kit.container.ContainerViewHolder;
import com.taobao.android.detail.kit.subitem.SubItemConstants;
import com.taobao.android.detail.sdk.vmodel.main.SubItemModel;

import app.support.DeviceInfo2;

public class SkuGalleryViewModel extends GalleryViewModel {

    public static final int SKU_GALLERY_STATE_EXTEND = 101;

    public static final int SKU_GALLERY_STATE_SHRINK = 201;

    static final int MAGIC_SMOOTH_OFFSET = SubItemConstants.ITEM_SPACING - DeviceInfo2.toPx(7);
    /**
     * Holds the neighbour views scrapped by a shrink until the next extend attaches them again.
     */
    private RecyclerView.Recycler mRecycler;

    public SkuGalleryViewModel(Context context) {
        super(context);
    }


    @Override
    public ContainerViewHolder getViewHolder() {

        ContainerViewHolder containerViewHolder = super.getViewHolder();

        // Built from the gallery view that super.getViewHolder has just set up, so it must come
        // after that call.
        mRecycler = mGalleyView.new Recycler();

        return containerViewHolder;
    }

    @Override
    protected SkuUtils getUtils() {
        return new SkuUtils();
    }

    @Override
    protected void customContainerView(final RelativeLayout containerView) {
        mIndexView.setVisibility(View.GONE);
        if (mIndicatorBar != null) {
            mIndicatorBar.setVisibility(View.GONE);
        }
        mGalleyView.setTriggerOffset(0.15f);
        mGalleyView.setFlingFactor(0.25f);
        mGalleyView.setSinglePageFling(true);
        mGalleyView.addItemDecoration(new GalleryItemDecoration(mContext, 0));
        GalleryLayoutManager linearLayoutManager = new SkuLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mGalleyView.setLayoutManager(linearLayoutManager);

    }

    @Override
    public void bindModel(SubItemModel model) {
        super.bindModel(model);

        mIndexView.setVisibility(View.GONE);
        if (mIndicatorBar != null) {
            mIndicatorBar.setVisibility(View.GONE);
        }
    }

    /**
     * Any value other than the two state constants is ignored. For example, with current 0 and len
     * 3, a shrink scraps only position 1, because position -1 fails the bounds check.
     */
    public void switchToState(int state) {

        if (state != SKU_GALLERY_STATE_EXTEND && state != SKU_GALLERY_STATE_SHRINK) {
            return;
        }

        int current = mGalleyView.getCurrentPosition();
        int len = mMultiMediaModel.childModels.size();

        RecyclerView.LayoutManager linearLayoutManager = mGalleyView.getLayoutManager();
        if (state == SKU_GALLERY_STATE_SHRINK) {
            if (current - 1 >= 0) {
                View prevView = linearLayoutManager.findViewByPosition(current - 1);
                // The neighbour may not be laid out; in that case findViewByPosition gives null
                // and nothing is scrapped.
                if (prevView != null) {
                    linearLayoutManager.detachAndScrapView(prevView, mRecycler);
                }
            }
            if (current + 1 < len) {
                View nextView = linearLayoutManager.findViewByPosition(current + 1);
                if (nextView != null) {
                    linearLayoutManager.detachAndScrapView(nextView, mRecycler);
                }
            }
        } else if (state == SKU_GALLERY_STATE_EXTEND) {
            if (current - 1 >= 0) {
                // Takes the view back from mRecycler, where a previous shrink scrapped it, and
                // attaches it without a new layout pass.
                linearLayoutManager.attachView(mRecycler.getViewForPosition(current - 1));
            }
            if (current + 1 < len) {
                linearLayoutManager.attachView(mRecycler.getViewForPosition(current + 1));
            }
            // Empties the Recycler, so views from this cycle are not handed out again by a later
            // extend.
            mRecycler.clear();
        }
    }

    public class SkuUtils extends GalleryUtils {
        @Override
        public int getScrollDuration() {
            return DeviceInfo2.toPx(250);
        }

        @Override
        public int getSwitchDuration() {
            return DeviceInfo2.toPx(250);
        }
    }

    public class SkuLayoutManager extends GalleryLayoutManager {

        public SkuLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void startSmoothScroll(RecyclerView.SmoothScroller smoothScroller) {
            // Only the target position of the incoming scroller is kept; its own timing and
            // offsets are replaced by OffsetSmoothScroller.
            OffsetSmoothScroller offsetSmoothScroller = new OffsetSmoothScroller(SkuGalleryViewModel.this.mContext);
            offsetSmoothScroller.setLayoutManager(this);
            offsetSmoothScroller.setTargetPosition(smoothScroller.getTargetPosition());
            super.startSmoothScroll(offsetSmoothScroller);
        }
    }

    private class OffsetSmoothScroller extends LinearSmoothScroller {
        private LinearLayoutManager layoutManager;

        public OffsetSmoothScroller(Context context) {
            super(context);
        }

        public void setLayoutManager(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
            super.onTargetFound(targetView, state, action);
            // widen the animated scroll distance by MAGIC_SMOOTH_OFFSET in the scroll direction
            if (action.getDuration() > 0) {
                // With dx 300 the result is 300 plus the offset, and with -300 it is -300 minus
                // the offset, so the item overshoots in the direction of travel. A dx of 0 stays
                // 0.
                int dx = action.getDx();
                if (dx > 0) {
                    dx = dx + MAGIC_SMOOTH_OFFSET;
                } else if (dx < 0) {
                    dx = dx - MAGIC_SMOOTH_OFFSET;
                }
                action.setDx(dx);
            }

        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Relies on setLayoutManager having been called first, as SkuLayoutManager does before
            // starting the scroll; otherwise layoutManager is null.
            return layoutManager.computeScrollVectorForPosition(targetPosition);
        }
    }
}
