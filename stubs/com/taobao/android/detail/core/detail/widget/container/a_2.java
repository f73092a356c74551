// Stand-in for the detail SDK's nested scroll section (com.taobao.android.detail.core.detail.widget.container,
// obfuscated name a): one section of the host page's nested scroll container, which
// the container shows, scrolls and tells of the page's lifecycle.
package com.taobao.android.detail.core.detail.widget.container;

import android.app.Activity;
import android.view.View;

import app.support.BaseViewModel;
import app.support.DescLoadState;

public abstract class a_2 {
    protected BaseViewModel viewModel;

    public a_2(Activity activity) {
    }

    /** The view model the section shows. */
    public void a(BaseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /** The listener told of the section's load state. */
    public abstract void b(DescLoadState.Listener listener);

    /** The container's listener, and the section's handle to name to it. */
    public abstract void a(NestedScrollContainer.a_2 listener, c child);

    /** The section is shown: it starts loading. */
    public abstract void a();

    /** The section appears (the page resumes). */
    public abstract void b();

    /** The section's visibility changed. */
    public abstract void a(boolean becomeVisibleByUser, boolean isFullyVisible);

    /** The page stops. */
    public abstract void c();

    /** The page is destroyed. */
    public abstract void d();

    /** A text about the section, or null. */
    public abstract String e();

    /** Whether the section's content is at its top. */
    public abstract boolean f();

    /** Whether the section's content is at its bottom. */
    public abstract boolean g();

    /** The section's content height. */
    public abstract float h();

    /** Whether the section can be shown. */
    public abstract boolean i();

    /** The section's view. */
    public abstract View j();

    /** Scrolls to a position: 0 the start, Integer.MAX_VALUE the end. */
    public abstract void a(int position, boolean animated);

    /** Scrolls the content by the given amounts. */
    public abstract void a(int deltaX, int deltaY);

    /** The container scrolled by deltaY. */
    public abstract void a(int deltaY);

    /** The locator callback for a view key. */
    public abstract com.taobao.android.trade.locator.callback.a_2 a(String key);

    /** Registers a locator target with its callback and data register. */
    public abstract void a(Object locatorTarget, com.taobao.android.trade.locator.callback.a_2 callback,
                           com.taobao.android.trade.locator.callback.b dataRegister);
}
