package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;

/**
 * A description module of the core-version detail list (what the list factories make), made from
 * its template component.
 */
public class DescModel extends MainViewModel2 {

    public DescModel(ComponentModel component) {
        super(component, null);
    }
}
