/*
 * Lists select options as radio buttons, checking each whose id is in the selected id list, with a
 * filter that narrows the shown options by name. The constructor copies the options into a full
 * list and a shown list. A filter builds a new subset from the full list, and publishResults swaps
 * it into the shown list, which every adapter method reads. Each button's tag is its option, so
 * the one shared checked listener can tell which option changed.
 */
package com.taobao.android.purchase.kit.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RadioButton;

import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectOption;

import java.util.ArrayList;
import java.util.List;

/**
 * A select panel's options, the chosen ones checked; each button carries its option. The filter keeps
 * the options whose name has the typed text.
 */
public class SelectAdapter<E extends SelectOption> extends BaseAdapter implements Filterable {

    private final Context context;
    private final List<E> options = new ArrayList<>();
    /**
     * Rows currently on screen: all options until a filter publishes a subset. getCount, getItem
     * and getView index into this list, never into options.
     */
    private final List<E> shown = new ArrayList<>();
    private List<String> selectedIds;
    private CompoundButton.OnCheckedChangeListener listener;

    public SelectAdapter(Context context, List<E> options, List<String> selectedIds) {
        this.context = context;
        if (options != null) {
            this.options.addAll(options);
        }
        shown.addAll(this.options);
        this.selectedIds = selectedIds;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setSelectedIds(List<String> selectedIds) {
        // Only the reference is replaced; no redraw is requested, so rows show the new ids the
        // next time getView binds them.
        this.selectedIds = selectedIds;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public E getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the shown list, so after a filter the same id can name a different
        // option.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RadioButton button = convertView instanceof RadioButton ? (RadioButton) convertView : new RadioButton(context);
        E option = shown.get(position);
        // The listener is removed before setChecked so that binding a recycled button doesn't
        // report the state change as a user choice; it is put back once the state is set.
        button.setOnCheckedChangeListener(null);
        button.setText(option.getName());
        button.setTag(option);
        // A null id list leaves every button unchecked.
        button.setChecked(selectedIds != null && selectedIds.contains(option.getId()));
        button.setOnCheckedChangeListener(listener);
        return button;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                List<E> kept = new ArrayList<>();
                for (E option : options) {
                    // A null text keeps every option; otherwise an option with a null name is
                    // dropped.
                    if (text == null || (option.getName() != null && option.getName().contains(text))) {
                        kept.add(option);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = kept;
                results.count = kept.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                shown.clear();
                shown.addAll((List<E>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
