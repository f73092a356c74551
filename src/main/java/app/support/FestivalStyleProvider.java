/*
 * Reads a festival style as a string map, or sets one by string, taking a Context and two Weex
 * JSCallbacks.
 */
package app.support;

import android.content.Context;

import com.taobao.weex.bridge.JSCallback;

import java.util.Map;

public interface FestivalStyleProvider {
    Map<String, String> queryFestivalStyle();

    void setFestivalStyle(Context context, String str, JSCallback jSCallback, JSCallback jSCallback2);
}
