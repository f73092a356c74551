/*
 * Gives a minimal NavBar over a TRiverTitleView that needs no page. The constructor builds the
 * title view and adds a back action on the left, a more action on the right and an image card
 * action at the bottom. Title, logo, show, hide, height, action lookup, removal and destroy
 * delegate to the title view. bindPage, style, background, transparency, favor and custom-action
 * calls do nothing, returning false, 0 or null where a value is required.
 */
package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.triver.kit.api.PageContext;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.widget.action.BackNavAction;
import com.alibaba.triver.kit.widget.action.ImageCardAction;
import com.alibaba.triver.kit.widget.action.MoreAction;

import java.util.Map;

import app.support.NavAction;
import app.support.NavBar;

public class SimpleNavBarWidget implements NavBar {

    protected Context context;
    protected TRiverTitleView titleView;

    /**
     * initActions is called from the constructor, so a subclass override runs before that
     * subclass's own field initializers.
     */
    public SimpleNavBarWidget(Context context) {
        this.context = context;
        // 1、初始化TitleView
        this.titleView = new TRiverTitleView(this.context);

        // 2、初始化action
        initActions();
    }

    /**
     * 初始化action
     */
    protected void initActions() {
        // Adds one action to each slot: a back action on the left, a more action on the right and
        // an image card action at the bottom.
        titleView.addLeftAction(new BackNavAction());
        titleView.addRightAction(new MoreAction(titleView));
        titleView.addBottomAction(new ImageCardAction());
    }

    /**
     * 获取标题栏控件的高度
     */
    @Override
    public int getBarHeight() {
        return titleView.getBarHeight();
    }

    @Override
    public boolean setTitleText(String title, String url, String scheme, String appId) {
        // Sets the title unconditionally. Unlike NavBarWidget, it has no home-page or null-title
        // check.
        titleView.setTitle(title);
        return true;
    }

    @Override
    public boolean setTitleWithLogo(String title, String logoUrl, Drawable d, String url) {
        titleView.setTitle(title);
        return true;
    }

    @Override
    public boolean setLogo(String url) {
        titleView.setLogo(url);
        return true;
    }

    @Override
    public void showBar() {
        titleView.onShow();
    }

    @Override
    public void hideBar() {
        titleView.onHide();
    }

    @Override
    public boolean setAnimType(NavigatorBarAnimType animType) {
        return false;
    }

    @Override
    public boolean clearAnimType(NavigatorBarAnimType animType) {
        return false;
    }

    @Override
    public boolean setAlpha(int alpha) {
        return false;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void refreshState() {

    }

    @Override
    public boolean setStyle(String style) {
        return false;
    }

    @Override
    public boolean setExtraText(String text) {
        return false;
    }

    @Override
    public boolean setLeftCustomView(String icon, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean setRightCustomView(Drawable icon, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean hasExtraBar() {
        return false;
    }

    @Override
    public View getContentView() {
        // Returns the title view's own content view, since no wrapping container is built here.
        return titleView.getContentView();
    }

    @Override
    public boolean showRefreshAction() {
        return false;
    }

    @Override
    public void bindPage(PageContext page) {

    }

    @Override
    public View getExtraView() {
        return null;
    }

    @Override
    public <T> T getAction(Class<T> clazz) {
        if (titleView != null) {
            return titleView.getAction(clazz);
        }
        return null;
    }

    @Override
    public void removeAction(NavAction action) {
        if (titleView != null) {
            titleView.removeAction(action);
        }
    }

    @Override
    public boolean handleCustomAction(String name, Map<String, Object> params) {
        return false;
    }

    @Override
    public void destroy() {
        if (titleView != null) {
            titleView.onDestroy();
        }
    }

    @Override
    public long getBackgroundColor() {
        // Always 0, because no background is managed here.
        return 0;
    }

    @Override
    public boolean isTransparent() {
        // Always false, because setTransparent does nothing and returns false.
        return false;
    }

    @Override
    public void setBackgroundImage(String bgImg) {}

    @Override
    public void setBackgroundDrawable(Drawable d) {}

    @Override
    public void setBackgroundColor(String bgColor) {}

    @Override
    public boolean setTransparent(boolean transparent) {
        return false;
    }

    @Override
    public void addFavorAction(){

    }

}
