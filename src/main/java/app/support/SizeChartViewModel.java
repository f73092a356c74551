package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The description's size chart group (desc_size_chart_group): its template component carries the charts.
 */
public class SizeChartViewModel extends DescModel {

    public SizeChartViewModel(ComponentModel component) {
        super(component);
    }
}
