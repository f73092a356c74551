/*
 * Presents an action mode through an ActionBarContextView. Title, subtitle and custom view are
 * pushed to the view and read back from it, while a MenuBuilder created in the constructor holds
 * the menu items. The menu reports item selections and mode changes back to this class, which
 * forwards them to the caller's ActionMode.Callback. invalidate and finish also delegate, to the
 * callback's prepare and destroy hooks.
 */
package app.support;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.support.v7.view.ActionMode;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ActionBarContextView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import java.lang.ref.WeakReference;

/**
 * ActionMode shown in an ActionBarContextView
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ActionModeWrapper extends ActionMode
        implements MenuBuilder.Callback {
    private Context context;
    private ActionBarContextView contextView;
    private ActionMode.Callback callback;
    private MenuBuilder menu;
    /**
     * Set by the first finish call, so later calls return early and onDestroyActionMode runs at
     * most once per instance.
     */
    private boolean finishing;
    private boolean titleOptional;
    /**
     * Held weakly so the mode does not keep the view alive; getCustomView can therefore return
     * null once the view has been collected.
     */
    private WeakReference<View> customViewRef;

    public ActionModeWrapper(Context context, ActionBarContextView contextView,
                             ActionMode.Callback callback, boolean isFloating) {
        this.context = context;
        this.contextView = contextView;
        this.callback = callback;
        menu = new MenuBuilder(contextView.getContext()).setDefaultShowAsAction(1);
        // Registering this object as the menu callback routes item clicks to onMenuItemSelected
        // and mode changes to onMenuModeChange.
        menu.setCallback(this);
        titleOptional = isFloating;
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        contextView.setSubtitle(subtitle);
    }

    @Override
    public void setTitle(CharSequence title) {
        contextView.setTitle(title);
    }

    @Override
    public void setTitle(int resId) {
        // Resource ids resolve through the constructor's context, while the menu and the inflater
        // use the context view's own context.
        setTitle(context.getString(resId));
    }

    @Override
    public void setSubtitle(int resId) {
        setSubtitle(context.getString(resId));
    }

    @Override
    public boolean isTitleOptional() {
        return contextView.isTitleOptional();
    }

    @Override
    public void setTitleOptionalHint(boolean optional) {
        super.setTitleOptionalHint(optional);
        contextView.setTitleOptional(optional);
    }

    @Override
    public void setCustomView(View view) {
        contextView.setCustomView(view);
        customViewRef = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public void invalidate() {
        // Re-runs the callback's prepare step on the same menu, so the callback can update items
        // in place.
        callback.onPrepareActionMode(this, menu);
    }

    @Override
    public void finish() {
        if (finishing) {
            return;
        }
        finishing = true;
        contextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        callback.onDestroyActionMode(this);
    }

    @Override
    public Menu getMenu() {
        return menu;
    }

    @Override
    public CharSequence getTitle() {
        return contextView.getTitle();
    }

    @Override
    public CharSequence getSubtitle() {
        return contextView.getSubtitle();
    }

    @Override
    public View getCustomView() {
        return customViewRef != null ? customViewRef.get() : null;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // A new inflater is built on every call, tied to the context view's context.
        return new SupportMenuInflater(contextView.getContext());
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return callback.onActionItemClicked(this, item);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        invalidate();
        // Invalidating first lets the callback refresh the items before the overflow menu opens.
        contextView.showOverflowMenu();
    }
}
