/*
 * Builds a collapsing-header screen from three caller-supplied view groups: a header, a toolbar
 * content view and a tab header. These are placed into a fixed inflated template that holds a
 * CollapsingToolbarLayout, a LiquidCollapsibleToolbar, an AppBarLayout and a ViewPager. The three
 * views come either from XML attributes or directly from the programmatic constructor. Both routes
 * end in init, which rejects a missing view and then wires everything up. init also registers the
 * toolbar as the app bar's offset listener and tracks the toolbar's collapse progress in a flag.
 * When the layout is attached under a NestedRefreshLayout, that flag answers the parent's
 * can-child-scroll-up question.
 */
package com.taobao.homeai.liquid_ext.bestpractice;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.liquid_ext.R;
import com.taobao.homeai.view.refresh.NestedRefreshLayout;

public class LiquidTabWithHeaderLayout extends FrameLayout {
    public static transient volatile IpChange $ipChange;
    private ViewGroup headerLayout;
    private ViewGroup toolbarLayout;
    private ViewPager viewPager;
    private ViewGroup tabHeaderLayout;

    private LiquidCollapsibleToolbar toolbar;

    /**
     * Starts true, so before any progress arrives the refresh callback reports that the child
     * cannot scroll up. After that it is true only when the last reported progress was exactly 0.
     */
    private boolean toolbarCollapsed = true;

    private AppBarLayout appBarLayout;

    public LiquidTabWithHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiquidTabWithHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each of the three attributes is read as a resource id, where 0 means the attribute is
        // absent. An absent attribute leaves its field null, and init then throws
        // IllegalArgumentException.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                .LiquidTabWithHeaderLayout);
        int headerLayoutId = typedArray.getResourceId(R.styleable
                .LiquidTabWithHeaderLayout_headerLayout, 0);
        if (headerLayoutId != 0) {
            // Inflated without a parent, so the view is detached until init adds it to the
            // template.
            headerLayout = (ViewGroup) inflate(context, headerLayoutId, null);
        }
        int toolbarId = typedArray.getResourceId(R.styleable
                .LiquidTabWithHeaderLayout_toolbarLayout, 0);
        if (toolbarId != 0) {
            toolbarLayout = (ViewGroup) inflate(context, toolbarId, null);
        }
        int tabId = typedArray.getResourceId(R.styleable
                .LiquidTabWithHeaderLayout_tabHeaderLayout, 0);
        if (tabId != 0) {
            tabHeaderLayout = (ViewGroup) inflate(context, tabId, null);
        }
        // Recycled only after all three ids have been read, and before init runs.
        typedArray.recycle();
        init(context);
    }

    /**
     * Takes already built views instead of resource ids; init still checks each one for null.
     */
    public LiquidTabWithHeaderLayout(@NonNull Context context,
                                     @NonNull ViewGroup headerLayout,
                                     @NonNull ViewGroup toolbarLayout,
                                     @NonNull ViewGroup tabHeaderLayout) {
        super(context, null);
        this.headerLayout = headerLayout;
        this.toolbarLayout = toolbarLayout;
        this.tabHeaderLayout = tabHeaderLayout;
        init(context);
    }

    private void init(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        // All three checks run before the template is inflated, so a missing view fails before any
        // child is added to this layout.
        if (headerLayout == null) {
            throw new IllegalArgumentException("headerLayout can not be null!");
        }
        if (toolbarLayout == null) {
            throw new IllegalArgumentException("toolbarLayout can not be null!");
        }
        if (tabHeaderLayout == null) {
            throw new IllegalArgumentException("tabHeaderLayout can not be null!");
        }
        // Attaches the template's children to this FrameLayout. Every findViewById below depends
        // on ids that exist in that template.
        inflate(context, R.layout.layout_liquid_tab_with_header, this);
        //放置header
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id
                .collapsing_toolbar_layout);
        // Index 0 makes the header the first child of the collapsing layout, so it is drawn
        // beneath any children the template already put there.
        collapsingToolbarLayout.addView(headerLayout, 0);
        //放置toolbar
        toolbar = findViewById(R.id.collapsible_toolbar);
        // The toolbar content fills the toolbar's width and takes its own height.
        toolbar.addView(toolbarLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Internal listener that keeps toolbarCollapsed current. The float is compared exactly:
        // progress 0 sets the flag true, while any other value, even 0.01, sets it false.
        toolbar.addCollapsingListener(new CollapsingListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onCollapseProgress(float progress) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("a.(F)V", new Object[]{this, new Float(progress)});
                } else if (progress == 0) {
                    toolbarCollapsed = true;
                } else {
                    toolbarCollapsed = false;
                }
            }
        });
        //放置tabHeader
        appBarLayout = findViewById(R.id.app_bar_layout);
        // Added as the app bar's last child, after whatever the template already holds there.
        appBarLayout.addView(tabHeaderLayout);
        // The toolbar itself is the offset listener, so it receives every vertical offset change
        // of the app bar.
        appBarLayout.addOnOffsetChangedListener(toolbar);
        viewPager = findViewById(R.id.view_pager);
    }

    /**
     * The pager comes from the template; its adapter and pages are set by callers.
     */
    public
    @Nullable
    ViewPager getViewPager() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ViewPager) ipChange.ipc$dispatch("getViewPager.()Landroid/support/v4/view" +
                    "/ViewPager;", new Object[]{this});
        } else {
            return viewPager;
        }
    }

    public
    @NonNull
    LiquidCollapsibleToolbar getToolbar() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (LiquidCollapsibleToolbar) ipChange.ipc$dispatch("getToolbar.()Lcom/taobao" +
                    "/homeai/liquid_ext/bestpractice/LiquidCollapsibleToolbar;", new Object[]{this});
        } else {
            return toolbar;
        }
    }

    /**
     * Passes the listener to the toolbar's addCollapsingListener, alongside the internal flag
     * listener registered in init.
     */
    public void setToolbarCollapsingListener(CollapsingListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setToolbarCollapsingListener.(Lcom/taobao/homeai/liquid_ext" +
                    "/bestpractice/a;)V", new Object[]{this, listener});
        } else {
            toolbar.addCollapsingListener(listener);
        }
    }

    public AppBarLayout getAppBarLayout() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (AppBarLayout) ipChange.ipc$dispatch("getAppBarLayout.()Landroid/support/design/widget/AppBarLayout;", new Object[]{this});
        } else {
            return appBarLayout;
        }
    }

    /**
     * Acts only when the direct parent is a NestedRefreshLayout; any other parent is left
     * unchanged. It runs on each attach, so each attach installs a fresh callback.
     */
    private void adaptiveToParent() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("adaptiveToParent.()V", new Object[]{this});
            return;
        }
        // A view with no parent has nothing to adapt to.
        if (getParent() == null) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup instanceof NestedRefreshLayout) {
            ((NestedRefreshLayout) viewGroup).setChildScrollUpCallback(new NestedRefreshLayout.OnChildScrollUpCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public boolean canChildScrollUp(NestedRefreshLayout parent, View child) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        // Reads the flag at query time. If the last progress was 0.4, the flag is
                        // false and this returns true, meaning the child can still scroll up.
                        return !toolbarCollapsed;
                    }
                    return ((Boolean) ipChange2.ipc$dispatch("a.(Lcom/taobao/homeai/view/refresh" +
                            "/NestedRefreshLayout;Landroid/view/View;)Z", new Object[]{this, parent, child})).booleanValue();
                }
            });
        }
    }

    @Override
    public void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAttachedToWindow.()V", new Object[]{this});
            return;
        }
        // Runs after the superclass attach, when getParent already returns the final container.
        super.onAttachedToWindow();
        adaptiveToParent();
    }
}
