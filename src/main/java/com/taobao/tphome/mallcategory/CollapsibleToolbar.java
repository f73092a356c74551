/*
 * Turns the toolbar from clear to opaque white, and fades in its title view, as the enclosing
 * AppBarLayout collapses. On attach it registers itself as that layout's offset listener and looks
 * up its child views, so the listener and the views exist before any collapse. Each offset change
 * turns the scrolled distance into a progress fraction. That fraction drives both the background
 * alpha and the title alpha. Every method first forwards the call to $ipChange when that field is
 * set, and skips its own body.
 */
package com.taobao.tphome.mallcategory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.view.DisplayUtil2;

public class CollapsibleToolbar extends Toolbar implements AppBarLayout.OnOffsetChangedListener {
    public transient static volatile IpChange $ipChange;
    /**
     * Collapse fraction from 0 to 1, recomputed on every offset change and kept public so other
     * code can read the current state.
     */
    public float progress;
    private ImageView mBackView;
    private View mTitleView;
    /**
     * Static, so every instance shares one value; each attach rewrites it with 225dp in pixels,
     * the scroll distance over which the fade runs.
     */
    private static int APPBAR_HEIGHT;

    public CollapsibleToolbar(Context context) {
        super(context);
    }

    public CollapsibleToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsibleToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        // Both lookups search only this toolbar's own children, so a layout without these ids
        // leaves the fields null.
        mBackView = (ImageView) findViewById(R.id.back);
        mTitleView = findViewById(R.id.title_content);

        APPBAR_HEIGHT = DisplayUtil2.dpToPx(225);
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onOffsetChanged.(Landroid/support/design/widget/AppBarLayout;I)V", new Object[]{this, appBarLayout, new Integer(verticalOffset)});
            return;
        }
        // AppBarLayout reports zero or negative offsets, so this is never negative; for example,
        // an offset of -225 with APPBAR_HEIGHT 450 gives 0.5.
        progress = ((float) -verticalOffset) / APPBAR_HEIGHT;
        // Only the upper bound needs clamping, because scrolling past APPBAR_HEIGHT would push the
        // fraction above 1.
        if (progress > 1) {
            progress = 1;
        }
        // At progress 0.5 the alpha is (int) 127.5 = 127, so the background is half-transparent
        // white.
        setBackgroundColor(Color.argb((int) (255 * progress), 255, 255, 255));
        if (mTitleView != null) {
            mTitleView.setAlpha(progress);
        }

    }

    @Override
    public void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAttachedToWindow.()V", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Registration happens only when the direct parent is an AppBarLayout; otherwise no
        // offsets arrive and the toolbar keeps its initial look.
        if (getParent() instanceof AppBarLayout) {
            ((AppBarLayout) getParent()).addOnOffsetChangedListener(this);
        }
        init();
    }

    private Drawable changeDrawableColor(Drawable drawable, int color) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Drawable) ipChange.ipc$dispatch("changeDrawableColor.(Landroid/graphics/drawable/Drawable;I)Landroid/graphics/drawable/Drawable;", new Object[]{this, drawable, new Integer(color)});
        } else {
            if (drawable != null) {
                // SRC_IN keeps the drawable's own alpha shape but replaces its colour; it changes
                // the passed drawable and returns that same object.
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
            return drawable;
        }
    }

}
