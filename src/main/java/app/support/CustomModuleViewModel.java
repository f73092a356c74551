package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The description's custom module (custom_module): its template component carries the module's data.
 */
public class CustomModuleViewModel extends DescModel {

    public CustomModuleViewModel(ComponentModel component) {
        super(component);
    }
}
