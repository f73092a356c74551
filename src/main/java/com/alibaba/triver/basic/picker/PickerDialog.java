/*
 * Shows a dialog with a title, confirm and cancel buttons, and one or two scrolling option columns
 * built from string arrays. Callers configure it through the setters before it is shown, because
 * onViewCreated reads those fields once to fill the texts and build the columns. Each column turns
 * its strings into PickerItem objects, which PickerItemBinder draws and stores as the row view's
 * tag. A row click reads that tag and reports the column, text and index to the pick listener.
 * Confirm and cancel report true or false to the confirm listener and then dismiss.
 */
package com.alibaba.triver.basic.picker;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.triver.basic.picker.library.view.ScrollPickerView;

import java.util.ArrayList;
import java.util.List;

import app.support.ScrollPickerAdapter;

public class PickerDialog extends DialogFragment {

    private View rootView;

    private TextView titleView;

    private TextView confirmView;

    private TextView cancelView;

    private String title;

    private String confirmText;

    private String cancelText;

    /**
     * Defaults to true, so only primaryOptions are shown unless setSingleColumn(false) is called.
     */
    private boolean singleColumn = true;

    private String[] primaryOptions;

    private String[] secondaryOptions;

    /**
     * Starting row for the primary column; 0 unless set, which shows the first option at the top.
     */
    private int primaryIndex;

    private int secondaryIndex;

    private LinearLayout pickerContainer;

    private OnConfirmListener confirmListener;

    private OnPickListener pickListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.triver_picker_dialog, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up from rootView, the view onCreateView returned, so this needs
        // onCreateView to have run first.
        titleView = rootView.findViewById(R.id.title);
        confirmView = rootView.findViewById(R.id.confirm);
        cancelView = rootView.findViewById(R.id.cancel);
        pickerContainer = rootView.findViewById(R.id.pickerContainer);
        titleView.setText(title);
        confirmView.setText(confirmText);
        cancelView.setText(cancelText);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss(); with no listener the button only
                // dismisses.
                if (null != confirmListener) {
                    confirmListener.onConfirm(true);
                }
                dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != confirmListener) {
                    confirmListener.onConfirm(false);
                }
                dismiss();
            }
        });
        // Columns are built only after pickerContainer is found, since showPickers adds views to
        // it.
        showPickers();
    }

    /**
     * Each call appends new column views to pickerContainer without removing earlier ones.
     */
    public void showPickers() {
        if (singleColumn) {
            List<PickerItem> items = buildOptionItems(primaryOptions);
            ScrollPickerView pickerView = new ScrollPickerView(getActivity());
            pickerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            pickerView.setAdapter(new ScrollPickerAdapter.Builder<>(getActivity())
                    .setData(items)
                    .setSelectedItemOffset(2)
                    .setVisibleItemCount(5)
                    .setLineColor("#ED5275")
                    .setItemBinder(new PickerItemBinder())
                    .setOnItemClickListener(new ScrollPickerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view) {
                            // The tag is the PickerItem set by PickerItemBinder.onBind; a row
                            // bound with null has a null tag, which is skipped here.
                            PickerItem item = (PickerItem) view.getTag();
                            if (null != pickListener && null != item) {
                                pickListener.onPick(true, item.text, item.index);
                            }
                        }
                    })
                    .build());
            pickerContainer.addView(pickerView);
            // Both scroll calls target primaryIndex; the offset form with 0 puts that row at the
            // top edge, so index 3 shows the fourth option first.
            pickerView.scrollToPosition(primaryIndex);
            ((LinearLayoutManager) pickerView.getLayoutManager()).scrollToPositionWithOffset(primaryIndex, 0);
        } else {
            List<PickerItem> items = buildOptionItems(primaryOptions);
            ScrollPickerView pickerView = new ScrollPickerView(getActivity());
            pickerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            pickerView.setAdapter(new ScrollPickerAdapter.Builder<>(getActivity())
                    .setData(items)
                    .setSelectedItemOffset(2)
                    .setVisibleItemCount(5)
                    .setLineColor("#ED5275")
                    .setItemBinder(new PickerItemBinder())
                    .setOnItemClickListener(new ScrollPickerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view) {
                            PickerItem item = (PickerItem) view.getTag();
                            if (null != pickListener) {
                                // In two-column mode the first column reports primary as true and
                                // the second as false, so one listener can tell them apart.
                                pickListener.onPick(true, item.text, item.index);
                            }
                        }
                    })
                    .build());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 16 to the right here and 16 to the left on the second column
            // leave a 32-pixel gap between the columns.
            params.setMargins(0, 0, 16, 0);
            pickerView.setLayoutParams(params);
            // The column is added, then scrolled so primaryIndex is its top row.
            pickerContainer.addView(pickerView);
            ((LinearLayoutManager) pickerView.getLayoutManager()).scrollToPositionWithOffset(primaryIndex, 0);
            // The items and pickerView locals are reused for the second column, built from
            // secondaryOptions.
            items = buildOptionItems(secondaryOptions);
            pickerView = new ScrollPickerView(getActivity());
            pickerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            pickerView.setAdapter(new ScrollPickerAdapter.Builder<>(getActivity())
                    .setData(items)
                    .setSelectedItemOffset(2)
                    .setVisibleItemCount(5)
                    .setLineColor("#ED5275")
                    .setItemBinder(new PickerItemBinder())
                    .setOnItemClickListener(new ScrollPickerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view) {
                            PickerItem item = (PickerItem) view.getTag();
                            if (null != pickListener) {
                                pickListener.onPick(false, item.text, item.index);
                            }
                        }
                    })
                    .build());
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(16, 0, 0, 0);
            pickerView.setLayoutParams(params);
            // Scrolled to secondaryIndex independently of the first column.
            pickerContainer.addView(pickerView);
            ((LinearLayoutManager) pickerView.getLayoutManager()).scrollToPositionWithOffset(secondaryIndex, 0);
        }
    }

    /**
     * Wraps each string with its zero-based position, so {"a","b","c"} gives a/0, b/1, c/2; a null
     * or empty array gives an empty list and the column has no rows.
     */
    private List<PickerItem> buildOptionItems(String[] options) {
        if (null != options && 0 != options.length) {
            List<PickerItem> items = new ArrayList<>(options.length);
            int index = 0;
            for (String option : options) {
                PickerItem item = new PickerItem();
                item.index = index ++;
                item.text = option;
                items.add(item);
            }
            return items;
        } else {
            return new ArrayList<>();
        }
    }

    public void setSingleColumn(boolean singleColumn) {
        this.singleColumn = singleColumn;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setPrimaryOptions(String[] primaryOptions) {
        this.primaryOptions = primaryOptions;
    }

    public void setSecondaryOptions(String[] secondaryOptions) {
        this.secondaryOptions = secondaryOptions;
    }

    public void setPrimaryIndex(int primaryIndex) {
        this.primaryIndex = primaryIndex;
    }

    public void setSecondaryIndex(int secondaryIndex) {
        this.secondaryIndex = secondaryIndex;
    }

    public void setPickListener(OnPickListener pickListener) {
        this.pickListener = pickListener;
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface OnPickListener {

        /**
         * primary is true for the first column and false for the second; index is the row position
         * assigned by buildOptionItems.
         */
        void onPick(boolean primary, String value, int index);

    }

    public interface OnConfirmListener {

        /**
         * true from the confirm button, false from the cancel button.
         */
        void onConfirm(boolean confirm);

    }


}
