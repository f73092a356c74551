/*
 * Builds the lottieview Weex component the way a page would. The app's component registration
 * runs, the class is looked up by its tag and constructed by reflection with a fresh
 * WXSDKInstance, and createView makes its view. Tests feed it an animation as a string or a
 * JSONObject. When a JSCallback is set, the state names come through it; otherwise they arrive as
 * instance events. render runs before each test, so every test starts from a new instance and
 * component.
 */
package com.taobao.homeai.wxmodule;

import android.os.Looper;

import com.taobao.homeai.launcher.InitWeexComponent;
import com.taobao.tphome.host.Views;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lottieview tag of a Weex page: built from the app's component registration, set by its props and JS methods. */
@RunWith(RobolectricTestRunner.class)
public class LottieViewComponentTest {

    /** Two seconds at 30 frames a second, no layers. */
    private static final String ANIM = "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":60,\"w\":100,\"h\":80,\"layers\":[]}";

    /**
     * State names received by the callback, in order; idle waits until this list is not empty.
     */
    private final List<String> states = new ArrayList<>();
    private WXSDKInstance instance;
    private LottieViewComponent lottie;

    @Before
    public void render() throws Exception {
        // Runs the app's registration so that WXSDKEngine knows the lottieview tag.
        new InitWeexComponent().init(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        Class<? extends WXComponent> type = WXSDKEngine.getComponent("lottieview");
        instance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        // The parent container and the component data are null; only the instance is passed.
        lottie = (LottieViewComponent) type.getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                .newInstance(instance, null, null);
        lottie.createView();
    }

    private JSCallback callback() {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                // Each report is a map, and only its state entry is kept, as text; a missing entry
                // is stored as "null".
                Map<?, ?> map = (Map<?, ?>) data;
                states.add(String.valueOf(map.get("state")));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        };
    }

    /** Lottie reads the JSON on its own thread and hands the result to the main thread, later on a loaded machine: a minute at most. */
    private static void idle(List<String> until) {
        Views.idleUntil(() -> !until.isEmpty());
    }

    @Test
    public void animationPropsAndMethodsReportTheirStates() {
        lottie.setLottieCallback(callback());
        lottie.enableLoop(false);
        lottie.animJson(ANIM);
        idle(states);
        // Lottie's task hands a result that came before its listener twice (at once and from its posted notify)
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first entry is checked, and clear drops the second ready that the posted notify
        // adds.
        assertEquals("ready", states.get(0));
        states.clear();
        // Duration is the frame count over the rate: (op 60 - ip 0) / fr 30 = 2 s, or 2000 ms. A 1
        // ms slack allows for rounding.
        assertTrue(String.valueOf(lottie.getDuration()), Math.abs(lottie.getDuration() - 2000) <= 1);
        assertFalse(lottie.isAnimating());

        // play sets isAnimating at once. stop's cancel state is only checked after the main looper
        // idles, so the list reads start and then cancel.
        lottie.play();
        assertTrue(lottie.isAnimating());
        lottie.stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lottie.isAnimating());
        assertEquals("[start, cancel]", states.toString());
    }

    @Test
    public void withoutCallbackStatesGoToThePageAndBadJsonIsAnError() throws Exception {
        final List<String> events = new ArrayList<>();
        // No callback is set here, so states reach the page as instance events whose type is the
        // state name.
        instance.addEventListener(new WXSDKInstance.EventListener() {
            @Override
            public void onEvent(String ref, String type, Map<String, Object> params) {
                events.add(type);
            }
        });
        lottie.animJson(new JSONObject(ANIM));
        idle(events);
        // A null JSONObject is reported as error with no idling, so the events list already holds
        // it when checked.
        lottie.animJson((JSONObject) null);
        assertEquals("[ready, error]", events.toString());
    }

    @Test
    public void anAnimStringThatIsNotJsonIsAnError() {
        lottie.setLottieCallback(callback());
        // Text that is not JSON reports error at once, with no idling and no ready before it.
        lottie.animJson("not json");
        assertEquals("[error]", states.toString());
    }
}
