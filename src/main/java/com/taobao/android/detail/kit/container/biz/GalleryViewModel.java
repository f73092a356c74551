/*
 * Turns a MultiMediaModel's children into gallery pages and shows them in a horizontal
 * RecyclerView that snaps page by page, with an "n/N" counter in the bottom-right corner.
 * bindModel fills mPages, and PageAdapter serves them by position, with each page supplying its
 * own holder. The pager's currentPosition is set when scrolling goes idle or reset on bind, and it
 * drives both the snap decisions and the counter. Parent utils and every life-cycle call are
 * passed down to each page.
 */
package com.taobao.android.detail.kit.container.biz;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.detail.kit.container.ContainerViewHolder;
import com.taobao.android.detail.kit.container.MultiMediaViewModel;
import com.taobao.android.detail.kit.container.SubItemViewModel;
import com.taobao.android.detail.kit.subitem.DivaBeautyViewModel;
import com.taobao.android.detail.kit.subitem.PanoramaViewModel;
import com.taobao.android.detail.sdk.vmodel.main.DivaBeautyModel;
import com.taobao.android.detail.sdk.vmodel.main.MultiMediaModel;
import com.taobao.android.detail.sdk.vmodel.main.PanoramaSubItemModel;
import com.taobao.android.detail.sdk.vmodel.main.SubItemModel;

import java.util.ArrayList;
import java.util.List;

import app.support.DeviceInfo2;

/**
 * The main-picture gallery's pages: a horizontal list that pages one page at a time, with an
 * "n/N" index. Each child model of the bound gallery model becomes the page that shows it
 * (panorama, beauty); the gallery hands its life-cycle and the parent's utils on to them.
 */
public class GalleryViewModel implements SubItemViewModel {

    /** Told when a gallery page is tapped. */
    public interface ClickCallback {
        void onClicked();
    }

    protected Context mContext;
    protected GalleryView mGalleyView;
    protected TextView mIndexView;
    /** A bar marking the current page; this gallery has none, a subclass may add one. */
    protected View mIndicatorBar;
    protected MultiMediaModel mMultiMediaModel;
    protected MultiMediaViewModel.ParentModelUtils mParentUtils;
    protected final List<SubItemViewModel> mPages = new ArrayList<>();

    private RelativeLayout mContainerView;
    private final PageAdapter mAdapter = new PageAdapter();

    public GalleryViewModel(Context context) {
        mContext = context;
    }

    @Override
    public ContainerViewHolder getViewHolder() {
        // The views are built only on the first call; later calls wrap the same container in a
        // fresh holder, so every holder returned shares one pager, adapter and counter.
        if (mContainerView == null) {
            mContainerView = new RelativeLayout(mContext);
            mGalleyView = new GalleryView(mContext, getUtils());
            mGalleyView.setLayoutManager(new GalleryLayoutManager(mContext));
            mGalleyView.setAdapter(mAdapter);
            mContainerView.addView(mGalleyView, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            mIndexView = new TextView(mContext);
            mIndexView.setTextColor(Color.WHITE);
            mIndexView.setBackgroundColor(0x66000000);
            mIndexView.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Pins the counter 12 dp in from the right and bottom edges, converted to px.
            params.setMargins(0, 0, DeviceInfo2.toPx(12), DeviceInfo2.toPx(12));
            mContainerView.addView(mIndexView, params);

            mGalleyView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // RecyclerView runs GalleryView's own onScrollStateChanged before its
                    // listeners, so by idle currentPosition already holds the settled page when
                    // the counter reads it.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        updateIndex();
                    }
                }
            });
            // Runs once, after the pager and counter are in the container, so a subclass may
            // restyle or add to either.
            customContainerView(mContainerView);
        }
        // ContainerViewHolder is abstract, hence the empty anonymous subclass; binding this model
        // lets the holder lead back to the gallery.
        ContainerViewHolder viewHolder = new ContainerViewHolder(mContainerView) {};
        viewHolder.bindViewModel(this);
        return viewHolder;
    }

    /** The durations the gallery's paging uses. */
    protected GalleryUtils getUtils() {
        return new GalleryUtils();
    }

    /** A subclass changes the gallery's views here, once they are made. */
    protected void customContainerView(RelativeLayout containerView) {
    }

    @Override
    public void reRenderViewHolder(ContainerViewHolder viewHolder) {
        mAdapter.notifyDataSetChanged();
        updateIndex();
    }

    /** Makes a page for each child model that a page shows; other children are left out. */
    @Override
    public void bindModel(SubItemModel model) {
        // Any other model is ignored, and the earlier pages, position and counter stay as they
        // were.
        if (!(model instanceof MultiMediaModel)) {
            return;
        }
        mMultiMediaModel = (MultiMediaModel) model;
        mPages.clear();
        // Only panorama and beauty children get a page: children [panorama, other, beauty] give
        // two pages and a counter of "1/2".
        for (SubItemModel child : mMultiMediaModel.childModels) {
            SubItemViewModel page = null;
            if (child instanceof PanoramaSubItemModel) {
                page = new PanoramaViewModel(mContext);
            } else if (child instanceof DivaBeautyModel) {
                page = new DivaBeautyViewModel(mContext);
            }
            if (page != null) {
                page.bindModel(child);
                // mParentUtils may still be null here; a later setParentModelUtils reaches these
                // pages too, so the two calls can come in either order.
                page.setParentModelUtils(mParentUtils);
                mPages.add(page);
            }
        }
        mAdapter.notifyDataSetChanged();
        if (mGalleyView != null) {
            // Reset directly so that the counter and the next snap start from the first page even
            // before any scroll settles.
            mGalleyView.currentPosition = 0;
            mGalleyView.scrollToPosition(0);
        }
        updateIndex();
    }

    @Override
    public void setParentModelUtils(MultiMediaViewModel.ParentModelUtils utils) {
        mParentUtils = utils;
        for (SubItemViewModel page : mPages) {
            page.setParentModelUtils(utils);
        }
    }

    private void updateIndex() {
        if (mIndexView == null) {
            return;
        }
        // Shows a 1-based index: position 2 of five pages reads "3/5", and with no pages the
        // counter is blank.
        int current = mGalleyView.getCurrentPosition();
        mIndexView.setText(mPages.isEmpty() ? "" : (current + 1) + "/" + mPages.size());
    }

    @Override
    public void willAppear() {
        // This and each life-cycle call below go to every page in mPages order; a page made by a
        // later bindModel does not get the calls made before it existed.
        for (SubItemViewModel page : mPages) {
            page.willAppear();
        }
    }

    @Override
    public void onAppeared() {
        for (SubItemViewModel page : mPages) {
            page.onAppeared();
        }
    }

    @Override
    public void willDisappear() {
        for (SubItemViewModel page : mPages) {
            page.willDisappear();
        }
    }

    @Override
    public void onDisappeared() {
        for (SubItemViewModel page : mPages) {
            page.onDisappeared();
        }
    }

    @Override
    public void onCreate() {
        for (SubItemViewModel page : mPages) {
            page.onCreate();
        }
    }

    @Override
    public void onResume() {
        for (SubItemViewModel page : mPages) {
            page.onResume();
        }
    }

    @Override
    public void onPause(boolean isAutoPlaying, boolean smoothToTop) {
        for (SubItemViewModel page : mPages) {
            page.onPause(isAutoPlaying, smoothToTop);
        }
    }

    @Override
    public void onDestroy() {
        for (SubItemViewModel page : mPages) {
            page.onDestroy();
        }
    }

    /** Each page makes its own holder, so a page's position is its view type. */
    private class PageAdapter extends RecyclerView.Adapter<ContainerViewHolder> {

        /**
         * Every position is its own view type, so RecyclerView never hands one page's holder to
         * another page.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public ContainerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType equals the position, so this asks that page to build its own holder.
            return mPages.get(viewType).getViewHolder();
        }

        @Override
        public void onBindViewHolder(ContainerViewHolder holder, int position) {
            mPages.get(position).reRenderViewHolder(holder);
        }

        @Override
        public int getItemCount() {
            return mPages.size();
        }
    }

    /** How long the gallery's paging takes, in ms. */
    public class GalleryUtils {

        /** The longest a page-to-page scroll after a drag or fling takes. */
        public int getScrollDuration() {
            return 300;
        }

        /** How long a switch to another page takes. */
        public int getSwitchDuration() {
            return 300;
        }
    }

    /** The gallery's horizontal layout. */
    public static class GalleryLayoutManager extends LinearLayoutManager {

        public GalleryLayoutManager(Context context) {
            super(context, HORIZONTAL, false);
        }
    }

    /** A gap of the given dp after each page. */
    public static class GalleryItemDecoration extends RecyclerView.ItemDecoration {

        private final int spacing;

        public GalleryItemDecoration(Context context, int spacingDp) {
            spacing = DeviceInfo2.toPx(spacingDp);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the right edge gets the gap, so the last page has one after it as well.
            outRect.set(0, 0, spacing, 0);
        }
    }

    /**
     * The pager: a drag past the trigger offset (a share of the page's width) moves to the next
     * page, a fling moves by its speed times the fling factor (one page at most when single-page
     * fling is on), and otherwise the current page settles back.
     */
    public static class GalleryView extends RecyclerView {

        /**
         * A share of the pager's width: with 0.25 on a 1000 px pager, a drag of more than 250 px
         * leaves the page.
         */
        private float triggerOffset = 0.25f;
        /**
         * Turns fling speed into pages: 10000 px/s × 0.15 / 1000 px gives 1.5, which rounds to two
         * pages.
         */
        private float flingFactor = 0.15f;
        private boolean singlePageFling;
        /**
         * The settled page, taken from the first fully visible item when scrolling stops or reset
         * by GalleryViewModel.bindModel; the snap decisions and the counter start from it.
         */
        private int currentPosition;
        private final GalleryUtils utils;

        public GalleryView(Context context, GalleryUtils utils) {
            super(context);
            this.utils = utils;
            // The helper reads triggerOffset, flingFactor and singlePageFling each time it runs,
            // so the setters take effect on the next gesture.
            new PageSnapHelper().attachToRecyclerView(this);
        }

        public void setTriggerOffset(float triggerOffset) {
            this.triggerOffset = triggerOffset;
        }

        public void setFlingFactor(float flingFactor) {
            this.flingFactor = flingFactor;
        }

        public void setSinglePageFling(boolean singlePageFling) {
            this.singlePageFling = singlePageFling;
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        @Override
        public void onScrollStateChanged(int state) {
            super.onScrollStateChanged(state);
            if (state == SCROLL_STATE_IDLE && getLayoutManager() instanceof LinearLayoutManager) {
                int position = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                // When no page is fully visible, the old position is kept.
                if (position != NO_POSITION) {
                    currentPosition = position;
                }
            }
        }

        private int clamp(int position) {
            int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
            // Keeps a target inside the pages: with 5 pages, 7 gives 4 and -1 gives 0; with no
            // adapter or no pages it gives 0.
            return Math.max(0, Math.min(count - 1, position));
        }

        private class PageSnapHelper extends LinearSnapHelper {

            @Override
            public View findSnapView(LayoutManager layoutManager) {
                View current = layoutManager.findViewByPosition(currentPosition);
                // Before the current page is laid out, or while the pager has no width,
                // LinearSnapHelper's own choice of the view nearest the centre is used.
                if (current == null || getWidth() == 0) {
                    return super.findSnapView(layoutManager);
                }
                // Negative when the page has been dragged left, toward the next page; positive
                // when dragged right, toward the previous page.
                int offset = current.getLeft() - getPaddingLeft();
                int target = currentPosition;
                if (offset < -getWidth() * triggerOffset) {
                    target = clamp(currentPosition + 1);
                } else if (offset > getWidth() * triggerOffset) {
                    target = clamp(currentPosition - 1);
                }
                View view = layoutManager.findViewByPosition(target);
                // If the neighbour is not laid out, the page settles back to the current one.
                return view != null ? view : current;
            }

            @Override
            public int findTargetSnapPosition(LayoutManager layoutManager, int velocityX, int velocityY) {
                // NO_POSITION leaves the snap to findSnapView once scrolling stops; velocityY is
                // never used.
                if (getWidth() == 0 || velocityX == 0) {
                    return NO_POSITION;
                }
                int pages = singlePageFling ? Integer.signum(velocityX)
                        : Math.round(velocityX * flingFactor / getWidth());
                // A slow fling that rounds to zero still moves one page in its direction: 2000
                // px/s × 0.15 / 1000 px is 0.3, which rounds to 0 and becomes 1.
                if (pages == 0) {
                    pages = Integer.signum(velocityX);
                }
                return clamp(currentPosition + pages);
            }

            @Override
            public int[] calculateDistanceToFinalSnap(LayoutManager layoutManager, View targetView) {
                // Lines the target's left edge up with the padding, rather than centring it as
                // LinearSnapHelper does.
                return new int[]{targetView.getLeft() - getPaddingLeft(), 0};
            }

            @Override
            protected android.support.v7.widget.LinearSmoothScroller createSnapScroller(final LayoutManager layoutManager) {
                return new android.support.v7.widget.LinearSmoothScroller(getContext()) {
                    @Override
                    protected void onTargetFound(View targetView, State state, Action action) {
                        int dx = calculateDistanceToFinalSnap(layoutManager, targetView)[0];
                        // Caps the snap at the scroll duration, 300 ms by default, however far the
                        // page must travel.
                        int time = Math.min(utils.getScrollDuration(), calculateTimeForDeceleration(Math.abs(dx)));
                        // A zero distance gives a time of 0, and LinearSmoothScroller rejects a
                        // duration below 1 when an interpolator is set, hence the floor of 1.
                        action.update(dx, 0, Math.max(1, time), mDecelerateInterpolator);
                    }
                };
            }
        }
    }
}
