package app.support;

import com.taobao.android.detail.core.event.params.PropChangeParams;

/**
 * A property value chosen or let go on the detail page.
 */
public class PropChangeEvent extends BaseDetailModel {
    public PropChangeParams params;

    public PropChangeEvent(PropChangeParams params) {
        this.params = params;
    }

    @Override
    public Object getParam() {
        return params;
    }
}
