/*
 * ListView adapter that presents all of a ContainerManager's containers as one list. The
 * constructor makes the manager the engine's view container and fetches the engine's
 * ViewHolderIndexer. Count, item, id, view type and view requests are forwarded to the manager,
 * which finds the owning container. Data set observers are also attached to each container adapter
 * that is a BaseAdapter, so a container's own notifications reach the ListView. setData and
 * getData touch only the main container. When a view goes to the scrap heap, the holder tagged on
 * it is unbound.
 */
package com.alibaba.android.cart.kit.core.container;

import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.alibaba.android.cart.kit.R;
import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.ComponentViewHolder;
import com.alibaba.android.cart.kit.core.CartAdapter2;
import com.alibaba.android.cart.kit.core.ViewHolderIndexer;
import com.taobao.wireless.trade.mcart.sdk.co.Component;

import java.util.List;

import app.support.Preconditions;

/**
 * <p>
 * 把ListView的调用转接给ContainerManager，
 * getCount进行求和，getItem、getView的时候定位到对应的container进行处理
 */
public class ContainerListAdapterWrapper extends BaseAdapter implements AbsListView.RecyclerListener, CartAdapter2 {

    protected AbsCartEngine<?, ? extends Object> mEngine;
    protected ViewHolderIndexer mVHIndexer;
    private ContainerManager mContainerManager;

    public ContainerListAdapterWrapper(@NonNull ContainerManager containerManager, @NonNull AbsCartEngine<?, ? extends Object> engine) {
        mContainerManager = containerManager;
        mEngine = engine;
        if (mEngine != null) {
            // Makes the manager the engine's view container before anything else queries the
            // engine for it.
            mEngine.setViewContainer(mContainerManager);
        }

        mVHIndexer = engine.getService(ViewHolderIndexer.class);

        // Preconditions.checkNotNull is applied to the indexer right after lookup, before
        // getViewTypeCount can rely on it.
        Preconditions.checkNotNull(mVHIndexer, "IViewHolderIndexer must not be null, have you ever registered one?");
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The same observer goes to every container adapter that is a BaseAdapter, so a change
        // signalled by any section reaches the list. Only adapters present at registration time
        // are covered.
        super.registerDataSetObserver(observer);
        if (mContainerManager != null) {
            List<Object> adapters = mContainerManager.getAdapters();
            if (adapters != null && adapters.size() > 0) {
                for (Object e : adapters) {
                    if (e != null && e instanceof BaseAdapter) {
                        ((BaseAdapter) e).registerDataSetObserver(observer);
                    }
                }
            }
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Mirrors registration, so the observer is removed from the container adapters as well as
        // from this adapter.
        super.unregisterDataSetObserver(observer);
        if (mContainerManager != null) {
            List<Object> adapters = mContainerManager.getAdapters();
            if (adapters != null && adapters.size() > 0) {
                for (Object e : adapters) {
                    if (e != null && e instanceof BaseAdapter) {
                        ((BaseAdapter) e).unregisterDataSetObserver(observer);
                    }
                }
            }
        }
    }

    @Override
    public void setData(List<Component> data) {
        // Data goes only to the main container; other containers keep their own contents.
        if (mContainerManager == null || mContainerManager.getMainContainer() == null) {
            return;
        }
        CartMainContainer container = mContainerManager.getMainContainer();
        if (container != null) {
            container.setData(data);
        }
    }

    public List<Component> getData() {
        if (mContainerManager == null || mContainerManager.getMainContainer() == null) {
            return null;
        }
        CartMainContainer container = mContainerManager.getMainContainer();
        if (container != null) {
            return container.getData();
        }
        return null;
    }

    @Override
    public Object getItem(int index) {
        if (mContainerManager != null) {
            return mContainerManager.getItem(index);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (mContainerManager != null) {
            return mContainerManager.getItemId(position);
        }
        return position;
    }

    @Override
    public int getCount() {
        if (mContainerManager != null) {
            return mContainerManager.getCount();
        }
        return 0;
    }


    @Override
    public int getItemViewType(int position) {
        if (mContainerManager != null) {
            return mContainerManager.getItemViewType(position);
        }
        // With no manager the type is INVALID (-1), which ListView treats as a view not to
        // recycle.
        return ViewHolderIndexer.INVALID;
    }

    @Override
    public int getViewTypeCount() {
        if (mVHIndexer != null) {
            // One count serves every container, which is why the indexer must keep view types from
            // overlapping. The value 1 is the minimum ListView accepts.
            return mVHIndexer.getViewTypeCount();
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mContainerManager != null) {
            convertView = mContainerManager.getView(position, convertView, parent);
        }
        // ListView cannot take a null view, so a position that no container covers gets a blank
        // View from the engine's activity.
        if (convertView == null && null != mEngine) {
            //没有可用的View时返回一个空的View
            convertView = new View(mEngine.getActivity());
        }
        return convertView;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        // Holders are stored on their view under R.id.component_holder_key. Unbinding when the
        // view is scrapped releases the holder's bound data before the view is reused.
        if (view != null && view.getTag(R.id.component_holder_key) != null) {
            ComponentViewHolder<? extends View, ? extends Object> holder = (ComponentViewHolder<? extends View, ? extends Object>) view.getTag(R.id.component_holder_key);
            if (holder != null) {
                holder.unbind();
            }
        }
    }
}
