/*
 * Selection dialog whose options come from a string-array resource, read when onActivityCreated
 * calls initSelectionArray. getResources can be used there because the fragment is attached by
 * then, and the reported index is the option's position in that array.
 */
package com.taobao.tphome.mine.editinfo.view;

import android.annotation.SuppressLint;

import com.android.alibaba.ip.runtime.IpChange;

import app.support.IntCallback;

@SuppressLint({"ValidFragment"})
public class TPHSelectStageDialog extends TPHBaseSelectDialog {
    public static transient volatile IpChange $ipChange;

    public TPHSelectStageDialog(int i, IntCallback intCallback) {
        super(i, intCallback);
    }

    @Override // com.taobao.tphome.mine.editinfo.view.TPHBaseSelectDialog
    public void initSelectionArray() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.arrSelection = getResources().getStringArray(2130903041);
        } else {
            ipChange.ipc$dispatch("initSelectionArray.()V", new Object[]{this});
        }
    }
}
