/*
 * Feeds a ViewPager with one page per media item, each built as a PageViewItemLayout view, plus up
 * to two trailing extra pages: a supplied "last" view and a loading view. Each page view is its
 * own key object, and getItemPosition makes the pager rebuild all pages whenever the list or the
 * extra views change. Gesture, click and translation listeners and the shared label and flag maps
 * are handed to each page layout as it is created. When image options supply start rectangles, the
 * page at initialPosition gets an enter animation: animateEntry measures the laid-out view just
 * before drawing, and runEnterAnimation scales and moves it from that rectangle to full size.
 */
package com.taobao.android.community.imageviewer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import com.taobao.android.community.biz.imageviewer.data.ImgOptionEntity;
import com.taobao.tphome.imageviewer.core.data.MediaModel;
import com.taobao.android.community.imageviewer.view.PageViewItemLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @desc 通用的PagerAdapter
 */
public class CommonPagerAdapter extends PagerAdapter {
    /**
     * Page kinds keyed by a type string; createItemView compares MediaModel.getType() to VIDEO's
     * string ignoring case, so any other type, or null, takes the other branch.
     */
    public enum PageType {
        PIC("pic"),
        VIDEO("video");

        PageType(String type){
            this.type = type;
        }
        private String type;
    }

    private Context context;
    private List<MediaModel> mediaList;
    /**
     * Starts at -1 so the first setPrimaryItem call never matches its early-return check.
     */
    private int primaryPosition = -1;
    private View currentView;
    /**
     * Optional trailing pages; each one that is non-null adds one page to getPageCount.
     */
    private View loadingView;
    private View lastView;
    private boolean showLabel = true;
    private boolean initialized = true;
    private PageViewItemLayout.TranslationListener translationListener;
    private GestureDetector.SimpleOnGestureListener gestureListener;
    private ScaleGestureDetector.OnScaleGestureListener scaleGestureListener;
    private View.OnClickListener onItemClickListener;
    private boolean zoomEnabled = true;
    /**
     * The same two map instances are passed to every page layout this adapter creates; nothing in
     * this class fills them.
     */
    private HashMap<Integer, String> labels = new HashMap<>();
    private HashMap<Integer, Boolean> flags = new HashMap<>();
    private String pageTag;
    private boolean hasOptions = false;
    private ArrayList<ImgOptionEntity> options = new ArrayList<>();
    /**
     * Rectangle the enter animation starts from, set by setImageOptions and setSelectedPosition.
     */
    private int startTop;
    private int startLeft;
    private int startWidth;
    private int startHeight;
    private int selectedPosition;
    private int initialPosition;

    /**
     * Start offsets and scale factors computed in animateEntry and applied as the starting
     * transform in runEnterAnimation.
     */
    private int targetX;
    private int targetY;
    private float scaleX;
    private float scaleY;


    public CommonPagerAdapter(Context context, List<MediaModel> data){
        this.context = context;
        this.mediaList = data;
    }

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    public void setTranslationListener(PageViewItemLayout.TranslationListener listener) {
        this.translationListener = listener;
    }

    public void setScaleGestureListener(ScaleGestureDetector.OnScaleGestureListener listener){
        scaleGestureListener = listener;
    }

    public void setGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        gestureListener = listener;
    }

    public void setZoomEnabled(boolean value) {
        zoomEnabled = value;
    }

    public void setMediaList(List<MediaModel> mediaList){
        this.mediaList = mediaList;
        notifyDataSetChanged();
    }

    public void updateMediaList(List<MediaModel> mediaList,String pageTag) {
        this.mediaList = mediaList;
        this.pageTag = pageTag;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Example: with 5 media items and both extra views set, this returns 7; the last view sits at
     * index 5 and the loading view at 6. With only one extra view it returns 6, and that view
     * takes index 5.
     */
    public int getPageCount() {
        if(null != mediaList){
            if (lastView != null && loadingView != null){
                //预览更多和正在加载都有
                return mediaList.size() + 2;
            } else if (lastView == null && loadingView == null){
                //正常情况
                return mediaList.size();
            } else {
                //预览更多和正在加载二选一都有
                return mediaList.size() + 1;
            }
        }
        return 0;
    }

    /**
     * Runs each time the pager settles; repeat calls for the same position and view return early,
     * otherwise the new current view is told its position.
     */
    public void setPrimaryItem(ViewGroup container, int position, Object o) {
        super.setPrimaryItem(container, position, o);
        if(primaryPosition == position && currentView == o) return;
        primaryPosition = position;
        currentView = (View)o;
        if (currentView instanceof PageViewItemLayout)
        ((PageViewItemLayout) currentView).setCurrentItem(primaryPosition);
        initialized = false;
    }

    public boolean hasLoadingView(){
        return loadingView != null;
    }

    public boolean hasLastView(){
        return lastView != null;
    }

    /**
     * Index mediaList.size() goes to the last view if present, else to the loading view. Index
     * size()+1 exists only when both are set and then holds the loading view.
     */
    public Object instantiateItem(final ViewGroup container, int position) {
        Object object = null;

        if (position == mediaList.size()){
            if (lastView != null){
                lastView.setTag("LAST_VIEW");
                container.addView(lastView);
                object = lastView;
            } else if (loadingView != null){
                loadingView.setTag("LOADING_VIEW");
                container.addView(loadingView);
                object = loadingView;
            }
        } else if (position == mediaList.size() + 1){
            if (loadingView != null && lastView != null){
                loadingView.setTag("LOADING_VIEW");
                container.addView(loadingView);
                object = loadingView;
            }
        }
        // Any position not taken by an extra view is built as a media page.
        if (object == null) {
            object = createItemView(container,position);
        }
        return object;
    }

    @NonNull
    private Object createItemView(final ViewGroup container, int position) {

        final PageViewItemLayout itemLayout;
        final View itemView;
        Object object = null;

        // position must be a valid index into mediaList; a null entry returns null and adds no
        // view.
        MediaModel mediaModel = mediaList.get(position);
        if(null != mediaModel){
            String type = mediaModel.getType();
            if(PageType.VIDEO.type.equalsIgnoreCase(type)){
                itemLayout = new PageViewItemLayout(context);
                // The page count passed here is the total, including the extra pages.
                itemLayout.setData(mediaModel,primaryPosition,position,getPageCount(),type,labels,flags);
                itemLayout.setShowLabel(showLabel);
                itemLayout.initView();
                itemLayout.setTranslationListener(translationListener);
                itemLayout.setOnItemClickListener(onItemClickListener);
                itemLayout.setScaleGestureListener(scaleGestureListener);
                itemLayout.setSimpleOnGestureListener(gestureListener);
                itemView = itemLayout.getView();
                container.addView(itemView);
                object = itemView;
                // Only the page at initialPosition gets the entry animation, and animateEntry does
                // nothing once that animation has completed.
                if(position == initialPosition) animateEntry(itemLayout,itemView);

            }else{
                itemLayout = new PageViewItemLayout(context);
                itemLayout.setData(mediaModel,primaryPosition,position,getPageCount(),type,labels,flags);
                itemLayout.setShowLabel(showLabel);
                itemLayout.initView();
                itemLayout.setOnItemClickListener(onItemClickListener);
                itemLayout.setTranslationListener(translationListener);
                itemLayout.setScaleGestureListener(scaleGestureListener);
                itemLayout.setSimpleOnGestureListener(gestureListener);
                itemView = itemLayout.getView();
                container.addView(itemView);
                object = itemView;
                if(position == initialPosition) animateEntry(itemLayout,itemView);
            }

        }

        return object;
    }

    /**
     * Cleared only by the enter animation's end action; if runEnterAnimation returns early, that
     * action never runs and this stays true.
     */
    private boolean entryAnimationPending = true;

    private void animateEntry(final PageViewItemLayout layout, final View itemView) {

        if (!entryAnimationPending){
            return;
        } else {
            // Waiting for the pre-draw pass means layout has finished, so the bounds and sizes
            // read below are real values rather than zero.
            itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so the measurement and animation run only once for this view.
                    itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                    final int[] location = new int[2];
                    itemView.getLocationOnScreen(location);
                    String startInfo = "startX: "+startLeft+" startY: "+startTop+" startW: "+startWidth+" startH: "+startHeight;
                    String endInfo = "getRight: "+itemView.getRight()+" getLeft: "+itemView.getLeft()+" getTop: "+itemView.getTop()+" getBottom: "+itemView.getBottom();
                    String endWH = "getWidth: "+itemView.getWidth()+" getHeight: "+itemView.getHeight();

                    // Offset from the view's centre to the rectangle's centre. Example: startLeft
                    // 100, startWidth 200 and a view 1080 wide give 100 + 100 - 540 = -340. With
                    // startTop 300, startHeight 200, top 0 and bottom 1920, targetY is 400 - 960 =
                    // -560.
                    targetX = (int) (startLeft + startWidth /2.-(itemView.getRight() - itemView.getLeft()) /2 );
                    targetY = (int) (startTop + startHeight /2.-(itemView.getTop() + itemView.getBottom()) /2 );

                    scaleX = (float)startWidth/itemView.getWidth();
                    // Vertical scale divides by the layout's image height when it reports one, and
                    // by the whole view height when it reports 0. Example: startHeight 200 over an
                    // image height of 800 gives 0.25.
                    scaleY = (float)startHeight/(layout.getImgHeight() == 0 ? itemView.getHeight() : layout.getImgHeight());

                    runEnterAnimation(itemView, new Runnable() {
                        @Override
                        public void run() {
                            entryAnimationPending = false;
                        }
                    });

                    // Returning true lets this frame draw, already carrying the starting
                    // transform.
                    return true;
                }
            });
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return getPageCount();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-create every page after
        // notifyDataSetChanged, so pages reflect a new list or a changed extra view.
        return POSITION_NONE;
    }

    /**
     * Setting or clearing an extra view changes getPageCount, so the pager is notified.
     */
    public void setLoadingView(View view){
        this.loadingView = view;
        notifyDataSetChanged();
    }

    public void setLastView(View view){
        this.lastView = view;
        notifyDataSetChanged();
    }

    public boolean isCurrentZoomUp(){
        if(currentView instanceof PageViewItemLayout){
            return ((PageViewItemLayout)currentView).isZoomUp();
        }

        return false;
    }

    public PageViewItemLayout getCurrentItem() {
        if(currentView instanceof PageViewItemLayout){
            return (PageViewItemLayout)currentView;
        }
        return null;
    }

    /**
     * index also becomes the initial page. If it is out of range for a non-empty list, the
     * exception is caught and printed, and the previous start rectangle is kept.
     */
    public void setImageOptions(boolean hasOptions, ArrayList<ImgOptionEntity> list,int index) {
        this.hasOptions = hasOptions;
        this.options = list;
        this.initialPosition = index;

        if (list != null && !list.isEmpty()){
            try {
                ImgOptionEntity entity = list.get(index);
                startTop = entity.getTop();
                startLeft = entity.getLeft();
                startWidth = entity.getWidth();
                startHeight = entity.getHeight();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // An out-of-range selection leaves the start rectangle unchanged; an in-range one makes
        // the getters below report the selected page's rectangle.
        if (options != null && !options.isEmpty() && selectedPosition < options.size()){
            ImgOptionEntity entity = options.get(selectedPosition);
            startTop = entity.getTop();
            startLeft = entity.getLeft();
            startWidth = entity.getWidth();
            startHeight = entity.getHeight();
        }
    }

    /**
     * Scales and moves the item from its thumbnail size and location to full size,
     * while reporting the progress to the translation listener.
     */
    private void runEnterAnimation(final View itemView, final Runnable action) {

        // With no options there is no start rectangle, and below API 11 the view scale and
        // translation properties used here do not exist.
        if ((options == null || options.size() == 0) || Build.VERSION.SDK_INT < 11) {
            return;
        }

        // The transform is set before the first draw, so the first visible frame shows the item at
        // the rectangle's size and place.
        itemView.setPivotX((itemView.getRight()-itemView.getLeft())/2);
        itemView.setPivotY((itemView.getTop() + itemView.getBottom())/2);
        itemView.setScaleX(scaleX);
        itemView.setScaleY(scaleY);
        itemView.setTranslationX(targetX);
        itemView.setTranslationY(targetY);

        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // The view property animator starts on its own and returns scale to 1 and translation to 0
        // over 150 ms; its end action clears entryAnimationPending.
        itemView.animate().setDuration(150).
                scaleX(1).scaleY(1).
                translationX(0).translationY(0).
                setInterpolator(linearInterpolator).
                withEndAction(action);


        // Runs alongside the view animation for the same 150 ms and reports value/100 as progress
        // to the translation listener, reaching 1.0 at the end.
        ValueAnimator va = ValueAnimator.ofInt(100);
        va.setDuration(150);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                //实时更新progress提示
                translationListener.onSlideProgress((float) (value/100.0), (float) 0);
            }
        });
        va.start();
    }

    /**
     * These getters return the current start rectangle, which setSelectedPosition can replace
     * after the entry animation.
     */
    public int getStartTop() {
        return startTop;
    }

    public int getStartLeft() {
        return startLeft;
    }

    public int getStartWidth() {
        return startWidth;
    }

    public int getStartHeight() {
        return startHeight;
    }

    public PageViewItemLayout.TranslationListener getTranslationListener(){
        return translationListener;
    }
}
