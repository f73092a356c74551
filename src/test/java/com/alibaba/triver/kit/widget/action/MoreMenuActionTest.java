/*
 * Checks that tapping Share in the more menu sends onShare through the page's bridge and closes
 * the popup. A proxy Bridge records the first argument of each sendEvent call, and a proxy
 * PageContext2 returns that bridge from getBridge. The action's view is added to a bar in a
 * Robolectric activity, and the action is then bound to the page, given a Share item and shown.
 * The Share row is then found in the popup's content by its text.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.triver.kit.api.Bridge;
import com.alibaba.triver.kit.api.PageContext2;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.taobao.tphome.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The mini-app's more menu: the menu button opens it, and Share asks the page to share (onShare). */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuActionTest {

    @Test
    public void shareFromTheMenuSendsOnShareToThePage() {
        final List<String> events = new ArrayList<>();
        // Answers "3000" to getAppId and getAppName, false to any boolean method and null
        // otherwise; the false matters because a proxy that returns null for a primitive boolean
        // throws on unboxing.
        final Bridge bridge = (Bridge) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Bridge.class},
                (p, m, a) -> {
                    if (m.getName().equals("sendEvent")) {
                        events.add((String) a[0]);
                    }
                    return m.getName().equals("getAppId") || m.getName().equals("getAppName") ? "3000"
                            : m.getReturnType() == boolean.class ? false : null;
                });
        PageContext2 page = (PageContext2) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{PageContext2.class}, (p, m, a) -> m.getName().equals("getBridge") ? bridge
                        : m.getReturnType() == boolean.class ? false : null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout bar = new FrameLayout(activity);
        activity.setContentView(bar);

        MoreMenuAction more = new MoreMenuAction(null);
        bar.addView(more.getView(activity));
        more.setFrame(page);
        more.addMenuItem(IMenuAction.MENU_TYPE.SHARE);
        more.showMenu();

        // The click goes to the parent of the view that shows the Share text, and the assertions
        // then expect exactly one recorded event and a dismissed popup.
        View menu = more.priMenu.getContentView();
        ((View) Views.withText(menu, "分享").getParent()).performClick();
        assertEquals("[onShare]", events.toString());
        assertFalse(more.priMenu.isShowing());
    }
}
