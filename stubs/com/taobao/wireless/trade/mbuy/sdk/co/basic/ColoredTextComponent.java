// Stand-in for the legacy buy SDK's table component
// (com.taobao.wireless.trade.mbuy.sdk.co.basic.ColoredTextComponent):
// rows of coloured text items, from the data's rows (each a list of items).
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONArray;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class ColoredTextComponent extends Component {

    public int getRowCount() {
        JSONArray rows = data.getJSONArray("rows");
        return rows == null ? 0 : rows.size();
    }

    public int getItemCount(int row) {
        return data.getJSONArray("rows").getJSONArray(row).size();
    }

    public ColoredTextItem getItem(int row, int index) {
        return new ColoredTextItem(data.getJSONArray("rows").getJSONArray(row).getJSONObject(index));
    }
}
