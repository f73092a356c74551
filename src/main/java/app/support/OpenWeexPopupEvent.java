package app.support;

import com.taobao.android.detail.core.event.params.FloatWeexParams;

/**
 * Opens a Weex popup in the detail page's float panel, or dismisses the panel.
 */
public class OpenWeexPopupEvent extends BaseDetailModel {

    public FloatWeexParams params;

    public OpenWeexPopupEvent(FloatWeexParams params) {
        this.params = params;
    }

    @Override
    public Object getParam() {
        return params;
    }
}
