/*
 * Toolbar that fades from transparent to opaque white as its parent AppBarLayout collapses. On
 * attaching to a window it registers itself for offset changes if its direct parent is an
 * AppBarLayout, then looks up its back button and title children. Each offset change recomputes
 * progress, which drives the background alpha, the title alpha and a gray tint on the back icon
 * that runs from white to black. Each method first checks the static $ipChange hook and defers to
 * it when it is set.
 */
package com.taobao.tphome.knowledge;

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

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class CollapsibleToolbar extends Toolbar implements AppBarLayout.OnOffsetChangedListener{
    public static transient volatile IpChange $ipChange;
    /**
     * Collapse fraction, capped at 1 and rewritten on every offset change; public so other code
     * can read it.
     */
    public float progress;

    private ImageView mBackView;
    private View mTitleView;

    public CollapsibleToolbar(Context context) {
        super(context);
    }

    public CollapsibleToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsibleToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }




    /**
     * Either field stays null if its child id is not found, and the offset handler checks for
     * that.
     */
    private void init(){
        IpChange ipChange = $ipChange;
        if(ipChange!= null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V",new Object[]{this});
            return;
        }
        mBackView = findViewById(R.id.knowledge_btn_back_detail);
        mTitleView = findViewById(R.id.knowledge_tv_title_detail);
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        IpChange ipChange = $ipChange;
        if(ipChange!= null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onOffsetChanged.(Landroid/support/design/widget/AppBarLayout;I)V",new Object[]{this,appBarLayout,new Integer(verticalOffset)});
            return;
        }
        // The factor 5 completes the fade within the first fifth of the scroll range: with a range
        // of 500 and an offset of -50, progress is 50 / 500 * 5 = 0.5, and from -100 on it is
        // capped at 1.
        progress = (float)(-verticalOffset) / appBarLayout.getTotalScrollRange() * 5;
        if (progress > 1) {
            progress = 1;
        }
        // At progress 0.5 the alpha is (int) 127.5 = 127, a half-transparent white; at 1 it is
        // fully opaque.
        setBackgroundColor(Color.argb((int) (progress * 255), 255, 255, 255));
        if (mTitleView != null) {
            mTitleView.setAlpha(progress);
        }
        // Gray falls from 255 at progress 0 to 0 at progress 1, turning the icon from white to
        // black; at 0.5 it is 127.
        int gray = (int) (255 * (1 - progress));
        int colorFilter = Color.argb(255, gray, gray, gray);
        if (mBackView != null) {
            // The icon's current drawable is tinted in place and set back on the same view.
            mBackView.setImageDrawable(changeDrawableColor(mBackView.getDrawable(), colorFilter));
        }
    }

    @Override
    public void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if(ipChange!= null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAttachedToWindow.()V",new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Only a toolbar whose direct parent is an AppBarLayout gets offset updates; elsewhere
        // progress and the colors never change.
        if (getParent() instanceof AppBarLayout) {
            ((AppBarLayout)getParent()).addOnOffsetChangedListener(this);
        }
        // Child lookups are repeated on every attach to a window.
        init();

    }

    /**
     * SRC_IN keeps the drawable's shape from its alpha and replaces its colors with color,
     * changing the passed drawable itself; null is returned unchanged.
     */
    private Drawable changeDrawableColor(Drawable drawable, int color) {

        IpChange ipChange = $ipChange;
        if(ipChange!= null && ipChange instanceof IpChange) {
            return (Drawable)ipChange.ipc$dispatch("changeDrawableColor.(Landroid/graphics/drawable/Drawable;I)Landroid/graphics/drawable/Drawable;",new Object[]{this, drawable, new Integer(color)});
        }
        if (drawable != null) {
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
        return drawable;
    }

    /**
     * Only onAttachedToWindow is routed to its superclass version; any other name throws
     * InstantReloadException.
     */
    public static Object ipc$super(CollapsibleToolbar toolbar, String name, Object... args) throws InstantReloadException {
        if (name.hashCode() != 1626033557) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/tphome/knowledge/CollapsibleToolbar"));
        }
        toolbar.super$onAttachedToWindow();
        return null;
    }

    private void super$onAttachedToWindow() {
        super.onAttachedToWindow();
    }

}
