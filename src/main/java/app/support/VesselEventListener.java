package app.support;

import com.taobao.vessel.base.DescWeexController;

import java.util.Map;

/**
 * Told of the calls a page shown in the trade page's vessel makes ({"method": ...}).
 */
public interface VesselEventListener extends PresenterEventListener {

    void onVesselEvent(Map<String, Object> params, DescWeexController callback);
}
