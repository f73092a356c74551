/*
 * Keeps five lists of IDM component factories and builds a detail-page model for a component by
 * asking one list's factories in turn. register sorts a factory into a list by the interface it
 * implements, pairing it with an integer order. createViewModel, createView and
 * createBaseViewModel share findFirst, which first drops components whose "filter" field says so;
 * createBlock walks the block list itself. Factories must be registered before the create calls,
 * since those calls only read the lists.
 */
package app.support;

import android.text.TextUtils;
import android.util.Pair;

import com.taobao.android.detail.sdk.factory.manager.AbsFactoryManager;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;

/**
 * 统一管理所有的ViewModel、View、Base、List、Block Factory
 *
 *
 */

public abstract class FactoryManager extends AbsFactoryManager<IdmFactory> {

    /**
     * Each entry pairs the order given to register with its factory; the lookups read these lists
     * from the last entry back to the first.
     */
    protected ArrayList<Pair<Integer, IdmViewModelFactory>> viewModelFactories = new ArrayList<Pair<Integer, IdmViewModelFactory>>();

    protected ArrayList<Pair<Integer, IdmViewFactory>> viewFactories = new ArrayList<Pair<Integer, IdmViewFactory>>();

    protected ArrayList<Pair<Integer, IdmBaseFactory>> baseFactories = new ArrayList<Pair<Integer, IdmBaseFactory>>();

    protected ArrayList<Pair<Integer, IdmListFactory>> listFactories = new ArrayList<Pair<Integer, IdmListFactory>>();

    protected ArrayList<Pair<Integer,IdmBlockFactory>> blockFactories = new ArrayList<Pair<Integer, IdmBlockFactory>>();
    /**
     * 动态注册，支持优先级register
     *
     * @param order
     */
    public void register(IdmFactory factory, int order) {

        // The instanceof checks run in this order, so a factory that implements several of these
        // interfaces goes only into the first matching list, and a factory that matches none is
        // not stored.
        if (factory instanceof IdmViewModelFactory) {
            addSorted((IdmViewModelFactory) factory, order, viewModelFactories);
        } else if (factory instanceof IdmBaseFactory) {
            addSorted((IdmBaseFactory) factory, order, baseFactories);
        } else if (factory instanceof IdmViewFactory) {
            addSorted((IdmViewFactory) factory, order, viewFactories);
        } else if (factory instanceof IdmListFactory) {
            addSorted((IdmListFactory) factory, order, listFactories);

        } else if (factory instanceof IdmBlockFactory){
            addSorted((IdmBlockFactory)factory,order,blockFactories);

        }
    }

    public MainViewModel2 createViewModel(IDMComponent component, NodeBundle data) {
        return findFirst(viewModelFactories, component, data);
    }

    public BottomBarModel createView(IDMComponent component, NodeBundle data) {
        return findFirst(viewFactories, component, data);
    }

    public MainViewModel2 createBaseViewModel(IDMComponent component, NodeBundle data) {
        return findFirst(baseFactories, component, data);
    }

    public BlockViewModel createBlock(IDMComponent component,NodeBundle data){
        if(component == null){
            return null;
        }
        // Unlike findFirst, this loop does not check the filter field, so block models are built
        // even for components that findFirst would drop.
        for (int i = blockFactories.size() - 1; i >= 0; i--) {
            Pair<Integer, IdmBlockFactory> pair = blockFactories.get(i);
            BlockViewModel model = pair.second.create(component,data);
            if(model !=null){
                return model;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private <E extends IdmFactory<T>, T extends MainViewModel2> T findFirst(ArrayList<Pair<Integer, E>> factories, IDMComponent component, NodeBundle data) {
        if (component == null) {
            return null;
        }

        // Components without fields skip filtering and go straight to the factories.
        if(component.getFields()!=null){
            //过滤filter
            String filter = component.getFields().getString("filter");
            // data must be non-null whenever a non-empty filter is present, because its data is
            // read; a component that should be filtered yields null and no factory is asked.
            if(!TextUtils.isEmpty(filter) && FilterUtils.shouldFilter(DisplayUtils3.getContext()  , filter,data.getData())){
                return null;
            }
        }
        // Walks from the last entry to the first and returns the first non-null model, so a later
        // entry takes precedence over earlier ones for the same component.
        for (int i = factories.size() - 1; i >= 0; i--) {
            Pair<Integer, E> pair = factories.get(i);
            T viewModel = pair.second.create(component, data);
            if (viewModel != null) {
                return viewModel;
            }
        }
        return null;
    }
}
