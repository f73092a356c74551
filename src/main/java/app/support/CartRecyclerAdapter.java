/*
 * Lets a RecyclerView show the cart's rows by passing each question on to the kit's list-view
 * CartAdapter, which keeps the components, picks the view types and makes the component holders.
 * Each RecyclerView holder wraps one of those component holders and takes its view as the item
 * view, and binding hands the row's component to that holder.
 */
package app.support;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.ComponentViewHolder;
import com.alibaba.android.cart.kit.core.list.CartAdapter;
import com.taobao.wireless.trade.mcart.sdk.co.Component;

import java.util.List;

/**
 * The cart's rows in a recycler view, kept and made as the list view's CartAdapter does.
 */
public class CartRecyclerAdapter extends RecyclerView.Adapter<CartRecyclerAdapter.Holder> {

    /**
     * The kit's adapter here serves only as the store of rows and as the factory of their holders.
     */
    private final CartAdapter rows;

    public CartRecyclerAdapter(AbsCartEngine<?, ?> engine) {
        rows = new CartAdapter(engine);
    }

    public void setData(List<Component> components) {
        rows.setData(components);
        // notifyDataSetChanged redraws every row, because no finer change is worked out.
        notifyDataSetChanged();
    }

    public List<Component> getData() {
        return rows.getData();
    }

    @Override
    public int getItemCount() {
        return rows.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.getItemViewType(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(rows.createHolder(viewType, parent));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The component holder was made for this position's view type, and it binds whatever the
        // kit's adapter returns for the position.
        holder.component.bind(rows.getItem(position));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ComponentViewHolder<? extends View, ? extends Object> component;

        Holder(ComponentViewHolder<? extends View, ? extends Object> component) {
            // RecyclerView requires a non-null item view, so the component holder's view must
            // already exist when the holder is made.
            super(component.getView());
            this.component = component;
        }
    }
}
