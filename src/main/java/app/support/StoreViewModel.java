package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The description's store module (desc_store): its template component carries the shop.
 */
public class StoreViewModel extends DescModel {

    public StoreViewModel(ComponentModel component) {
        super(component);
    }
}
