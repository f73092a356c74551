package app.support;

import com.taobao.android.detail.core.event.params.FloatWeexParams;

/**
 * Opens a Weex page in the detail page's float panel, or dismisses the panel.
 */
public class OpenWeexEvent extends BaseDetailModel {

    public FloatWeexParams params;

    public OpenWeexEvent(FloatWeexParams params) {
        this.params = params;
    }

    @Override
    public Object getParam() {
        return params;
    }
}
