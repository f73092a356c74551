/*
 * Presents start views, then the inner adapter's rows, then end views, as one list. Negative view
 * types encode which fixed view a position holds, so onCreateViewHolder can wrap that view
 * directly. Only inner rows are created and bound by the wrapped adapter.
 */
package app.support;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Wraps a list's adapter with fixed start views before its rows and end views after them. The view
 * lists are the list's own, shared, so views it adds show at once.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Start view i gets type -1000 - i and end view j gets -2000 - j. The inner adapter's types
     * must stay above -1000 so they are not read as fixed views.
     */
    private static final int START_TYPE = -1000;
    private static final int END_TYPE = -2000;

    private final List<ViewInfo> startViews;
    private final List<ViewInfo> endViews;
    private final RecyclerView.Adapter adapter;

    public HeaderFooterAdapter(List<ViewInfo> startViews, List<ViewInfo> endViews, RecyclerView.Adapter adapter) {
        this.startViews = startViews;
        this.endViews = endViews;
        this.adapter = adapter;
        if (adapter != null) {
            // Only onChanged is overridden; range notifications from the inner adapter keep the
            // observer's empty defaults.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    private int innerCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return startViews.size() + innerCount() + endViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < startViews.size()) {
            return START_TYPE - position;
        }
        int inner = position - startViews.size();
        if (inner < innerCount()) {
            return adapter.getItemViewType(inner);
        }
        // E.g. with 2 start views, 3 rows and 1 end view, positions 0 and 1 give -1000 and -1001,
        // positions 2 to 4 use the inner types, and position 5 gives -2000.
        return END_TYPE - (inner - innerCount());
    }

    @SuppressWarnings("unchecked")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // End types are checked first, because every end type is also at or below START_TYPE.
        if (viewType <= END_TYPE) {
            return new RecyclerView.ViewHolder(endViews.get(END_TYPE - viewType).getView()) {
            };
        }
        if (viewType <= START_TYPE) {
            return new RecyclerView.ViewHolder(startViews.get(START_TYPE - viewType).getView()) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int inner = position - startViews.size();
        // Fixed views are shown as they are and get no binding.
        if (inner >= 0 && inner < innerCount()) {
            adapter.onBindViewHolder(holder, inner);
        }
    }

    public boolean removeStartItem(android.view.View v) {
        return removeItem(startViews, v);
    }

    public boolean removeEndItem(android.view.View v) {
        return removeItem(endViews, v);
    }

    public boolean removeAllStartItems() {
        return !startViews.isEmpty();
    }

    public boolean removeAllEndItems() {
        return !endViews.isEmpty();
    }

    /**
     * Returns true when the list holds that exact view object; the list itself is left unchanged.
     */
    private boolean removeItem(List<ViewInfo> views, android.view.View v) {
        for (ViewInfo info : views) {
            if (info.getView() == v) {
                return true;
            }
        }
        return false;
    }
}
