/*
 * Installs the fragment's toolbar as the host activity's support action bar once the view exists,
 * tints its title and up icon with the menu button color, and slides it off-screen or back with
 * view animations. The host must be an AppCompatActivity because of the cast in setupActionBar.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.taobao.taopai.business.image.util.DisplayUtils2;

public abstract class ActionBarFragment
    extends BaseFragment
{

    private Toolbar mToolbar;

    private ActionBar mActionBar;

    public ActionBarFragment()
    {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // setupActionBar runs after the base view setup, so mToolbar and mActionBar stay null
        // until then and the getters or hide/show calls made earlier get null or throw
        // NullPointerException.
        setupActionBar(view);
    }

    private void setupActionBar(View view)
    {
        mToolbar = (Toolbar)view.findViewById(getToolbarResId());
        mToolbar.setTitleTextColor(getResources().getColor(R.color.image_edit_menu_btn_color));
        AppCompatActivity activity = (AppCompatActivity)getActivity();
        activity.setSupportActionBar(mToolbar);
        mActionBar = activity.getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);
        ViewCompat.setElevation(mToolbar, 2);
        // The navigation icon can be null, hence the check. SRC_ATOP tints it with the same color
        // as the title.
        Drawable navIcon = mToolbar.getNavigationIcon();
        if (navIcon != null)
        {
            navIcon.setColorFilter(getResources().getColor(R.color.image_edit_menu_btn_color), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public ActionBar getActionBar()
    {
        return mActionBar;
    }

    public Toolbar getToolbar()
    {
        return mToolbar;
    }

    public void hideActionBar()
    {
            // Moves the toolbar up by its own height plus the status bar height so it clears the
            // top completely. For example, a 112 px toolbar under a 72 px status bar gets
            // translationY -184. showActionBar undoes this by animating back to 0.
            mToolbar.animate().translationY(-(mToolbar.getHeight()+ DisplayUtils2.getStatusBarHeight(getContext()))).start();
    }

    public void showActionBar() {
        mToolbar.animate().translationY(0f).start();
    }


    /**
     * Subclasses can override this to bind a different toolbar id, which setupActionBar looks up
     * in the created view.
     */
    public int getToolbarResId()
    {
        return R.id.image_edit_top_toolbar;
    }

}
