/*
 * Keeps its own copy of the item list and has RecyclerView create one row view per holder from the
 * factory, then pushes each position's item into that view on bind.
 */
package app.support;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are ItemViews made by the given factory.
 */
public class ItemAdapter<T> extends RecyclerView.Adapter<ItemAdapter.Holder<T>> {
    public interface Factory {
        ItemView<?> create(Context context);
    }

    private final Factory factory;
    private final List<T> items = new ArrayList<>();

    public ItemAdapter(Factory factory) {
        this.factory = factory;
    }

    public void setItems(List<T> items) {
        // Copies the caller's list rather than keeping it, so later changes to that list show only
        // after another setItems call.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Holder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The factory's view is cast unchecked to ItemView<T> here and to View in Holder, so it
        // must be a View that accepts this adapter's item type.
        return new Holder<>((ItemView<T>) factory.create(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder<T> holder, int position) {
        holder.itemView.bindData(position, items.get(position));
    }

    public static class Holder<T> extends RecyclerView.ViewHolder {
        final ItemView<T> itemView;

        Holder(ItemView<T> view) {
            super((View) view);
            this.itemView = view;
        }
    }
}
