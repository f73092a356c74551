/*
 * Sends bridge calls with a null container straight through the registry, records each answer as a
 * string in call order, and compares the whole list. A call that gets no answer leaves no entry,
 * so four calls can yield three entries.
 */
package com.taobao.pha.tb.jsbridge;

import android.app.Activity;

import com.taobao.pha.core.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A page's bridge call goes through the registry to the bridge of that name; an unknown name gets no answer. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeRegistryTest {

    @Test
    public void callsReachTheNamedBridgeOutsideAContainer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        ResultCallback<String> callback = collect(answers);
        // The container is null in every call, and the splash bridge answers that with the
        // container error.
        JsBridgeRegistry.dispatch(activity, null, "splashView", "close", "{}", callback);
        JsBridgeRegistry.dispatch(activity, null, "dataPrefetch", "getData", "{\"key\":\"list\"}", callback);
        JsBridgeRegistry.dispatch(activity, null, "live", "play", "{}", callback);
        // An unknown bridge name adds nothing, so the list ends with the live bridge's
        // unknown-method error.
        JsBridgeRegistry.dispatch(activity, null, "nosuchbridge", "close", "{}", callback);
        // The list is compared right after the calls with no looper run, so each answer must
        // arrive inside dispatch.
        assertEquals("[error cant find container!, error no prefetched data, error method: play not exists]",
            answers.toString());
    }

    @Test
    public void callsWithEmptyParamsOrAnUnknownMethodAreAnsweredWithoutACrash() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        ResultCallback<String> callback = collect(answers);
        // Empty params for the navigator call add no entry, and null params reach the storage
        // bridge, which answers with an error instead of throwing.
        JsBridgeRegistry.dispatch(activity, null, "navigator", "back", "", callback);
        JsBridgeRegistry.dispatch(activity, null, "storage", "clear", null, callback);
        JsBridgeRegistry.dispatch(activity, null, "manifest", "clearCache",
            "{\"url\":\"https://market.example/app/manifest.json\"}", callback);
        JsBridgeRegistry.dispatch(activity, null, "swiper", "flip", "{}", callback);
        // The manifest call succeeds with an empty result, shown as ok followed by a space, and
        // the unknown swiper method gets the not-supported error.
        assertEquals("[error storage instance is null, ok , error method not supported!]", answers.toString());
    }

    /** Writes each answer into the list as "ok …" or "error …". */
    private static ResultCallback<String> collect(final List<String> answers) {
        return new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                answers.add("ok " + result);
            }

            @Override
            public void onError(String msg) {
                answers.add("error " + msg);
            }
        };
    }
}
