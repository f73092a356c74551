/*
 * Lists installment plans as radio buttons and keeps one chosen plan count, starting from the
 * component's chosen counts. A tap replaces the choice with that plan's count and tells the
 * listener; the adapter does not redraw itself, so the listener must refresh the list, and callers
 * read the result from getSelectedNumList.
 */
package com.taobao.android.purchase.kit.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * The installment panel's plans, one chosen at a time (the component's chosen one to start); a tap
 * chooses a plan and tells the listener.
 */
public class InstallmentPickerAdapter extends BaseAdapter {

    public interface DataChangeListener {
        void onDataChanged();
    }

    private final Context context;
    private final List<InstallmentComponent.Plan> plans;
    private final List<Integer> selectedNums;
    private DataChangeListener listener;

    public InstallmentPickerAdapter(Context context, InstallmentComponent installment) {
        this.context = context;
        this.plans = installment.getPlans();
        // A copy of the component's chosen counts, so taps change only this adapter's list and not
        // the component's.
        this.selectedNums = new ArrayList<>(installment.getSelectedNums());
    }

    public void setDataChangeListener(DataChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live list, not a copy; after any tap it holds exactly one count.
     */
    public List<Integer> getSelectedNumList() {
        return selectedNums;
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public InstallmentComponent.Plan getItem(int position) {
        return plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled buttons are reused, so text, checked state and click listener are all reset on
        // each bind.
        RadioButton button = convertView instanceof RadioButton ? (RadioButton) convertView : new RadioButton(context);
        final InstallmentComponent.Plan plan = plans.get(position);
        // For example a 3-period plan at 100.00 each reads "3期 × 100.00".
        button.setText(plan.num + "期 × " + plan.perPeriodAmount);
        button.setChecked(selectedNums.contains(plan.num));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps the choice single; the checked marks update only once the
                // listener triggers a redraw.
                selectedNums.clear();
                selectedNums.add(plan.num);
                if (listener != null) {
                    listener.onDataChanged();
                }
            }
        });
        return button;
    }
}
