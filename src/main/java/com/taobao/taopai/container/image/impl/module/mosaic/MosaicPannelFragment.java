/*
 * Builds the mosaic editing panel, which has cancel, confirm and undo buttons and a brush-size
 * selector, and drives the module's mosaic controller from them. onViewCreated wires the
 * listeners, creates a PluginCompat from the module's plugin context, marks the panel as showing
 * and disables the controller; onDetach enables the controller again. Cancel reverts the
 * controller before closing the panel, while confirm closes it without reverting. Every overridden
 * method first reads the static $ipChange field and, when it holds an IpChange, hands the call to
 * ipc$dispatch instead of running its own body.
 */
package com.taobao.taopai.container.image.impl.module.mosaic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taopai.business.image.edit.view.MosaicSizeView;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.tphome.R;

import tb.PluginCompat;

public class MosaicPannelFragment extends CustomFragment<MosaicModule> {
    /**
     * When set, calls are forwarded to ipc$dispatch with a method signature string and an Object
     * array whose first element is this.
     */
    public static transient volatile IpChange $ipChange;
    private MosaicSizeView mosaicSizeView;
    // Brush sizes for the options of the size selector
    private int[] mPaintSize = {48, 68, 88};
    /**
     * Created in onViewCreated, so the click listener depends on the view having been built first;
     * it carries the panel-showing flag and closes the panel.
     */
    private PluginCompat mPluginCompat;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        // The layout is inflated with a null parent, so it is not attached here and no layout
        // params from container are applied to its root.
        return ipChange instanceof IpChange ? (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState}) : inflater.inflate(R.layout.ly_mosaic_panel,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onViewCreated.(Landroid/view/View;Landroid/os/Bundle;)V", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.cancel).setOnClickListener(this.clickListener);
        view.findViewById(R.id.confirm).setOnClickListener(this.clickListener);
        view.findViewById(R.id.undo).setOnClickListener(this.clickListener);
        this.mosaicSizeView = (MosaicSizeView) view.findViewById(R.id.size_selector);
        // Each size option maps by index into mPaintSize.
        this.mosaicSizeView.setOnCheckChangedListener(new MosaicSizeView.MosaicSizeCheckListener() {
            public static transient volatile IpChange $ipChange;

            @Override // com.taobao.taopai.business.image.edit.view.MosaicSizeView.OnCheckChangedListener
            public void onSizeChecked(int number) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(I)V", new Object[]{this, new Integer(number)});
                } else if (number < MosaicPannelFragment.this.mPaintSize.length) {
                    MosaicPannelFragment.this.getModule().getMosaicController().setPaintSize(MosaicPannelFragment.this.mPaintSize[number]);
                }
            }
        });
        // The panel-showing flag set here is cleared again by both cancel and confirm.
        this.mPluginCompat = new PluginCompat(getModule().getPluginContext());
        this.mPluginCompat.setPanelShowing(true);
        // The controller stays disabled while the panel is attached and is re-enabled only in
        // onDetach.
        getModule().getMosaicController().setEnabled(false);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            } else if (v.getId() == R.id.cancel) {
                // Reverting comes before closing, so the controller is restored while the panel is
                // still open; the confirm branch skips the revert, so its edits are kept.
                MosaicPannelFragment.this.getModule().getMosaicController().revert();
                MosaicPannelFragment.this.mPluginCompat.setPanelShowing(false);
                MosaicPannelFragment.this.mPluginCompat.closePanel("Mosaic");
            } else if (v.getId() == R.id.confirm) {
                MosaicPannelFragment.this.mPluginCompat.setPanelShowing(false);
                MosaicPannelFragment.this.mPluginCompat.closePanel("Mosaic");
            } else if (v.getId() == R.id.undo) {
                MosaicPannelFragment.this.getModule().getMosaicController().undo();
            }
        }
    };

    @Override
    public void onDetach() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDetach.()V", new Object[]{this});
            return;
        }
        super.onDetach();
        // Re-enables the controller disabled in onViewCreated, whichever button closed the panel.
        getModule().getMosaicController().setEnabled(true);
    }
}
