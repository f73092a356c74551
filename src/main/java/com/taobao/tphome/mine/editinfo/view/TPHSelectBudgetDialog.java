/*
 * Fills the selection dialog with price labels from PriceRanges, so each reported index is a
 * position in that label list. The list is copied into a String array of the same length, and an
 * empty list gives a dialog with no rows.
 */
package com.taobao.tphome.mine.editinfo.view;

import android.annotation.SuppressLint;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import app.support.IntCallback;
import app.support.PriceRanges;

@SuppressLint({"ValidFragment"})
public class TPHSelectBudgetDialog extends TPHBaseSelectDialog {
    public static transient volatile IpChange $ipChange;

    public TPHSelectBudgetDialog(int i, IntCallback intCallback) {
        super(i, intCallback);
    }

    @Override // com.taobao.tphome.mine.editinfo.view.TPHBaseSelectDialog
    public void initSelectionArray() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            List<String> priceLabels = PriceRanges.getPriceLabels();
            this.arrSelection = (String[]) priceLabels.toArray(new String[priceLabels.size()]);
            return;
        }
        ipChange.ipc$dispatch("initSelectionArray.()V", new Object[]{this});
    }
}
