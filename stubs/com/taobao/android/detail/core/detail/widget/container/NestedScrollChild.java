// Stand-in for the detail SDK's nested scroll section under its readable name: the
// obfuscated section a_2 with its members named as the description tab's sections call them; the
// container's calls (a, b, c, ...) hand on to them.
package com.taobao.android.detail.core.detail.widget.container;

import android.app.Activity;
import android.view.View;

import com.taobao.android.trade.locator.callback.LocatorCallback;
import com.taobao.android.trade.locator.callback.LocatorDataRegister;

import app.support.BaseViewModel;
import app.support.DescLoadState;

public abstract class NestedScrollChild extends a_2 implements c {

    public NestedScrollChild(Activity activity) {
        super(activity);
    }

    public void setData(BaseViewModel data) {
        this.viewModel = data;
    }

    public abstract void setScrollListener(NestedScrollContainer.ScrollListener scrollListener);

    /** The section is shown: it starts loading. */
    public void onShow() {
    }

    public abstract void onResume();

    public abstract void onVisibilityChanged(boolean becomeVisibleByUser, boolean isFullyVisible);

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract boolean isAtTop();

    public abstract boolean isAtBottom();

    public abstract float getContentHeight();

    public abstract boolean isSupported();

    public abstract View getView();

    public abstract void scrollToPosition(int position, boolean animated);

    public abstract void scrollBy(int deltaX, int deltaY);

    public abstract void onScroll(int deltaY);

    public abstract LocatorCallback getCallback(String key);

    public abstract void registerLocator(Object locatorTarget, LocatorCallback callback, LocatorDataRegister callbackDataRegister);

    @Override
    public void a(BaseViewModel viewModel) {
        setData(viewModel);
    }

    @Override
    public void b(DescLoadState.Listener listener) {
    }

    @Override
    public void a(final NestedScrollContainer.a_2 listener, c child) {
        if (listener == null || listener instanceof NestedScrollContainer.ScrollListener) {
            setScrollListener((NestedScrollContainer.ScrollListener) listener);
            return;
        }
        setScrollListener(new NestedScrollContainer.ScrollListener() {
            @Override
            public void a(boolean scrollTargetChanged, c section) {
                listener.a(scrollTargetChanged, section);
            }
        });
    }

    @Override
    public void a() {
        onShow();
    }

    @Override
    public void b() {
        onResume();
    }

    @Override
    public void a(boolean becomeVisibleByUser, boolean isFullyVisible) {
        onVisibilityChanged(becomeVisibleByUser, isFullyVisible);
    }

    @Override
    public void c() {
        onStop();
    }

    @Override
    public void d() {
        onDestroy();
    }

    @Override
    public String e() {
        return null;
    }

    @Override
    public boolean f() {
        return isAtTop();
    }

    @Override
    public boolean g() {
        return isAtBottom();
    }

    @Override
    public float h() {
        return getContentHeight();
    }

    @Override
    public boolean i() {
        return isSupported();
    }

    @Override
    public View j() {
        return getView();
    }

    @Override
    public void a(int position, boolean animated) {
        scrollToPosition(position, animated);
    }

    @Override
    public void a(int deltaX, int deltaY) {
        scrollBy(deltaX, deltaY);
    }

    @Override
    public void a(int deltaY) {
        onScroll(deltaY);
    }

    @Override
    public com.taobao.android.trade.locator.callback.a_2 a(String key) {
        return getCallback(key);
    }

    @Override
    public void a(Object locatorTarget, com.taobao.android.trade.locator.callback.a_2 callback,
                  com.taobao.android.trade.locator.callback.b dataRegister) {
        registerLocator(locatorTarget,
                callback instanceof LocatorCallback ? (LocatorCallback) callback : null,
                dataRegister instanceof LocatorDataRegister ? (LocatorDataRegister) dataRegister : null);
    }
}
