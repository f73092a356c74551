package app.support;

import com.taobao.vessel.base.DescWeexController;

import java.util.Map;

/**
 * A vessel page's call to native code: its parameters, and the callback that answers it.
 */
public interface VesselViewCallback {

    void onCallback(Map<String, Object> params, DescWeexController callback);
}
