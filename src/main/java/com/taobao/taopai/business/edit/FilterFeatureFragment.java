/*
 * Shows the filter tab: it inflates a LinearLayout panel and, when the feature first initialises,
 * builds a FilterPanel in it starting at the project's filter index. Filter changes go to the host
 * activity when it implements the panel's listener.
 */
package com.taobao.taopai.business.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.taopai.business.ActivityComponent;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.util.TPUTUtil;

import app.support.FilterPanel;

public class FilterFeatureFragment extends TPEditFeatureBaseFragment {

    private FilterPanel filterController;
    private FilterPanel.OnFilterChangedListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof FilterPanel.OnFilterChangedListener) {
            // When the activity does not implement the listener, this stays null and the panel
            // gets no listener.
            listener = (FilterPanel.OnFilterChangedListener)context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout root must be a LinearLayout, since the view is cast to that both here and in
        // initFeature.
        LinearLayout root = (LinearLayout)inflater.inflate(R.layout.tp_fragment_filter_panel,container,false);
        return root;
    }

    @Override
    void initFeature() {
        ActivityComponent model = getComponent();
        if (filterController == null) {
            int associateFilterGroup = ProjectUtil.getFilterIndex(model.getSession().getProject());
            filterController = new FilterPanel(getActivity(), associateFilterGroup, null, (LinearLayout)getView(), model.getBootstrap());
            filterController.setListener(listener);
        }
        filterController.setupScrollHelper();
    }

    @Override
    void utTabVisible() {
        TPUTUtil.EditPage.onFilterTabShown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
