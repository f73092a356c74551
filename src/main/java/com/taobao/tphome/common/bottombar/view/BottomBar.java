/*
 * Builds a bottom tab bar: a vertical layout holding one horizontal row of equal-width tabs, with
 * selection, red dots, a remote background and slide-in or slide-out visibility. Tabs are appended
 * with addItem, which wires each tab's debounced click into tabClick; tabClick asks the
 * OnTabSelectedListener and only then moves the selection through setSelectTab. mCurrentPosition
 * and mTabs are the state shared by the selection and red-dot methods, and tab indices in mTabs
 * match tab positions because both come from append order. Each method first checks the static
 * $ipChange; when it is set, the call is forwarded to it by signature string instead of running
 * the local body.
 */
package com.taobao.tphome.common.bottombar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.utils.RedDotManager;
import com.taobao.tphome.common.bottombar.maintab.MainTabModel;

import app.support.ImageEvent;
import app.support.ImageEventListener;
import app.support.ImageFailEvent;
import app.support.ImageSuccessEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomBar extends LinearLayout {
    /**
     * When non-null, every method here hands its arguments to this object's ipc$dispatch and
     * returns its result instead of running the local code.
     */
    public static transient volatile IpChange $ipChange;
    public static final int DIVIDER_COLOR = Color.parseColor("#000000");
    /**
     * Holds the most recently initialised bar; init assigns it, so it is null until the first
     * instance is constructed.
     */
    private static BottomBar bottomBar;
    private static final int TRANSLATE_DURATION_MILLIS = 200;
    /**
     * Index into mTabs of the selected tab; it starts at 0, so setSelectTab expects tab 0 to exist
     * before the first change.
     */
    private int mCurrentPosition;
    private final Interpolator mInterpolator;
    private OnTabSelectedListener mListener;
    private MainTabModel mMainTabModel;
    private Paint mPaint;
    /**
     * Kept in the same order as mTabLayout's children, so list index equals the position that
     * addItem gave each tab.
     */
    private List<BottomBarTab> mTabs;
    private LinearLayout mTabLayout;
    /**
     * One LayoutParams instance shared by every tab added through addItem.
     */
    private LinearLayout.LayoutParams mTabParams;
    /**
     * Mirrors the requested visibility; toggle sets it before any deferred animation runs, not
     * when the animation ends.
     */
    private boolean mVisible;

    public interface OnTabSelectedListener {
        void onTabReselected(BottomBarTab bottomBarTab, int i);

        /**
         * Receives the tab, its new position and the previously selected position; a true result
         * makes the bar select the tab, and false leaves the selection unchanged.
         */
        boolean onTabSelected(BottomBarTab bottomBarTab, int i, int i2);
    }

    public static BottomBar getInstance() {
        final IpChange change = $ipChange;
        // Returns the static instance recorded by the latest init, which can be null if no bar was
        // built yet.
        return (change == null || !(change instanceof IpChange)) ? bottomBar : (BottomBar) change.ipc$dispatch("getInstance.()Lcom/taobao/tphome/common/bottombar/view/BottomBar;", new Object[0]);
    }

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.mPaint = new Paint(1);
        this.mInterpolator = new AccelerateDecelerateInterpolator();
        this.mVisible = true;
        this.mTabs = new ArrayList();
        // Runs last so the fields set above, such as mTabs, already exist when init registers this
        // bar as the static instance.
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        final IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            this.mPaint.setColor(DIVIDER_COLOR);
            this.mPaint.setAlpha(15);
            // Orientation 1 is vertical for the outer bar; the inner tab row below uses 0, which
            // is horizontal.
            setOrientation(1);
            this.mTabLayout = new LinearLayout(context);
            this.mTabLayout.setBackgroundColor(0);
            this.mTabLayout.setOrientation(0);
            this.mTabLayout.setClipToPadding(false);
            this.mTabLayout.setClipChildren(false);
            // -1 is MATCH_PARENT for both width and height, so the tab row fills the bar.
            addView(this.mTabLayout, new LinearLayout.LayoutParams(-1, -1));
            int tabHeight = (int) getResources().getDimension(R.dimen.tab_height);
            // Width 0 combined with weight 1 splits the row's width equally among all tabs, e.g.
            // four tabs on a 1080 px row get 270 px each.
            this.mTabParams = new LinearLayout.LayoutParams(0, tabHeight);
            this.mTabParams.weight = 1.0f;
            // 80 is Gravity.BOTTOM, pinning each tab to the bottom of the row.
            this.mTabParams.gravity = 80;
            setClipChildren(false);
            setClipToPadding(false);
            bottomBar = this;
            return;
        }
        change.ipc$dispatch("init.(Landroid/content/Context;Landroid/util/AttributeSet;)V", new Object[]{this, context, attrs});
    }

    /**
     * Starts an asynchronous image load for the URL and, on success, applies the image as the tab
     * row's background; an empty or null URL does nothing.
     */
    private void setCustomBackground(String url) {
        final IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            if (!TextUtils.isEmpty(url)) {
                com.taobao.phenix.intf.b.h().a(getContext()).a(url).succListener(new ImageEventListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public boolean onHappen(ImageEvent imageEvent) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            return onSuccess((ImageSuccessEvent) imageEvent);
                        }
                        return ((Boolean) ipChange.ipc$dispatch("onHappen.(Ltb/dod;)Z", new Object[]{this, imageEvent})).booleanValue();
                    }

                    public boolean onSuccess(ImageSuccessEvent event) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            return ((Boolean) ipChange.ipc$dispatch("a.(Ltb/dog;)Z", new Object[]{this, event})).booleanValue();
                        } else if (!(event.getDrawable() == null || event.isIntermediate())) {
                            BitmapDrawable drawable = event.getDrawable();
                            BottomBar.this.setCustomBackgroundInternal(drawable);
                        }
                        return true;
                    }
                }).failListener(new ImageEventListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public boolean onHappen(ImageEvent imageEvent) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            return onFail((ImageFailEvent) imageEvent);
                        }
                        return ((Boolean) ipChange.ipc$dispatch("onHappen.(Ltb/dod;)Z", new Object[]{this, imageEvent})).booleanValue();
                    }

                    // A failed load is swallowed: the current background stays as it was and the
                    // event is reported as handled.
                    public boolean onFail(ImageFailEvent failEvent) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            return true;
                        }
                        return ((Boolean) ipChange.ipc$dispatch("a.(Ltb/dnz;)Z", new Object[]{this, failEvent})).booleanValue();
                    }
                }).fetch();
                return;
            }
            return;
        }
        change.ipc$dispatch("setCustomBackground.(Ljava/lang/String;)V", new Object[]{this, url});
    }

    /**
     * Uses setBackgroundDrawable below API 16, where setBackground does not exist.
     */
    private void setCustomBackgroundInternal(Drawable drawable) {
        final IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            if (Build.VERSION.SDK_INT < 16) {
                this.mTabLayout.setBackgroundDrawable(drawable);
            } else {
                this.mTabLayout.setBackground(drawable);
            }
        } else {
            change.ipc$dispatch("setCustomBackgroundInternal.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, drawable});
        }
    }

    /** Ignores clicks that follow the previous handled click within TIME_INTERVAL milliseconds. */
    public abstract class DebouncedClickListener implements View.OnClickListener {
        public static transient volatile IpChange $ipChange;
        public static final int TIME_INTERVAL = 300;
        /**
         * Starts at 0, so the first click is always handled.
         */
        private long lastClickTime = 0;

        public abstract void onDebouncedClick(View view);

        public DebouncedClickListener() {
        }

        @Override
        public final void onClick(View v) {
            final IpChange change = $ipChange;
            if (change == null || !(change instanceof IpChange)) {
                // Example: a click at 1000 ms is handled and stored; one at 1250 ms is dropped
                // (250 < 300); one at 1300 ms is handled. Dropped clicks do not move the window.
                if (System.currentTimeMillis() - this.lastClickTime >= 300) {
                    onDebouncedClick(v);
                    // The time is read after onDebouncedClick returns, so a slow handler pushes
                    // the next accepted click further out.
                    this.lastClickTime = System.currentTimeMillis();
                    return;
                }
                return;
            }
            change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
        }
    }

    /**
     * Appends a tab and returns this so calls can be chained; the tab's click runs through the
     * debounce and then tabClick with its stored position.
     */
    public BottomBar addItem(final BottomBarTab bottomBarTab) {
        final IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            bottomBarTab.setOnClickListener(new DebouncedClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onDebouncedClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        BottomBar.this.tabClick(bottomBarTab.getTabPosition());
                    } else {
                        ipChange.ipc$dispatch("a.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                }
            });
            // The child count before adding becomes the position, so tabs are numbered 0, 1, 2… in
            // the order they are added.
            bottomBarTab.setTabPosition(this.mTabLayout.getChildCount());
            bottomBarTab.setLayoutParams(this.mTabParams);
            bottomBarTab.setBackgroundColor(Color.parseColor("#F7F7F7"));
            this.mTabLayout.addView(bottomBarTab);
            this.mTabs.add(bottomBarTab);
            return this;
        }
        return (BottomBar) change.ipc$dispatch("addItem.(Lcom/taobao/tphome/common/bottombar/view/BottomBarTab;)Lcom/taobao/tphome/common/bottombar/view/BottomBar;", new Object[]{this, bottomBarTab});
    }

    /**
     * Positions at or past the tab count are ignored. For a tab other than the selected one, the
     * dot is set first and then tracked, so the logged visibility reflects the new state. For the
     * selected tab, tracking happens first; hiding is always applied, but showing only takes
     * effect when the tab has unread items above zero.
     */
    public void showRedDotAt(int position, boolean isShow) {
        final IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            Map<String, String> arg;
            if (position < this.mTabs.size()) {
                if (getCurrentItemPosition() != position) {
                    getItem(position).showRedDot(isShow);
                    arg = new HashMap();
                    arg.put("isOriginalShow", String.valueOf(getItem(position).isRedDotVisible()));
                    arg.put("focusTab", String.valueOf(getCurrentItemPosition()));
                    arg.put("unReadNum", String.valueOf(getItem(position).getUnReadNumber()));
                    RedDotManager.getInstance().trackGroup("RendDot", position, isShow, arg);
                    return;
                }
                arg = new HashMap();
                arg.put("isOriginalShow", String.valueOf(getItem(position).isRedDotVisible()));
                arg.put("unReadNum", String.valueOf(getItem(position).getUnReadNumber()));
                RedDotManager.getInstance().trackGroup("SamePositionSelected", position, isShow, arg);
                if (!isShow) {
                    getItem(position).showRedDot(isShow);
                } else if (getItem(position).getUnReadNumber() > 0) {
                    getItem(position).showRedDot(isShow);
                }
            }
        } else {
            change.ipc$dispatch("showRedDotAt.(IZ)V", new Object[]{this, Integer.valueOf(position), Boolean.valueOf(isShow)});
        }
    }

    /**
     * Without a listener a click does nothing, not even a selection change. Clicking the selected
     * tab only calls onTabReselected; clicking another tab selects it only if onTabSelected
     * returns true.
     */
    public void tabClick(int position) {
        IpChange change = $ipChange;
        boolean z = false;
        if (change == null || !(change instanceof IpChange)) {
            boolean selected;
            if (this.mListener != null) {
                BottomBarTab bottomBarTab = null;
                // Guards against a position beyond the list, leaving bottomBarTab null so nothing
                // is called.
                if (this.mTabs.size() > position) {
                    bottomBarTab = this.mTabs.get(position);
                }
                if (bottomBarTab != null) {
                    int i = this.mCurrentPosition;
                    if (i == position) {
                        this.mListener.onTabReselected(bottomBarTab, position);
                        selected = false;
                    } else {
                        selected = this.mListener.onTabSelected(bottomBarTab, position, i);
                    }
                    if (selected) {
                        z = true;
                    }
                    if (z) {
                        setSelectTab(position);
                    }
                }
            }
        } else {
            change.ipc$dispatch("tabClick.(I)V", new Object[]{this, Integer.valueOf(position)});
        }
    }

    /**
     * Deselects the old tab and selects the new one; no bounds check is made, so position and
     * mCurrentPosition must both index existing tabs.
     */
    public void setSelectTab(int position) {
        final IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            int i = this.mCurrentPosition;
            // When the position is unchanged, the tab is only re-marked as selected, never
            // deselected first.
            if (i != position) {
                this.mTabs.get(i).setSelected(false);
            }
            this.mCurrentPosition = position;
            this.mTabs.get(position).setSelected(true);
            return;
        }
        change.ipc$dispatch("setSelectTab.(I)V", new Object[]{this, Integer.valueOf(position)});
    }

    /**
     * Selects by simulating a click on the child view, so the debounce window and the listener's
     * veto in tabClick both apply. Position 2 is never acted on here. The click is posted, so it
     * runs later on the UI thread rather than during this call.
     */
    public void setCurrentItem(final int position) {
        final IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            if (position != 2) {
                this.mTabLayout.post(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            BottomBar.this.mTabLayout.getChildAt(position).performClick();
                        } else {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        }
                    }
                });
            }
        } else {
            change.ipc$dispatch("setCurrentItem.(I)V", new Object[]{this, Integer.valueOf(position)});
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        final IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            this.mListener = listener;
        } else {
            change.ipc$dispatch("setOnTabSelectedListener.(Lcom/taobao/tphome/common/bottombar/view/BottomBar$b;)V", new Object[]{this, listener});
        }
    }

    public int getCurrentItemPosition() {
        final IpChange change = $ipChange;
        return (change == null || !(change instanceof IpChange)) ? this.mCurrentPosition : ((Number) change.ipc$dispatch("getCurrentItemPosition.()I", new Object[]{this})).intValue();
    }

    public BottomBarTab getItem(int position) {
        final IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            // Returns null rather than throwing when position is at or past the tab count.
            return this.mTabs.size() <= position ? null : this.mTabs.get(position);
        }
        return (BottomBarTab) change.ipc$dispatch("getItem.(I)Lcom/taobao/tphome/common/bottombar/view/BottomBarTab;", new Object[]{this, Integer.valueOf(position)});
    }

    /**
     * The model must be non-null. The image, if any, loads asynchronously while a colour, if any,
     * is applied at once. When both are set, the colour shows first and the image replaces it once
     * it loads.
     */
    public void setMainTabModel(MainTabModel mainTabModel) {
        final IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            this.mMainTabModel = mainTabModel;
            if (!TextUtils.isEmpty(mainTabModel.getBgImg())) {
                setCustomBackground(mainTabModel.getBgImg());
            }
            if (!TextUtils.isEmpty(mainTabModel.getBgColor())) {
                // Color.parseColor throws IllegalArgumentException if the string is not a
                // recognised colour format.
                this.mTabLayout.setBackgroundColor(Color.parseColor(mainTabModel.getBgColor()));
                return;
            }
            return;
        }
        change.ipc$dispatch("setMainTabModel.(Lcom/taobao/tphome/common/bottombar/maintab/MainTabModel;)V", new Object[]{this, mainTabModel});
    }

    /**
     * Animates by default; hide(false) moves the bar with no animation.
     */
    public void hide() {
        final IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            hide(true);
        } else {
            change.ipc$dispatch("hide.()V", new Object[]{this});
        }
    }

    public void show() {
        final IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            show(true);
        } else {
            change.ipc$dispatch("show.()V", new Object[]{this});
        }
    }

    public void hide(boolean anim) {
        final IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            toggle(false, anim, false);
        } else {
            change.ipc$dispatch("hide.(Z)V", new Object[]{this, Boolean.valueOf(anim)});
        }
    }

    public void show(boolean anim) {
        final IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            toggle(true, anim, false);
        } else {
            change.ipc$dispatch("show.(Z)V", new Object[]{this, Boolean.valueOf(anim)});
        }
    }

    public boolean isVisible() {
        final IpChange change = $ipChange;
        return (change == null || !(change instanceof IpChange)) ? this.mVisible : ((Boolean) change.ipc$dispatch("isVisible.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Slides the bar vertically: showing moves translationY to 0, and hiding moves it down by its
     * own height. force bypasses both the unchanged-state check and the zero-height deferral; only
     * the deferred pre-draw retry passes it as true.
     */
    private void toggle(final boolean show, final boolean animate, boolean force) {
        final IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            // A repeated call with the same state returns early, including while a deferred call
            // is still waiting for layout, because mVisible is updated first.
            if (this.mVisible != show || force) {
                this.mVisible = show;
                int height = getHeight();
                if (height == 0 && !force) {
                    // Not laid out yet: retry once the height is known.
                    ViewTreeObserver vto = getViewTreeObserver();
                    // If the observer is no longer alive, no retry is registered and execution
                    // falls through with height 0, so the translation becomes 0.
                    if (vto.isAlive()) {
                        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public boolean onPreDraw() {
                                IpChange ipChange = $ipChange;
                                if (ipChange == null || !(ipChange instanceof IpChange)) {
                                    ViewTreeObserver currentVto = BottomBar.this.getViewTreeObserver();
                                    if (currentVto.isAlive()) {
                                        // The listener removes itself so the retry runs on only
                                        // one pre-draw pass.
                                        currentVto.removeOnPreDrawListener(this);
                                    }
                                    BottomBar.this.toggle(show, animate, true);
                                    // Returning true lets the current frame draw.
                                    return true;
                                }
                                return ((Boolean) ipChange.ipc$dispatch("onPreDraw.()Z", new Object[]{this})).booleanValue();
                            }
                        });
                        return;
                    }
                }
                if (show) {
                    // Example: on a 150 px bar, hiding sets translationY to 150, pushing it just
                    // below its own bottom edge, and showing sets it back to 0.
                    height = 0;
                }
                if (animate) {
                    // Animates over 200 ms with accelerate-decelerate easing; the jump branch
                    // below applies the same end value at once.
                    animate().setInterpolator(this.mInterpolator).setDuration(200L).translationY((float) height);
                } else {
                    ViewCompat.setTranslationY(this, (float) height);
                }
            }
        } else {
            change.ipc$dispatch("toggle.(ZZZ)V", new Object[]{this, Boolean.valueOf(show), Boolean.valueOf(animate), Boolean.valueOf(force)});
        }
    }

    /**
     * Every call throws, reporting the requested name and its hash code.
     */
    public static Object ipc$super(BottomBar bottomBar2, String str, Object... objArr) throws InstantReloadException {
        str.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/tphome/common/bottombar/view/BottomBar"));
    }
}
