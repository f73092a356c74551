/*
 * Keeps one process-wide registry of view factories, split into lists by the factory interface
 * each one implements. It answers holder requests by asking the factories of the matching list in
 * turn. The single instance is created lazily through a nested holder class, and the static block
 * adds the default bottom-bar and description factories at priority 5 when this class is
 * initialized. Callers such as ButtonContainerHolder call getInstance and then a get method; a
 * null result means no registered factory produced a holder.
 */
package app.support;

import android.app.Activity;
import android.util.Pair;

import com.taobao.android.detail.kit.view.holder.BaseHolder;
import com.taobao.android.detail.kit.view.holder.desc.BaseDescHolder;
import com.taobao.android.detail.sdk.factory.manager.AbsFactoryManager;
import com.taobao.android.detail.sdk.vmodel.desc.BaseViewModel;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;
import com.taobao.android.detail.sdk.vmodel.widget.WidgetViewModel;

import java.util.ArrayList;

public class HolderFactoryManager2 extends AbsFactoryManager<ViewFactory4> {

    private static class SingletonHolder {
        private static final HolderFactoryManager2 INSTANCE = new HolderFactoryManager2();
    }

    public static HolderFactoryManager2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    protected ArrayList<Pair<Integer, MainViewFactory>> mainFactories = new ArrayList<>();
    protected ArrayList<Pair<Integer, BottomBarViewFactory>> sectionFactories = new ArrayList<>();
    protected ArrayList<Pair<Integer, WidgetViewFactory>> widgetFactories = new ArrayList<>();
    protected ArrayList<Pair<Integer, DescViewFactory>> descFactories = new ArrayList<>();

    static {
        // default Factory (MainHolderFactory2 and WidgetHolderFactory build numbered holders that stand
        // nowhere, so they are not registered)
        HolderFactoryManager2.getInstance().register(new BottomBarViewFactoryImpl(), 5);
        HolderFactoryManager2.getInstance().register(new DescViewFactoryImpl(), 5);
    }

    private HolderFactoryManager2() {}

    /**
     * A factory lands only in the first list whose interface it implements, checked in the order
     * main, bottom bar, widget, description; any other factory is ignored without error.
     */
    public void register(ViewFactory4 factory, int priority) {
        if (factory instanceof MainViewFactory) {
            addSorted((MainViewFactory) factory, priority, mainFactories);

        } else if (factory instanceof BottomBarViewFactory) {
            addSorted((BottomBarViewFactory) factory, priority, sectionFactories);

        } else if (factory instanceof WidgetViewFactory) {
            addSorted((WidgetViewFactory) factory, priority, widgetFactories);

        } else if (factory instanceof DescViewFactory) {
            addSorted((DescViewFactory) factory, priority, descFactories);

        }
    }

    public BaseHolder<MainViewModel> getMainHolder(Activity ctx, MainViewModel viewModel) {
        // The raw cast drops the generic type, so a holder built for another model type is not
        // detected here.
        return (BaseHolder) findHolder(mainFactories, ctx, viewModel);
    }

    public BaseHolder<WidgetViewModel> getWidgetHolder(Activity ctx, WidgetViewModel viewModel) {
        return (BaseHolder) findHolder(widgetFactories, ctx, viewModel);
    }

    public BaseDescHolder<BaseViewModel> getDescHolder(Activity ctx, BaseViewModel viewModel) {
        return (BaseDescHolder) findHolder(descFactories, ctx, viewModel);
    }

    // factories registered last are asked first
    private <E extends ViewFactory4<T, R>, T, R> R findHolder(ArrayList<Pair<Integer, E>> factoryList, Activity ctx,
                                                           T viewModel) {
        R holder;
        // A factory returns null for models it cannot handle, so the first non-null holder wins;
        // an empty list yields null.
        for (int i = factoryList.size() - 1; i >= 0; i--) {
            Pair<Integer, E> pair = factoryList.get(i);

            holder = pair.second.create(ctx, viewModel);

            if (holder != null) {
                return holder;
            }
        }
        return null;
    }
}
