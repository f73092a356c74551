/*
 * Keeps four lists of holder factories, one per model family, and resolves a model to a view
 * holder by asking the factories in that family's list in turn. register sorts each factory into a
 * list by the interface it implements, and the constructor seeds the lists with four built-in
 * factories. Each create method delegates to findHolder on its own list. createMainHolder also
 * retries desc models against the desc factories when no main factory returns a holder.
 */
package app.support;

import android.app.Activity;
import android.util.Pair;

import com.taobao.android.detail.core.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.core.detail.kit.view.holder.desc.DescViewHolder;
import com.taobao.android.detail.datasdk.factory.manager.AbsFactoryManager;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;

import java.util.ArrayList;

public class HolderFactoryManager extends AbsFactoryManager<HolderFactory> {
    /**
     * Each entry pairs a registration priority with a factory. The list order that addFactory
     * produces decides the lookup order.
     */
    private ArrayList<Pair<Integer, MainHolderFactory>> mainHolderFactories = new ArrayList<>();
    private ArrayList<Pair<Integer, ComponentViewModelHolderFactory>> componentHolderFactories = new ArrayList<>();
    private ArrayList<Pair<Integer, BottomBarHolderFactory>> bottomBarHolderFactories = new ArrayList<>();
    private ArrayList<Pair<Integer, DescHolderFactory>> descHolderFactories = new ArrayList<>();

    public HolderFactoryManager() {
        // Register the built-in holder factories
        register(new MainHolderFactoryImpl(), 5);
        register(new ComponentHolderFactory(), 5);
        register(new ItemHolderFactory(), 5);
        register(new DescHolderFactoryImpl(), 5);
    }

    public void register(HolderFactory holderFactory, int priority) {
        // The checks run in this order, so a factory implementing several of these interfaces
        // lands only in the first matching list. A factory implementing none of them is ignored
        // without error.
        if (holderFactory instanceof MainHolderFactory) {
            addFactory((MainHolderFactory) holderFactory, priority, mainHolderFactories);
        } else if (holderFactory instanceof ComponentViewModelHolderFactory) {
            addFactory((ComponentViewModelHolderFactory) holderFactory, priority, componentHolderFactories);
        } else if (holderFactory instanceof BottomBarHolderFactory) {
            addFactory((BottomBarHolderFactory) holderFactory, priority, bottomBarHolderFactories);
        } else if (holderFactory instanceof DescHolderFactory) {
            addFactory((DescHolderFactory) holderFactory, priority, descHolderFactories);
        }
    }

    /**
     * Find a holder from the registered {@link MainHolderFactory}s,
     * falling back to the {@link DescHolderFactory}s for desc models
     */
    public DetailViewHolder<MainViewModel2> createMainHolder(Activity activity, MainViewModel2 model) {
        // The casts through raw DetailViewHolder are unchecked, so the holder's actual model type
        // is not verified at runtime.
        DetailViewHolder<MainViewModel2> holder = (DetailViewHolder) findHolder(mainHolderFactories, activity, model);
        if (holder == null) {
            // As a fallback, a desc model with no main-family holder is offered to the desc
            // factories. This means desc types need no entry in MainHolderFactoryImpl.
            if (model instanceof DescModel) {
                holder = (DetailViewHolder<MainViewModel2>) (DetailViewHolder) createDescHolder(activity, (DescModel) model);
            }
        }
        return holder;
    }

    /**
     * Find a holder from the registered {@link ComponentViewModelHolderFactory}s
     */
    public DetailViewHolder<ComponentViewModel> createComponentHolder(Activity activity, ComponentViewModel model) {
        return (DetailViewHolder) findHolder(componentHolderFactories, activity, model);
    }

    /**
     * Find a holder from the registered {@link BottomBarHolderFactory}s
     */
    public DetailViewHolder<BottomBarModel> createBottomBarHolder(Activity activity, BottomBarModel model) {
        return (DetailViewHolder) findHolder(bottomBarHolderFactories, activity, model);
    }

    /**
     * Find a holder from the registered {@link DescHolderFactory}s
     */
    public DescViewHolder<DescModel> createDescHolder(Activity activity, DescModel model) {
        return (DescViewHolder) findHolder(descHolderFactories, activity, model);
    }

    // Factories are tried from the end of the list to the start; the first non-null holder wins
    private <E extends HolderFactory<T, R>, T, R> R findHolder(ArrayList<Pair<Integer, E>> list,
                                                               Activity activity, T model) {
        // Walks backwards, so the entry last in the list is asked first. With entries [A, B], B
        // answers unless it returns null, and only then is A asked. An empty list, or one where
        // every factory returns null, yields null.
        for (int i = list.size() - 1; i >= 0; i--) {
            R holder = list.get(i).second.createHolder(activity, model);
            if (holder != null) {
                return holder;
            }
        }
        return null;
    }
}
