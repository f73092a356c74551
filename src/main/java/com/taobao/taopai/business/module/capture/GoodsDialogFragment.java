package com.taobao.taopai.business.module.capture;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.taobao.taopai.business.request.paster.PasterItemBean;

/**
 * The goods a sticker carries, shown over the record page when the sticker is chosen (the page
 * closes it after a few seconds).
 */
public class GoodsDialogFragment extends DialogFragment {
    private static final String KEY_ITEM_ID = "item_id";
    private static final String KEY_ITEM_NAME = "item_name";
    private static final String KEY_GOODS_ID = "topic_goods_id";

    public static Bundle newArguments(PasterItemBean item, String topicGoodsId) {
        Bundle args = new Bundle();
        args.putString(KEY_ITEM_ID, item.itemId);
        args.putString(KEY_ITEM_NAME, item.itemName);
        args.putString(KEY_GOODS_ID, topicGoodsId);
        return args;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setMessage(args.getString(KEY_ITEM_NAME))
                .create();
    }
}
