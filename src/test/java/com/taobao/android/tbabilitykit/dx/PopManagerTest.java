/*
 * Shows two PopupWindows under one id through a PopManager and checks how each close is reported.
 * show wires each window's OnDismissListener to notifyClose for its id. It registers the window
 * with a callback that appends its name to closed. Registering a second window under a taken id
 * closes the first, and explicit dismiss closes the second and returns true.
 */
package com.taobao.android.tbabilitykit.dx;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AbilityCallback;
import com.taobao.android.abilitykit.ExecuteResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PopManagerTest {

    @Test
    public void aPopupShownAgainUnderItsIdClosesTheOldOneAndReportsEachClose() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        PopManager manager = new PopManager();
        List<String> closed = new ArrayList<>();
        show(screen, manager, "pop", "first", closed);
        show(screen, manager, "pop", "second", closed);
        // Only the first popup has closed: registering the second under "pop" dismissed it, and
        // its notifyClose reached the first window's callback.
        assertEquals("[first]", closed.toString());

        assertTrue(manager.dismiss("pop"));
        // dismiss returns true for an id with a window, and the second close is reported by the
        // second window's callback.
        assertEquals("[first, second]", closed.toString());
    }

    private static void show(Activity screen, final PopManager manager, final String popId, final String name, final List<String> closed) {
        PopupWindow window = new PopupWindow(new View(screen), 100, 100);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The close goes back through the manager by id rather than straight to a
                // callback.
                manager.notifyClose(popId);
            }
        });
        manager.register(popId, new JSONObject(), window, new AbilityCallback() {
            @Override
            public void callback(String type, ExecuteResult result) {
                closed.add(name);
            }
        });
        // The window is shown, so a later dismiss closes a popup that is actually showing.
        window.showAtLocation(screen.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }
}
