/*
 * Builds a checklist from every goods detail in the ShareModel, pre-checking those already among
 * its selected goods. OK replaces the model's linked goods with the checked ones. The host
 * activity hears of the dialog twice with the same request code: when the dialog is built, and
 * when it is dismissed. The Builder is the only place modelLocator and requestCode are set, so
 * instances must come from it.
 */
package com.taobao.taopai.business.module.smartR;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.module.upload.GoodsListItemModel;
import com.taobao.taopai.business.ui.common.ActivityHost;
import com.taobao.tphome.R;

import java.util.ArrayList;

import tb.ShareModel;

/**
 * The goods of the link over the publish form: each can be checked to link it to the video; OK links the checked
 * ones. The host hears through its onActivityResult under the request code: 1 while the dialog shows, 2 once it
 * closes.
 */
public class GoodsDetailDialogFragment extends DialogFragment {

    public static final int RESULT_SHOWN = 1;
    public static final int RESULT_CLOSED = 2;

    private ObjectLocator<android.content.Context> modelLocator;
    private int requestCode;

    public static class Builder {
        private ObjectLocator<android.content.Context> modelLocator;

        public Builder setModelLocator(ObjectLocator<android.content.Context> modelLocator) {
            this.modelLocator = modelLocator;
            return this;
        }

        /**
         * The host argument is not stored; the host is looked up again through getActivity()
         * whenever the fragment notifies it.
         */
        public Fragment create(Activity host, int requestCode) {
            GoodsDetailDialogFragment fragment = new GoodsDetailDialogFragment();
            fragment.modelLocator = modelLocator;
            fragment.requestCode = requestCode;
            return fragment;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ShareModel model = modelLocator.locate(getActivity(), ShareModel.class);
        int n = model.getGoodsDetailCount();
        String[] titles = new String[n];
        boolean[] checked = new boolean[n];
        // Item ids of the already selected goods, used only to decide which rows start checked.
        ArrayList<String> linked = new ArrayList<>();
        for (GoodsListItemModel goods : model.getSelectedGoods()) {
            linked.add(goods.itemId);
        }
        for (int i = 0; i < n; i++) {
            titles[i] = model.getGoodsDetail(i).title;
            // A detail starts checked when its itemId equals any selected goods' id.
            checked[i] = linked.contains(model.getGoodsDetail(i).itemId);
        }
        // Sent while the dialog is being built, so it fires again each time the dialog is
        // recreated.
        notifyHost(RESULT_SHOWN);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.tp_share_link_goods)
                .setMultiChoiceItems(titles, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.tp_share_confirm, (dialog, which) -> {
                    // Reads the checked array that the multi-choice listener keeps up to date.
                    // Dismissing without OK leaves the model unchanged.
                    ArrayList<GoodsListItemModel> goods = new ArrayList<>();
                    for (int i = 0; i < n; i++) {
                        if (checked[i]) {
                            goods.add(model.getGoodsDetail(i));
                        }
                    }
                    // Replaces the linked goods with exactly the checked rows; with none checked,
                    // it sets an empty list.
                    model.setLinkedGoods(goods);
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        notifyHost(RESULT_CLOSED);
    }

    private void notifyHost(int resultCode) {
        Activity host = getActivity();
        // Hosts that are not ActivityHost are not told anything; the result carries no data
        // Intent.
        if (host instanceof ActivityHost) {
            ((ActivityHost) host).onActivityResult(requestCode, resultCode, null);
        }
    }
}
