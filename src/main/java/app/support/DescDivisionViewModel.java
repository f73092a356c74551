package app.support;

import com.taobao.android.detail.core.model.viewmodel.desc.DescViewModel;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * A division between the description's modules (desc_division), read from its component's data.
 */
public class DescDivisionViewModel extends DescViewModel {

    public DescDivisionViewModel(ComponentModel component) {
        super(component);
    }
}
