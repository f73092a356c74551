/*
 * Turns AppBarLayout offset changes into a collapse progress value and passes it to each
 * registered CollapsingListener. init, run from the constructor chain, creates the listener list.
 * onOffsetChanged computes progress from the offset, the bar's total scroll range and the
 * accelerate factor, then notifies listeners in the order they were added. The toolbar does not
 * register itself; a caller must add it to an AppBarLayout as an offset listener for progress to
 * be reported.
 */
package com.taobao.homeai.liquid_ext.bestpractice;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

/**
 * 伸缩组件
 * <p/>
 * <br/>
 * 基于Toolbar实现伸缩感知。
 * <p/>
 * 为AppBarLayout添加了滚动监听器，使用者可实现此功能完成动画效果
 */
public class LiquidCollapsibleToolbar extends Toolbar implements AppBarLayout.OnOffsetChangedListener {
    public static transient volatile IpChange $ipChange;

        /*
          *************************************************************************
          *                                  伸缩组件                                                                   *
          *************************************************************************
          */

    private List<CollapsingListener> listenerList;

    /**
     * Last value passed to listeners: 0 when expanded, rising to 1 when fully collapsed or
     * clamped.
     */
    private float progress;

    //加速控制因子
    private float accelerate = 1.0f;

    public LiquidCollapsibleToolbar(Context context) {
        this(context, null);
    }

    public LiquidCollapsibleToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init runs once per instance and the list exists
     * before any listener can be added.
     */
    public LiquidCollapsibleToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("init.()V", new Object[]{this});
        } else {
            listenerList = new ArrayList<>();
        }
    }

    /**
     * 添加折叠动画监听器（已废弃！请使用{@link #addCollapsingListener}）
     *
     * @param collapsingListener 监听者
     */
    @Deprecated
    public void setCollapsingListener(CollapsingListener collapsingListener) {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setCollapsingListener.(Lcom/taobao/homeai/liquid_ext/bestpractice/a;)V", new Object[]{this, collapsingListener});
        } else {
            addCollapsingListener(collapsingListener);
        }
    }

    /**
     * 添加折叠动画监听器
     *
     * @param collapsingListener 监听者
     */
    @SuppressWarnings("unused")
    public void addCollapsingListener(CollapsingListener collapsingListener) {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("addCollapsingListener.(Lcom/taobao/homeai/liquid_ext/bestpractice/a;)V", new Object[]{this, collapsingListener});
        } else {
            // contains uses equals, so adding a listener already present is ignored and each
            // listener is notified once per offset change.
            if (!listenerList.contains(collapsingListener))
                this.listenerList.add(collapsingListener);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onOffsetChanged.(Landroid/support/design/widget/AppBarLayout;I)V", new Object[]{this, appBarLayout, verticalOffset});
        } else {
            // A bar with nothing to scroll has range 0; reporting 0 avoids dividing by zero.
            if (appBarLayout.getTotalScrollRange() == 0) {
                progress = 0;
            } else {
                // verticalOffset is 0 when expanded and negative while collapsing: with range 200
                // and offset -100, progress is 0.5 at accelerate 1 and 1.0 at accelerate 2.
                progress = -verticalOffset / ((float) appBarLayout.getTotalScrollRange()) * accelerate;
            }
            // Only the upper bound is clamped: range 200, offset -150 and accelerate 2 give 1.5,
            // reported as 1.
            if (progress > 1) progress = 1;
            for (CollapsingListener collapsingListener : listenerList) {
                collapsingListener.onCollapseProgress(progress);
            }
        }

    }

    /**
     * 设置加速控制因子
     *
     * @param accelerate 默认1.0
     */
    @SuppressWarnings("unused")
    public void setAccelerate(float accelerate) {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setAccelerate.(F)V", new Object[]{this, accelerate});
        } else {
            this.accelerate = accelerate;
        }
    }

    /**
     * No method names are handled, so every call throws InstantReloadException naming the
     * requested method and its hash code.
     */
    public static Object ipc$super(LiquidCollapsibleToolbar toolbar, String name, Object... args)
            throws InstantReloadException {
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "com/taobao/homeai/liquid_ext/bestpractice/LiquidCollapsibleToolbar"));
    }
}
