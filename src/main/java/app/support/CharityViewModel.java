package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The description's charity module (desc_charity): its template component carries it.
 */
public class CharityViewModel extends DescModel {

    public CharityViewModel(ComponentModel component) {
        super(component);
    }
}
