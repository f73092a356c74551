package com.taobao.android.detail.sdk.vmodel.desc;

import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * A description component's view model under the name the kit's newer holders use (CollapsibleGridHolder).
 */
public abstract class DescViewModel extends BaseViewModel {

    public DescViewModel(ComponentModel componentModel) {
        super(componentModel);
    }

    /** Whether the model has something to show. */
    public boolean isValid() {
        return !isInvalid() && !isEmpty();
    }
}
