// Stand-in for the detail SDK's view-model factory manager (com.taobao.android.detail.datasdk.factory.manager):
// the template components' view models, from the factories registered by priority.
package com.taobao.android.detail.datasdk.factory.manager;

import android.util.Pair;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;

import java.util.ArrayList;

import app.support.ComponentViewModelFactory;
import app.support.DescModel;
import app.support.ViewModelFactory;

public class ViewModelFactoryManager extends BaseFactoryManager {

    private final ArrayList<Pair<Integer, ViewModelFactory>> factories = new ArrayList<>();

    public void register(ComponentViewModelFactory f, int priority) {
        addByPriority((ViewModelFactory) f, priority, factories);
    }

    public void register(ViewModelFactory f, int priority) {
        addByPriority(f, priority, factories);
    }

    /** The first model a factory makes, the highest priority asked first; null for no component or when none makes one. */
    public MainViewModel2 createViewModel(ComponentModel model, NodeBundle nodes) {
        if (model == null) {
            return null;
        }
        for (int i = factories.size() - 1; i >= 0; i--) {
            Object viewModel = factories.get(i).second.create(model, nodes);
            if (viewModel instanceof MainViewModel2) {
                return (MainViewModel2) viewModel;
            }
        }
        return null;
    }

    /** The plain model of a component no factory makes a model for: its key and data alone. */
    public DescModel createDefaultViewModel(ComponentModel model) {
        return model == null ? null : new DescModel(model);
    }
}
