/*
 * Lets the user pick one option from each of two dependent groups and passes the pair to
 * SelectionInfo.submitSelection. bind builds both groups as rows of check boxes that behave like
 * radio buttons, then either restores a saved pair or locks the second group when the selection is
 * not selectable. Picking a first option re-enables only the second options SelectionInfo allows
 * for it and may preselect its default. selectedFirst and selectedSecond hold the live choice;
 * confirm requires both, dismisses the panel, and posts the submission to run afterwards.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.support.ItemRowView;

import com.taobao.wireless.trade.mbuy.sdk.co.basic.SectionBinder;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.SelectionData;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.SelectionInfo;

import java.util.ArrayList;

public class TwoGroupSelectPanel extends ActionBarPanel<SelectionData> implements View.OnClickListener {
    private Button cancelButton;
    private Button confirmButton;
    private TextView hintView;
    private LinearLayout firstGroupLayout;
    private LinearLayout secondGroupLayout;
    private TextView summaryView;

    /**
     * Supplies options, enable rules, summaries and the submit call; null until bind receives a
     * SelectionInfo.
     */
    private SelectionInfo selection;
    /**
     * Each items list is parallel to its boxes list: box i shows item i, so indexOf on the names
     * gives the box index.
     */
    private ArrayList<String> firstGroupItems;
    private ArrayList<CheckBox> firstGroupBoxes;
    private ArrayList<String> secondGroupItems;
    private ArrayList<CheckBox> secondGroupBoxes;

    /**
     * null means no choice yet; choosing a new first option resets selectedSecond to null.
     */
    private String selectedFirst;
    private String selectedSecond;

    private FrameLayout extraContainer;
    private ItemRowView extraViewBuilder;
    private SectionBinder extraData;

    @Override
    public void fillData(SelectionData data) {
        bind(data);
    }

    public TwoGroupSelectPanel(Activity activity) {
        super(activity);
    }

    @Override
    public View inflate() {
        View fragment = View.inflate(activity, R.layout.mbuy_act_layout_popupwindow_multi_option, null);
        // The right button is cancel and the left is confirm; onClick matches on these same ids.
        cancelButton = (Button)fragment.findViewById(R.id.default_popup_right_btn);
        confirmButton = (Button)fragment.findViewById(R.id.default_popup_left_btn);
        hintView = (TextView)fragment.findViewById(R.id.purchase_flex_pwd_hint);
        summaryView = (TextView)fragment.findViewById(R.id.dialog_selection_summary);
        firstGroupLayout = (LinearLayout)fragment.findViewById(R.id.dialog_selection_group_first);
        secondGroupLayout = (LinearLayout)fragment.findViewById(R.id.dialog_selection_group_second);
        extraContainer = (FrameLayout) fragment.findViewById(R.id.dialog_extra_component);

        // The extra row is created once with no data; bind later fills it or hides its container.
        extraViewBuilder = new ItemRowView(activity);
        View extraView = extraViewBuilder.createView((Object) null);
        extraContainer.removeAllViews();
        extraContainer.addView(extraView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return fragment;
    }

    public void bind(SelectionData data) {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Cancel is hidden only when the info exists and is not cancelable; with no info it stays
        // visible.
        cancelButton.setVisibility(data.getSelectionInfo() != null && !data.getSelectionInfo().isCancelable() ? View.GONE : View.VISIBLE);
        setTitle(activity.getString(R.string.purchase_shipping_from));
        selection = data.getSelectionInfo();
        // With no SelectionInfo the groups are never built and both selected fields stay null, so
        // confirm only shows a toast.
        if (selection == null) {
            return;
        }
        firstGroupItems = selection.getFirstOptions();
        secondGroupItems = selection.getSecondOptions();
        // Both box lists must exist before restoreSelection or disableSecondGroup reads them.
        buildFirstGroup();
        buildSecondGroup();
        if (selection.isSelectable()) {
            restoreSelection();
        } else {
            summaryView.setText(selection.getSummary(-1));
            hintView.setVisibility(View.VISIBLE);
            disableSecondGroup();
        }

        extraData = selection.getExtraComponent();
        if (extraData != null) {
            extraViewBuilder.bindData(extraData);
            extraContainer.setVisibility(View.VISIBLE);
        } else {
            extraContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Treats each box's parent as its row, which must contain the purchase_weight_missing_hint
     * view shown here.
     */
    private void disableSecondGroup() {
        for (CheckBox box : secondGroupBoxes) {
            box.setEnabled(false);
            View parent = (View) box.getParent();
            parent.setEnabled(false);
            parent.setClickable(false);
            box.setChecked(false);
            parent.findViewById(R.id.purchase_weight_missing_hint).setVisibility(View.VISIBLE);
        }
        confirmButton.setEnabled(false);
    }

    /**
     * Re-checks a saved pair only when both names are present in their lists. For example, saved
     * first name at index 2 and second name at index 0 check first box 2, recompute the second
     * group's enabled state, then check second box 0.
     */
    private void restoreSelection() {
        String firstName = selection.getSelectedFirst();
        String secondName = selection.getSelectedSecond();
        if (firstName == null || secondName == null) {
            summaryView.setText(selection.getSummary(-1));
            return;
        }

        int index = firstGroupItems.indexOf(firstName);
        int secondIndex = secondGroupItems.indexOf(secondName);
        if (index != -1 && secondIndex != -1) {
            CheckBox firstRadio = firstGroupBoxes.get(index);
            firstRadio.setChecked(true);
            // Passing false skips the default second option, so the saved one is not overridden.
            onFirstGroupSelected(firstRadio, false);
            secondGroupBoxes.get(secondIndex).setChecked(true);

            // Assigned after onFirstGroupSelected, which clears selectedSecond.
            selectedFirst = firstName;
            selectedSecond = secondName;
        }
    }

    /**
     * Two items per row. With 3 items, row 1 holds items 0 and 1 (its right slot is made visible)
     * and row 2 holds item 2 alone.
     */
    private void buildFirstGroup() {
        firstGroupBoxes = new ArrayList<CheckBox>(firstGroupItems.size());
        LinearLayout line = null;
        int count = firstGroupItems.size();
        for (int i = 0; i < count; i++) {
            String name = firstGroupItems.get(i);
            // two items per row: even index starts a new row
            if ((i & 1) == 0) {
                line = (LinearLayout)View.inflate(activity, R.layout.mbuy_purchase_itemview_multi_select_param, null);
                firstGroupLayout.addView(line);
                addFirstGroupItem(line.findViewById(R.id.template_radio_left), name);
            } else if (line != null) {
                View holder = line.findViewById(R.id.template_radio_right);
                holder.setVisibility(View.VISIBLE);
                addFirstGroupItem(holder, name);
            }
        }
    }

    private void addFirstGroupItem(View holder, String name) {
        boolean enabled = selection.isFirstOptionEnabled(name);
        final CheckBox box = (CheckBox)holder.findViewById(R.id.select_param_checkbox);
        firstGroupBoxes.add(box);
        box.setChecked(false);
        // The box itself ignores touches; the holder's listener does the checking, and a disabled
        // option's holder is not clickable.
        box.setClickable(false);
        box.setTag(name);
        box.setText(name);
        box.setEnabled(enabled);
        // the holder handles clicks for the box
        holder.setClickable(enabled);
        holder.setEnabled(enabled);
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the option already chosen does nothing, so the second choice is not
                // reset.
                if (box.isChecked()) {
                    return;
                }
                for (CheckBox radio : firstGroupBoxes) {
                    radio.setChecked(radio == box);
                }
                onFirstGroupSelected(box, true);
            }
        });
    }
    
    /**
     * Recomputes every second option against the new first option: it enables or disables the box
     * and its row, unchecks it, and shows the missing hint on disabled rows. A user click (true)
     * then checks SelectionInfo's default second option; a restore (false) leaves that to the
     * caller.
     */
    private void onFirstGroupSelected(CheckBox firstRadio, boolean enableSecondSelection) {
        String firstName = (String)firstRadio.getTag();
        selectedFirst = firstName;
        selectedSecond = null;
        int count = secondGroupItems.size();
        for (int i = 0; i < count; i++) {
            String secondName = secondGroupItems.get(i);
            CheckBox radio = secondGroupBoxes.get(i);
            boolean enabled = selection.isSecondOptionEnabled(firstName, secondName);
            radio.setEnabled(enabled);
            View holder = (View)radio.getParent();
            holder.setEnabled(enabled);
            holder.setClickable(enabled);
            radio.setChecked(false);
            holder.findViewById(R.id.purchase_weight_missing_hint).setVisibility(
                    enabled ? View.GONE : View.VISIBLE);
        }

        int firstIndex = firstGroupItems.indexOf(firstName); 
        // The summary is looked up by the first option's position, not its name.
        String summary = selection.getSummary(firstIndex);
        summaryView.setText(summary);
        if (!enableSecondSelection) {
            return;
        }
        
        String secondName = selection.getDefaultSecondOption(firstName);
        if (secondName == null) {
            return;
        }
        selectedSecond = secondName;
        // Relies on the default being one of secondGroupItems so that indexOf finds its box.
        int index = secondGroupItems.indexOf(secondName);
        secondGroupBoxes.get(index).setChecked(true);
    }

    private void buildSecondGroup() {
        secondGroupBoxes = new ArrayList<CheckBox>(secondGroupItems.size());
        for (String name : secondGroupItems) {
            View line = View.inflate(activity, R.layout.mbuy_purchase_itemview_multi_select_param_half, null);
            addSecondGroupItem(line, name);
            secondGroupLayout.addView(line);
        }
    }
    
    private void addSecondGroupItem(View holder, String name) {
        final CheckBox box = (CheckBox)holder.findViewById(R.id.select_param_checkbox);
        secondGroupBoxes.add(box);
        // Second rows stay clickable until a first option is chosen, so an early click only shows
        // the toast below.
        box.setChecked(false);// default
        box.setClickable(false);
        box.setTag(name);
        box.setText(name);
        // the holder handles clicks for the box
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedFirst == null) {
                    Toast.makeText(activity, activity.getString(R.string.purchase_toast_select_purchase_date), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (box.isChecked()) {
                    return;
                }
                for (CheckBox radio : secondGroupBoxes) {
                    radio.setChecked(radio == box);
                }
                selectedSecond = (String)box.getTag();
            }
        });
    }

    @Override
    public void confirm() {
        // Checks are ordered: a missing first choice is reported before a missing second one.
        if (selectedFirst == null) {
            Toast.makeText(activity, activity.getString(R.string.purchase_toast_select_purchase_shipping_from), Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectedSecond == null) {
            Toast.makeText(activity, activity.getString(R.string.purchase_toast_shipping_time_no_options), Toast.LENGTH_SHORT).show();
            return;
        }

        dismiss();
        
        // The Handler runs the submission on this thread's looper after the current click
        // handling, so it happens after the dismiss.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                selection.submitSelection(selectedFirst, selectedSecond);
            }
        });
    }
    
    private void cancelSelection() {
        dismiss();
        
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                // A cancel is reported as a null pair.
                selection.submitSelection(null, null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.default_popup_right_btn) {
            cancelSelection();
        } else if (v.getId() == R.id.default_popup_left_btn) {
            confirm();
        }
    }

}
