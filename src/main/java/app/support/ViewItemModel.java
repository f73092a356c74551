/*
 * Bundles a label, a hint and a View; getParam returns null, so readers use the fields directly.
 */
package app.support;

import android.view.View;

public class ViewItemModel extends BaseDetailModel {

    public String label;
    public String hint;
    public View view;

    @Override
    public Object getParam() {
        return null;
    }
}
