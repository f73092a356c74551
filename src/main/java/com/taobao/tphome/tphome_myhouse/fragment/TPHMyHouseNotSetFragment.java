/*
 * Builds the view shown when no house is set: a full-size frame holding one choose card, inset 16
 * dp on the left and right. newInstance takes no arguments, so the fragment carries no state of
 * its own. onCreateView builds the whole view tree in code and uses no layout file.
 */
package com.taobao.tphome.tphome_myhouse.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.utils.DisplayUtils;
import com.taobao.tphome.tphome_myhouse.widget.TPHMyHouseChooseCard;

public class TPHMyHouseNotSetFragment extends Fragment {
    /**
     * When a patch object is installed in this static field, each method passes its call and
     * arguments to it and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    public static final String TAG = "TPHMyHouseNotSetFragment";

    public static TPHMyHouseNotSetFragment newInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (TPHMyHouseNotSetFragment) ipChange.ipc$dispatch("newInstance.()Lcom/taobao/tphome/tphome_myhouse/fragment/TPHMyHouseNotSetFragment;", new Object[0]);
        }
        return new TPHMyHouseNotSetFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }
        // The frame is built from getContext() and the card from the inflater's context, so this
        // only works while the fragment is attached.
        FrameLayout contentFrameLayout = new FrameLayout(getContext());
        // MATCH_PARENT in both directions makes the card fill the frame, and the margins then
        // narrow it only horizontally. For example, on a 360 dp wide screen the card gets 360 - 16
        // - 16 = 328 dp.
        FrameLayout.LayoutParams chooseCardLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        chooseCardLayoutParams.leftMargin = DisplayUtils.dp2px(16.0F);
        chooseCardLayoutParams.rightMargin = DisplayUtils.dp2px(16.0F);
        contentFrameLayout.addView(new TPHMyHouseChooseCard(inflater.getContext()), chooseCardLayoutParams);
        // container is not used here; the fragment manager attaches the returned frame itself.
        return contentFrameLayout;
    }

    // Super-call entry point for hot patches; this class has no patchable super calls.
    public static Object ipc$super(TPHMyHouseNotSetFragment fragment, String methodKey, Object... args)
            throws InstantReloadException {
        methodKey.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodKey,
                Integer.valueOf(methodKey.hashCode()), "com/taobao/tphome/tphome_myhouse/fragment/TPHMyHouseNotSetFragment"));
    }

}
