/*
 * Toolbar for the item detail page that drives a title view, a row of navigation tabs and a title
 * container found among its children. onSizeChanged looks up these child references by id, so
 * setTitle, setNavigatorData and setSelectedNavigatorId do nothing until the first size change has
 * run. As an AppBarLayout offset listener, it moves the title container vertically in step with
 * how far the app bar has collapsed. The selection and data calls are passed straight on to
 * NavigationBarLayout.
 */
package com.taobao.tphome.item_detail.component.toolbar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tphome.item_detail.component.DetailTitleTextView;
import com.taobao.tphome.item_detail.component.navigation_bar.NavigationBarLayout;

public class DetailToolbar extends Toolbar implements AppBarLayout.OnOffsetChangedListener {
    public static transient volatile IpChange $ipChange;


    /**
     * These three references stay null until onSizeChanged finds the children by id, so each
     * setter checks for null before using them.
     */
    private DetailTitleTextView mTitleView;

    private NavigationBarLayout mNavigationBarLayout;

    private View mTitleContainer;

    public DetailToolbar(Context context) {
        this(context, null);
    }

    public DetailToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        // Clears the toolbar's built-in title margins on every side.
        setTitleMargin(0, 0, 0, 0);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onSizeChanged.(IIII)V",
                    new Object[]{this, new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)});
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // The lookups repeat on every size change, so the references follow whatever children are
        // present at that time.
        mTitleView = (DetailTitleTextView) findViewById(R.id.item_detail_title_text_view);
        mNavigationBarLayout = (NavigationBarLayout) findViewById(R.id.item_detail_nav_layout);
        mTitleContainer = findViewById(R.id.item_detail_title_container);

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onOffsetChanged.(Landroid/support/design/widget/AppBarLayout;I)V",
                    new Object[]{this, appBarLayout, new Integer(i)});
            return;
        }
        // Offsets larger than the scroll range are ignored, and a zero range returns before the
        // division below.
        if (Math.abs(i) > appBarLayout.getTotalScrollRange()) {
            return;
        }

        if (appBarLayout.getTotalScrollRange() == 0) {
            return;
        }

        // With scroll range R, the translation runs from -R/2 at offset 0 up to 0 when fully
        // collapsed. For example, with R = 200 and i = -100: max = 100, min = -100, and translateY
        // = -100 + (100/200)*100 = -50.
        float maxTranslateY = appBarLayout.getTotalScrollRange() * 0.5f;
        float minTranslateY = -maxTranslateY;

        float translateY = minTranslateY + (-i / (float) appBarLayout.getTotalScrollRange()) * maxTranslateY;
        mTitleContainer.setTranslationY(translateY);
    }

    public void setNavigatorData(JSONArray navigatorData, View.OnClickListener onClickListener) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setNavigatorData.(Lcom/alibaba/fastjson/JSONArray;Landroid/view/View$OnClickListener;)V",
                    new Object[]{this, navigatorData, onClickListener});
            return;
        }
        // The row starts hidden, so it is shown here only once it has been found and given data.
        if (mNavigationBarLayout != null) {
            mNavigationBarLayout.setData(navigatorData, onClickListener);
            mNavigationBarLayout.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String title) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setTitle.(Ljava/lang/String;)V", new Object[]{this, title});
            return;
        }
        if (mTitleView != null) {
            mTitleView.setOriginText(title);
        }
    }

    public void setSelectedNavigatorId(String navigatorId) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setSelectedNavigatorId.(Ljava/lang/String;)V", new Object[]{this, navigatorId});
            return;
        }
        if (mNavigationBarLayout != null) {
            mNavigationBarLayout.setSelectedNavigatorId(navigatorId);
        }
    }

    // Lets a runtime patch call the superclass implementation of an overridden method.
    public static Object ipc$super(DetailToolbar toolbar, String methodSignature, Object... args) throws InstantReloadException {
        // Only one signature hash is accepted; a match unboxes four ints from args for the
        // superclass onSizeChanged, and any other signature throws InstantReloadException.
        if (methodSignature.hashCode() != 1389530587) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()),
                    "com/taobao/tphome/item_detail/component/toolbar/DetailToolbar"));
        }
        toolbar.super$onSizeChanged(((Number) args[0]).intValue(), ((Number) args[1]).intValue(),
                ((Number) args[2]).intValue(), ((Number) args[3]).intValue());
        return null;
    }

    /**
     * Reached only through ipc$super, so a patch can run the Toolbar implementation of
     * onSizeChanged.
     */
    private void super$onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
