/*
 * A bottom-sheet dialog that lists string options and reports the index of the tapped one through
 * an IntCallback. The fragment lifecycle fixes the order of work: onCreate sets the style,
 * onCreateView inflates root and wires the close control, and onActivityCreated has the subclass
 * fill arrSelection before one row is built per entry. A row click goes through an
 * IndexViewCallback that passes the row's position to mListener and dismisses the dialog. Only the
 * row at mSelectedIndex shows its marker. Each method hands its call to $ipChange.ipc$dispatch
 * when that field holds an instance.
 */
package com.taobao.tphome.mine.editinfo.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;

import app.support.IndexViewCallback;
import app.support.IntCallback;

@SuppressLint({"ValidFragment"})
public abstract class TPHBaseSelectDialog extends BottomSheetDialogFragment {
    public static transient volatile IpChange $ipChange;
    // Filled by the subclass in initSelectionArray. Its order defines the indices passed to
    // mListener, and it must be set before initSelectContainer reads its length.
    public String[] arrSelection;
    public IntCallback mListener = null;
    // Index of the entry marked as chosen. The default of -1 matches no row, so no marker shows.
    public int mSelectedIndex = -1;
    // Set in onCreateView and read later by initSelectContainer, which builds no rows while it is
    // null.
    public View root = null;

    public abstract void initSelectionArray();

    // i is the currently chosen index, and intCallback receives the new one. A -1 index or a null
    // callback still gives a working dialog.
    public TPHBaseSelectDialog(int i, IntCallback intCallback) {
        this.mSelectedIndex = i;
        this.mListener = intCallback;
    }

    @Override // android.support.v4.app.Fragment
    public void onCreate(@Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(bundle);
            // Style 0 is the normal dialog style, and the theme resource id is passed as it
            // stands.
            setStyle(0, 2131820793);
            return;
        }
        ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
    }

    @Override // android.support.v4.app.Fragment
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, layoutInflater, viewGroup, bundle});
        }
        // A fully transparent ColorDrawable replaces the window background, so only the inflated
        // layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.root = layoutInflater.inflate(2131493606, viewGroup, false);
        initViews(this.root);
        return this.root;
    }

    @Override // android.support.v4.app.Fragment
    public void onActivityCreated(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onActivityCreated(bundle);
            // initSelectionArray must run first, because initSelectContainer loops over
            // arrSelection.length.
            initSelectionArray();
            initSelectContainer();
            return;
        }
        ipChange.ipc$dispatch("onActivityCreated.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
    }

    private void initSelectContainer() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            View view = this.root;
            if (view != null) {
                LinearLayout linearLayout = (LinearLayout) view.findViewById(2131365475);
                int i = 0;
                // One row is built per entry. With three labels, the rows get indices 0, 1 and 2,
                // matching their positions in arrSelection.
                while (i < this.arrSelection.length) {
                    buildItem(linearLayout, i, this.arrSelection[i], new IndexViewCallback() {
                        public static transient volatile IpChange $ipChange;

                        @Override // app.support.IndexViewCallback
                        public void onItemView(int i, View view) {
                            IpChange ipChange = $ipChange;
                            if (ipChange == null || !(ipChange instanceof IpChange)) {
                                // A null mListener is allowed. The dialog still closes, but no
                                // index is reported.
                                if (TPHBaseSelectDialog.this.mListener != null) {
                                    TPHBaseSelectDialog.this.mListener.onIndexSelected(i);
                                }
                                TPHBaseSelectDialog.this.dismiss();
                                return;
                            }
                            ipChange.ipc$dispatch("a.(ILandroid/view/View;)V", new Object[]{this, Integer.valueOf(i), view});
                        }
                    });
                    i++;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("initSelectContainer.()V", new Object[]{this});
    }

    private View buildItem(LinearLayout linearLayout, final int i, String str, final IndexViewCallback indexViewCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("buildItem.(Landroid/widget/LinearLayout;ILjava/lang/String;Ltb/fbu;)Landroid/view/View;", new Object[]{this, linearLayout, Integer.valueOf(i), str, indexViewCallback});
        } else {
            // With a null parent, the row root's layout attributes are not applied, and addView
            // gives the row the LinearLayout's default parameters.
            View inflate = LayoutInflater.from(getContext()).inflate(2131493605, (ViewGroup) null);
            if (inflate != null) {
                ((TextView) inflate.findViewById(2131364926)).setText(str);
                ImageView imageView = (ImageView) inflate.findViewById(2131365486);
                // Visibility 0 shows the marker and 8 removes it from layout. With mSelectedIndex
                // 2, only the third row shows it.
                if (i == this.mSelectedIndex) {
                    imageView.setVisibility(0);
                } else {
                    imageView.setVisibility(8);
                }
                inflate.setOnClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View view) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // i and the callback are captured per call, so each row reports its
                            // own index.
                            IndexViewCallback callback = indexViewCallback;
                            if (callback != null) {
                                callback.onItemView(i, view);
                                return;
                            }
                            return;
                        }
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                });
                linearLayout.addView(inflate);
            }
            return inflate;
        }
    }

    private void initViews(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (view != null) {
                // The close control is optional: without it no listener is set. Tapping it
                // dismisses the dialog without calling mListener.
                View findViewById = view.findViewById(2131362578);
                if (findViewById != null) {
                    findViewById.setOnClickListener(new View.OnClickListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onClick(View view) {
                            IpChange ipChange = $ipChange;
                            if (ipChange == null || !(ipChange instanceof IpChange)) {
                                TPHBaseSelectDialog.this.dismiss();
                                return;
                            }
                            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        }
                    });
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("initViews.(Landroid/view/View;)V", new Object[]{this, view});
    }
}
