package app.support;

import com.taobao.android.detail.core.event.params.PanelParams;

/**
 * Asks the detail page to show its parameter panel.
 */
public class ParamEvent extends BaseDetailModel {
    public PanelParams params;

    public ParamEvent(PanelParams params) {
        this.params = params;
    }

    @Override
    public Object getParam() {
        return params;
    }
}
