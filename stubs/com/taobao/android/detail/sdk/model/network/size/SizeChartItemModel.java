// Stand-in for the detail SDK's size-chart column (com.taobao.android.detail.sdk.model.network.size): its title,
// tip, the row values and the length of its longest text.
package com.taobao.android.detail.sdk.model.network.size;

import java.util.ArrayList;
import java.util.List;

public class SizeChartItemModel {
    public String title;
    public String tip;
    public List<String> rowData = new ArrayList<>();
    public int maxLength;
}
