/*
 * Shows a single-choice option list in the animated bottom sheet, with an optional warning line
 * and, for long lists, a search box. fillData builds a SelectAdapter marked with the current
 * selectedId and makes the panel its checked-change listener. Checking an option updates the
 * selection, reports it to OnSelectListener through confirm right away, and dismisses the panel
 * 250 ms later. The OK button is hidden, so a tap on an option is the only way to choose, and the
 * cancel button just closes the panel.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.kit.view.adapter.SelectAdapter;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectOption;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectPanel<T extends SelectComponent<E>, E extends SelectOption> extends AnimatedPopupPanel<T> implements CompoundButton.OnCheckedChangeListener, SearchView.OnQueryTextListener {
    private TextView tvWarning;
    private ListView listView;
    private SearchView searchView;

    /**
     * This holds the id picked most recently. confirm reports it, and it starts as the component's
     * own selected id.
     */
    private String selectedId;
    private SelectAdapter<E> adapter;
    private OnSelectListener onSelectListener;

    public SingleSelectPanel(Activity activity) {
        super(activity);
    }

    @Override
    public View inflate() {
        View view = View.inflate(activity, R.layout.tpl_select, null);
        tvWarning = (TextView) view.findViewById(R.id.tv_warning);
        listView = (ListView) view.findViewById(R.id.list_view);
        searchView = (SearchView) view.findViewById(R.id.search_view);
        return view;
    }

    @Override
    public void fillData(T select) {
        // 1.To initiate default UI
        // 1.1 Set title
        setTitle(select.getTitle());

        // 1.2 Warning message
        String warningMessage = select.getWarning();
        if (!TextUtils.isEmpty(warningMessage)) {
            tvWarning.setVisibility(View.VISIBLE);
            tvWarning.setText(warningMessage);
        } else {
            tvWarning.setVisibility(View.GONE);
        }

        // 2. To get options data
        selectedId = select.getSelectedId();
        List<E> options = select.getOptions();

        // 3. To make adapter for showing options
        adapter = new SelectAdapter<E>(activity, options, toIdList(selectedId));
        listView.setAdapter(adapter);
        adapter.setOnCheckedChangeListener(this);

        // The search box and list filtering are turned on only for lists of at least 15 options.
        if (null != options && options.size() >= 15) {
            listView.setTextFilterEnabled(true);
            searchView.setVisibility(View.VISIBLE);
            searchView.setOnQueryTextListener(this);
            searchView.setSubmitButtonEnabled(false);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The keyboard can only have been raised when the search box is visible, so it is hidden
        // only then. The exit animations have already started at this point.
        if (searchView.getVisibility() == View.VISIBLE) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(searchView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void confirm() {
        if (null != onSelectListener) {
            onSelectListener.onSelected(selectedId);
        }
    }

    @Override
    protected void initTvOK() {
        TextView tvOK = (TextView) vContent.findViewById(R.id.tv_ok);
        // This does not call super, so the base OK handler is never attached. The layout must
        // contain tv_ok.
        tvOK.setVisibility(View.GONE);
    }

    @Override
    protected void initTvCancel() {
        super.initTvCancel();
        TextView tvCancel = (TextView) vContent.findViewById(R.id.tv_cancel);
        tvCancel.setText(activity.getString(R.string.cancel));
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Each option's button is expected to carry its SelectOption as its tag.
        E selectedOption = (E) compoundButton.getTag();
        selectedId = selectedOption.getId();
        // The adapter is reset to just the new id, so at most one option stays checked.
        adapter.setSelectedIds(toIdList(selectedId));
        adapter.notifyDataSetChanged();

        // The choice is reported at once, then the dismiss is delayed 250 ms. After that, the 200
        // ms exit animations still run before the window closes.
        confirm();
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 250);
    }

    private List<String> toIdList(String id) {
        ArrayList<String> list = new ArrayList<String>();
        list.add(id);
        return list;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The adapter is read back from the list rather than the field, using the raw
        // SelectAdapter type.
        SelectAdapter adapter = ((SelectAdapter) listView.getAdapter());
        Filter filter = adapter.getFilter();
        if (TextUtils.isEmpty(newText)) {
            // An empty query filters with null, which the filter treats as no constraint and shows
            // all options.
            filter.filter(null);
        } else {
            filter.filter(newText);
        }
        // Returning true tells SearchView the change was handled. onQueryTextSubmit returns false,
        // so the view's default submit action runs.
        return true;
    }

    public static interface OnSelectListener {
        public void onSelected(String selectedId);
    }
}
