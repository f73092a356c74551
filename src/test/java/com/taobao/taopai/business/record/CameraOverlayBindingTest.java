/*
 * Checks that CameraOverlayBinding still turns a single tap into a focus request after a
 * two-finger gesture that ended in ACTION_CANCEL. A dynamic proxy implements CameraController: it
 * records the first two arguments of each autoFocus call, answers isAutoFocusActive with true and
 * returns null for every other method. The overlay is laid out at 1000×2000 px, so focus points
 * come out as fractions of that size.
 */
package com.taobao.taopai.business.record;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.tixel.api.android.camera.CameraController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CameraOverlayBindingTest {

    /**
     * An empty BaseActivity subclass gives the binding an activity to attach to.
     */
    public static class Host extends BaseActivity {
    }

    private static MotionEvent event(int action, float... xy) {
        // Each (x, y) pair becomes one pointer with id equal to its index; an odd trailing value
        // is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times are both 0, and x and y precision are 1. Meta state, button state,
        // device, edge flags, source and flags are all 0.
        return MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aTapAfterACancelledPinchStillFocuses() {
        // The host is opened with a capture link, as a record page would be.
        Host host = Robolectric.buildActivity(Host.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://h5.m.taobao.com/taopai/capture.html?biz_scene=chat"))).setup().get();
        List<float[]> focused = new ArrayList<>();
        CameraController camera = (CameraController) Proxy.newProxyInstance(CameraController.class.getClassLoader(),
                new Class<?>[]{CameraController.class}, (proxy, method, args) -> {
                    if (method.getName().equals("autoFocus")) {
                        focused.add(new float[]{(Float) args[0], (Float) args[1]});
                    }
                    return method.getName().equals("isAutoFocusActive") ? Boolean.TRUE : null;
                });
        View overlay = new View(host);
        // With a 1000×2000 layout, a tap at (500, 500) normalizes to (0.5, 0.25), as asserted
        // below.
        overlay.layout(0, 0, 1000, 2000);
        new CameraOverlayBinding(host, overlay, camera);

        // A pinch that the parent takes over ends with a cancel instead of an up.
        overlay.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 400, 800));
        // The second pointer's index 1 is packed into the action by the pointer-index shift.
        overlay.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                400, 800, 600, 1000));
        overlay.dispatchTouchEvent(event(MotionEvent.ACTION_CANCEL, 400, 800, 600, 1000));

        overlay.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 500, 500));
        overlay.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 500, 500));
        // Exactly one focus call is expected: none from the cancelled pinch and one from the tap.
        assertEquals(1, focused.size());
        assertEquals(0.5f, focused.get(0)[0], 1e-3f);
        assertEquals(0.25f, focused.get(0)[1], 1e-3f);
    }
}
