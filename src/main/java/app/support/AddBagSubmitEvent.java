/*
 * Carries add-to-bag request parameters for the submit step in a public field. getParam returns
 * null, so readers must use the field.
 */
package app.support;

import com.taobao.android.detail.sdk.request.cart.AddBagRequestParams;

public class AddBagSubmitEvent extends BaseDetailModel {

    public AddBagRequestParams params;

    public AddBagSubmitEvent(AddBagRequestParams params) {
        this.params = params;
    }

    @Override
    public Object getParam() {
        return null;
    }
}
