package com.taobao.taopai.business.qianniu.view;

import com.taobao.taopai.business.module.upload.GoodsListItemModel;

import java.util.ArrayList;

/**
 * Told each time the chosen goods change: the item tapped and the whole selection after it.
 */
public interface SelectionListener {
    void onItemSelectionChanged(GoodsListItemModel item, ArrayList<GoodsListItemModel> selectedItems);
}
