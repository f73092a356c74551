package com.taobao.taopai.business.qianniu.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.taobao.tphome.R;

import java.util.ArrayList;

/**
 * The shop-album tag choice of the Qianniu publish form: one of the shop's tags, the current one checked; OK hands
 * the chosen tag to the callback.
 */
public class ShopTagDialogFragment extends DialogFragment {

    public interface OkCallback {
        void onTagSelected(String shopTag);
    }

    private OkCallback okCallback;
    private int checked = -1;

    public static ShopTagDialogFragment newInstance(ArrayList<String> names, String selected) {
        ShopTagDialogFragment fragment = new ShopTagDialogFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("names", names);
        args.putString("selected", selected);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOkCallback(OkCallback okCallback) {
        this.okCallback = okCallback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayList<String> names = getArguments().getStringArrayList("names");
        checked = names.indexOf(getArguments().getString("selected"));
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.tp_qn_share_shop_tag)
                .setSingleChoiceItems(names.toArray(new String[0]), checked, (dialog, which) -> checked = which)
                .setNegativeButton(R.string.tp_cancel, null)
                .setPositiveButton(R.string.tp_share_confirm, (dialog, which) -> {
                    if (checked >= 0 && okCallback != null) {
                        okCallback.onTagSelected(names.get(checked));
                    }
                })
                .create();
    }
}
