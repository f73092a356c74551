package com.taobao.android.detail.sdk.factory.manager;

import android.text.TextUtils;
import android.util.Pair;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.desc.BaseViewModel;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;
import com.taobao.android.detail.sdk.vmodel.widget.WidgetViewModel;

import java.util.ArrayList;
import java.util.HashMap;

import app.support.BasicComponentFactory;
import app.support.BodyFactory;
import app.support.CommonComponentFactory;
import app.support.ComponentNode;
import app.support.DescriptionFactory;
import app.support.DeviceInfo2;
import app.support.FilterUtils;
import app.support.MainViewModelFactory2;
import app.support.MainViewModelFactory3;
import app.support.BaseMainViewModel;
import app.support.NodeAvailabilityChecker;
import app.support.NodeCondition;
import app.support.NodeFactory;
import app.support.StandardComponentFactory;
import app.support.ViewModelFactory;
import app.support.WidgetViewModelFactory;
import app.support.WidgetViewModelFactory2;

/**
 * Singleton registry that sorts view-model factories into separate priority-ordered lists by
 * interface type. For main, widget and body models it returns the first result from a factory that
 * passes its optional NodeCondition and produces a non-null model. Registration always goes
 * through registerFactoryWithCondition, either directly or via registerFactory, and the create
 * methods scan the chosen list from the end so higher priorities win. Description and node lookups
 * use their own loops, which check neither conditions nor the component filter.
 */
public class ComponentFactoryManager extends AbsFactoryManager<ViewModelFactory> {

    protected ArrayList<Pair<Integer, MainViewModelFactory2>>        mainFactories        = new ArrayList<>();
    protected ArrayList<Pair<Integer, WidgetViewModelFactory>>      widgetFactories      = new ArrayList<>();
    protected ArrayList<Pair<Integer, BodyFactory>>         bodyFactories        = new ArrayList<>();
    /**
     * Keyed by factory through equals and hashCode. Only matchesCondition reads it, so description
     * and node factories are never filtered by it.
     */
    protected HashMap<ViewModelFactory, NodeCondition>        conditions           = new HashMap<>();
    protected ArrayList<Pair<Integer, DescriptionFactory>>  descriptionFactories = new ArrayList<>();

    protected ArrayList<Pair<Integer, NodeFactory>>      nodeFactories        = new ArrayList<>();

    static {
        ComponentFactoryManager manager = getInstance();
        // This is the only built-in factory with a condition. Once it is registered, conditions is
        // non-empty, so matchesCondition looks up every factory individually.
        manager.registerFactoryWithCondition(new MainViewModelFactory3(), NORM_PRIORITY, new NodeAvailabilityChecker());
        manager.registerFactory(new BasicComponentFactory(), NORM_PRIORITY);
        manager.registerFactory(new WidgetViewModelFactory2(), NORM_PRIORITY);
        manager.registerFactory(new CommonComponentFactory(), NORM_PRIORITY);
        manager.registerFactory(new StandardComponentFactory(), NORM_PRIORITY);
    }

    private ComponentFactoryManager() {
    }

    /**
     * The first call initializes the class, which runs the static block and registers the five
     * built-in factories before the instance is returned.
     */
    public static ComponentFactoryManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final ComponentFactoryManager INSTANCE = new ComponentFactoryManager();
    }


    /**
     * Equivalent to registering with no condition; a factory without an entry in conditions always
     * passes matchesCondition.
     */
    public void registerFactory(ViewModelFactory factory, int priority) {
        registerFactoryWithCondition(factory, priority, null);
    }


    /**
     * 注册模块生产工厂
     * 传入模块生成器以及模块的出现条件,用来根据条件过滤某些模块工厂
     */
    public void registerFactoryWithCondition(ViewModelFactory factory, int priority, NodeCondition condition) {

        // The instanceof checks run in this order, so a factory implementing several of these
        // types lands only in the first matching list. A factory matching none of them goes into
        // no list.
        if (factory instanceof MainViewModelFactory2) {
            addSorted((MainViewModelFactory2) factory, priority, mainFactories);
        } else if (factory instanceof BodyFactory) {
            addSorted((BodyFactory) factory, priority, bodyFactories);
        } else if (factory instanceof WidgetViewModelFactory) {
            addSorted((WidgetViewModelFactory) factory, priority, widgetFactories);
        } else if (factory instanceof DescriptionFactory) {
            addSorted((DescriptionFactory) factory, priority, descriptionFactories);
        } else if (factory instanceof NodeFactory) {
            addSorted((NodeFactory) factory, priority, nodeFactories);
        }

        // The condition is stored even when the factory went into no list or was a duplicate. A
        // later registration with a condition replaces the earlier one for an equal factory.
        if (condition != null) {
            conditions.put(factory, condition);
        }
    }


    /**
     * Returns null when componentModel is null, when the component is filtered out, or when no
     * eligible factory creates a model.
     */
    public MainViewModel createMainViewModel(ComponentModel componentModel, NodeBundle bundle) {
        return findViewModel(mainFactories, componentModel, bundle);
    }


    public WidgetViewModel createWidgetViewModel(ComponentModel componentModel, NodeBundle bundle) {
        return findViewModel(widgetFactories, componentModel, bundle);
    }


    public BaseMainViewModel createBody(ComponentModel componentModel, NodeBundle bundle) {
        return findViewModel(bodyFactories, componentModel, bundle);
    }

    /**
     * Passes no bundle, and skips both the component filter and the conditions.
     */
    public BaseViewModel createDescription(ComponentModel componentModel) {
        return findDescription(descriptionFactories, componentModel);
    }

    public ComponentNode createNode(ComponentModel componentModel, NodeBundle bundle) {

        if (componentModel == null) {
            return null;
        }
        // Tries the highest priority first and returns the first non-null node; no condition or
        // filter is checked.
        for (int i = nodeFactories.size() - 1; i >= 0; i--) {
            ComponentNode node = nodeFactories.get(i).second.create(componentModel, bundle);
            if (node != null) {
                return node;
            }
        }
        return null;
    }


    /**
     * Shared by the main, widget and body lookups. The generic bound ties each list's factory type
     * to the model type it returns.
     */
    private <E extends ViewModelFactory<T>, T extends MainViewModel> T findViewModel(ArrayList<Pair<Integer, E>> factories,
                                                                             ComponentModel componentModel, NodeBundle bundle) {
        if (componentModel == null) {
            return null;
        }

        //控件级别无需展示
        if (!TextUtils.isEmpty(componentModel.filter)
                && FilterUtils.shouldFilter(DeviceInfo2.getContext(), componentModel.filter, bundle.root)) {
            // A non-empty filter that FilterUtils matches against bundle.root hides the component
            // before any factory runs. bundle is dereferenced only on this path, so it may be null
            // only when filter is empty.
            return null;
        }

        //比较时候优先级高的先被选中
        for (int i = factories.size() - 1; i >= 0; i--) {
            // Scanning from the end tries the highest priority first. A factory that fails its
            // condition or returns null passes the turn to the next lower one.
            E factory = factories.get(i).second;
            if (matchesCondition(factory, componentModel, bundle)) {
                T viewModel = factory.create(componentModel, bundle);
                if (viewModel != null) {
                    return viewModel;
                }
            }
        }
        return null;
    }

    private BaseViewModel findDescription(ArrayList<Pair<Integer,
            DescriptionFactory>> factories, ComponentModel componentModel) {
        if (componentModel == null) {
            return null;
        }

        for (int i = factories.size() - 1; i >= 0; i--) {
            DescriptionFactory factory = factories.get(i).second;
            // Description factories always receive a null bundle.
            BaseViewModel viewModel = factory.create(componentModel, null);
            if (viewModel != null) {
                return viewModel;
            }
        }

        return null;
    }

    private boolean matchesCondition(ViewModelFactory factory, ComponentModel componentModel, NodeBundle bundle) {
        if (componentModel == null) {
            return false;
        }
        //没有注册任何条件
        if (conditions.isEmpty()) {
            // When no conditions are registered at all, every factory qualifies without a map
            // lookup.
            return true;
        }

        NodeCondition c = conditions.get(factory);
        // A factory with no stored condition qualifies; otherwise its condition decides, given the
        // component key and the bundle.
        return c == null || c.isSatisfied(componentModel.key, bundle);
    }

}
