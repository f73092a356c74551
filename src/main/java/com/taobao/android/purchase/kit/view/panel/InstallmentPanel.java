/*
 * Shows installment details in a panel with an action bar. bindInstallment fills the title, an
 * optional closable note, an optional remark, and the item and price texts from an
 * InstallmentComponent. It then attaches an InstallmentPickerAdapter for choosing period counts.
 * Each selection change redraws the list and recomputes the total and per-period amounts. The
 * confirm button writes the adapter's selection back into the component and dismisses the panel.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.kit.view.adapter.InstallmentPickerAdapter;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentComponent;

import java.util.List;

public class InstallmentPanel extends ActionBarPanel {
    private TextView tvRemark;
    private ListView listView;
    private View remarkLayout;
    private RelativeLayout installmentLayout;
    private TextView tvNote;
    private ImageView ivClose;
    private TextView tvTotal;
    private TextView tvPayAmount;
    private TextView tvPrice;
    private TextView tvPerPeriod;
    private TextView btnConfirm;

    private InstallmentComponent installment;

    public InstallmentPanel(Activity activity) {
        super(activity);
    }

    @Override
    public View inflate() {
        View view = View.inflate(activity, R.layout.tpl_installment, null);
        listView = (ListView) view.findViewById(R.id.list_installment);
        installmentLayout = (RelativeLayout) view.findViewById(R.id.installment_layout);
        tvNote = (TextView) view.findViewById(R.id.tv_note);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        remarkLayout = view.findViewById(R.id.title_layout);
        tvRemark = (TextView) view.findViewById(R.id.tv_warning);
        tvTotal = (TextView) view.findViewById(R.id.item_amount);
        tvPayAmount = (TextView) view.findViewById(R.id.total_amount);
        tvPrice = (TextView) view.findViewById(R.id.per_amount);
        tvPerPeriod = (TextView) view.findViewById(R.id.per_period);
        // btn_confirm is cast to Button but stored as a TextView, which is enough for setting the
        // click listener.
        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        return view;
    }

    @Override
    public void fillData(Object data) {
        bindInstallment((InstallmentComponent) data);
    }

    public void bindInstallment(InstallmentComponent installment) {
        this.installment = installment;

        String title = this.installment.getTitle();
        // A null or empty title falls back to the default Chinese heading.
        setTitle(TextUtils.isEmpty(title) ? "分期购详情" : title);

        // The adapter is created first and made final, because the confirm and data-change
        // listeners below both capture it.
        final InstallmentPickerAdapter adapter = new InstallmentPickerAdapter(activity, this.installment);

        String remark = this.installment.getRemark();
        String note = this.installment.getNote();

        // With no note, the note area stays hidden. Otherwise the close icon hides it until the
        // next bind sets it visible again.
        if (TextUtils.isEmpty(note)) {
            installmentLayout.setVisibility(View.GONE);
        } else {
            tvNote.setText(note);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    installmentLayout.setVisibility(View.GONE);
                }
            });
            installmentLayout.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(remark)) {
            remarkLayout.setVisibility(View.GONE);
        } else {
            tvRemark.setText(remark);
            remarkLayout.setVisibility(View.VISIBLE);
        }

        tvTotal.setText(this.installment.getItemAmount());

        tvPrice.setText(this.installment.getPrice());

        // 金额根据期数不同
        updateAmounts(tvPayAmount, tvPerPeriod, this.installment, adapter);

        //  确认
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // InstallmentPanel.this is needed because the anonymous listener's own scope has
                // no installment field. The selection reaches the component only on confirm.
                InstallmentPanel.this.installment.setSelectedNums(adapter.getSelectedNumList());
                dismiss();
            }
        });

        adapter.setDataChangeListener(new InstallmentPickerAdapter.DataChangeListener() {
            @Override
            public void onDataChanged() {
                // The list is redrawn before the amounts are recomputed, so both reflect the same
                // selection.
                adapter.notifyDataSetChanged();
                updateAmounts(tvPayAmount, tvPerPeriod, InstallmentPanel.this.installment, adapter);
            }
        });

        // 期数选择
        listView.setAdapter(adapter);
    }

    /**
     * Both texts use the component's amount prefix followed by its amount for the chosen period
     * counts. The formatting comes entirely from InstallmentComponent.
     */
    public void updateAmounts(TextView tvTotalAmount, TextView tvStagePrice, InstallmentComponent installment, InstallmentPickerAdapter adapter) {
        List<Integer> selectNum = adapter.getSelectedNumList();
        String total = installment.getAmountPrefix() + installment.getTotalAmount(selectNum);
        String stagePrice = installment.getAmountPrefix() + installment.getPerPeriodAmount(selectNum);
        tvTotalAmount.setText(total);
        tvStagePrice.setText(stagePrice);
    }
}
