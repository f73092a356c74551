// Stand-in for the pop layer SDK's adapter interface ITableAdapter: whether layers may show over
// other apps (the table canvas), and the device brands and models where they may not.
package com.alibaba.poplayer.norm;

import java.util.List;

public interface ITableAdapter {

    boolean isTableEnable();

    List<String> getTableBlackBrands();

    List<String> getTableBlackModels();
}
