/*
 * Acts as the feed's RecyclerView adapter: it keeps the cards in order and flattens their header,
 * body and footer cells into list positions. Every change edits the cards or one card's body
 * cells, then rebuild refills the flat list, links each cell to its card again and redraws
 * everything. A view type is a string key that the stage matching the cell's type derives, and
 * onCreateViewHolder looks up a cell with that key to build the view. Binding and recycling keep a
 * map from view to cell and call the stage and the support service around mounting.
 */
package app.support;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The engine's data and adapter: the cards in order, their cells flattened into list
 * positions, and the render service that builds each cell's view.
 */
public class CellStore extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<CellData> cards = new ArrayList<>();

    /**
     * The flat list that positions index into, refilled from cards by rebuild after every change.
     */
    private final List<BaseCell> cells = new ArrayList<>();

    private final List<Stage> stages;

    /**
     * A key's index in this list is the int view type handed to RecyclerView. Keys are added when
     * first seen and never removed, so a key's number stays the same for the adapter's life.
     */
    private final List<String> viewTypes = new ArrayList<>();

    /**
     * Weak keys let views that RecyclerView drops leave the map even without a recycle call.
     */
    private final Map<View, BaseCell> boundCells = new WeakHashMap<>();

    private final ServiceLocator3 services;

    public CellStore(List<Stage> stages, ServiceLocator3 services) {
        this.stages = stages;
        this.services = services;
    }

    /** The cell support service (the container's plugins), told as each cell's view is bound and unbound. */
    private com.tmall.wireless.tangram3.support.c support(BaseCell cell) {
        com.tmall.wireless.tangram3.support.c support = services.getService(com.tmall.wireless.tangram3.support.c.class);
        // The service is returned only when its a(cell) accepts the cell, so null stands both for
        // no service and for a cell it declines.
        return support != null && support.a(cell) ? support : null;
    }

    public List<CellData> getCards() {
        return cards;
    }

    public List<BaseCell> getCells() {
        return cells;
    }

    public void setData(List<CellData> data) {
        cards.clear();
        if (data != null) {
            cards.addAll(data);
        }
        rebuild();
    }

    public void appendData(List<CellData> data) {
        if (data != null) {
            cards.addAll(data);
        }
        rebuild();
    }

    public void insertCards(int start, List<CellData> data) {
        if (data == null) {
            return;
        }
        // start is clamped to the range 0 to size, so -3 inserts at the front and any start past
        // the end appends.
        cards.addAll(Math.max(0, Math.min(start, cards.size())), data);
        rebuild();
    }

    public void removeCard(CellData card) {
        // Rebuilds only when the card was there.
        if (cards.remove(card)) {
            rebuild();
        }
    }

    public void replaceCard(CellData oldCard, CellData newCard) {
        int index = cards.indexOf(oldCard);
        // An unknown old card or a null new card leaves the data as it was.
        if (index >= 0 && newCard != null) {
            cards.set(index, newCard);
            rebuild();
        }
    }

    public void insertCells(int start, List<BaseCell> newCells) {
        if (newCells == null || newCells.isEmpty()) {
            return;
        }
        // The cells join the card of the cell now at that position (or the last card).
        BaseCell anchor = start < cells.size() ? cells.get(start) : (cells.isEmpty() ? null : cells.get(cells.size() - 1));
        // With no cells at all, or an anchor not linked to a card, nothing is inserted.
        if (anchor == null || anchor.d == null) {
            return;
        }
        List<BaseCell> children = new ArrayList<>(anchor.d.getChildren());
        int at = children.indexOf(anchor);
        // Within the list the new cells go before the anchor and take its position; past the end
        // they go after it. Example: body [A,B,C] with anchor B gives [A,X,B,C], and a start past
        // the end with anchor C gives [A,B,C,X]. A header or footer anchor is not in the body, so
        // at is -1 and the cells join the body's end.
        children.addAll(at < 0 ? children.size() : (start < cells.size() ? at : at + 1), newCells);
        // setCells links each new cell to the card and drops any cell that is the card's header or
        // footer.
        anchor.d.setCells(children);
        rebuild();
    }

    public void replaceCell(BaseCell oldCell, BaseCell newCell) {
        if (oldCell == null || newCell == null || oldCell.d == null) {
            return;
        }
        List<BaseCell> children = new ArrayList<>(oldCell.d.getChildren());
        // A header or footer is not among the body cells, so it gets -1 here and nothing changes.
        int index = children.indexOf(oldCell);
        if (index >= 0) {
            children.set(index, newCell);
            oldCell.d.setCells(children);
            rebuild();
        }
    }

    public void removeCell(BaseCell cell) {
        if (cell == null || cell.d == null) {
            return;
        }
        // Removing a header or footer changes nothing, but the list is still rebuilt.
        cell.d.removeCell(cell);
        rebuild();
    }

    public void refreshCell(BaseCell cell) {
        // Redraws one position without a rebuild; a cell that is not in the flat list is ignored.
        int index = cells.indexOf(cell);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    public int indexOf(BaseCell cell) {
        return cells.indexOf(cell);
    }

    /**
     * The first and last list positions of the card with this id; null when no card has it.
     */
    public com.alibaba.android.vlayout.f<Integer> getCardRange(String cardId) {
        // start counts the flat positions before the current card, and the range's end is start
        // plus size. Example: with cards of 3 and 2 cells, the second card gives (3, 5).
        int start = 0;
        for (CellData card : cards) {
            int size = card.getCells().size();
            // TextUtils.equals treats two nulls as equal, so a null cardId matches the first card
            // that has no id.
            if (TextUtils.equals(card.id, cardId)) {
                return new com.alibaba.android.vlayout.f<>(start, start + size);
            }
            start += size;
        }
        return null;
    }

    /** The cell last bound to this view. */
    public BaseCell a(View view) {
        return boundCells.get(view);
    }

    private void rebuild() {
        cells.clear();
        for (CellData card : cards) {
            for (BaseCell cell : card.getCells()) {
                cell.d = card;
                // Setting d and c here makes a cell moved between cards point at its new card and
                // that card's id.
                cell.c = card.id;
                cells.add(cell);
            }
        }
        notifyDataSetChanged();
    }

    private Stage stageOf(BaseCell cell) {
        // A cell with no k, or an empty type, falls back to "DinamicX". The service name is
        // matched ignoring case, and the first stage that matches wins.
        String type = cell.k != null && !TextUtils.isEmpty(cell.k.getType()) ? cell.k.getType() : "DinamicX";
        for (Stage stage : stages) {
            if (type.equalsIgnoreCase(stage.getServiceName())) {
                return stage;
            }
        }
        return null;
    }

    private String itemType(BaseCell cell) {
        Stage stage = stageOf(cell);
        String type = cell.k != null ? cell.k.getKey() : cell.b;
        // The key comes from k, or else from b, and String.valueOf turns a null into "null". With
        // no stage the key itself is the type; otherwise the stage derives the type from the key
        // and k.
        return stage == null ? String.valueOf(type) : stage.getItemType(String.valueOf(type), cell.k);
    }

    View createBoundView(BaseCell cell) {
        Stage stage = stageOf(cell);
        // Builds and mounts a view for a cell outside any holder and records it in boundCells. It
        // uses the recycler view from onAttachedToRecyclerView as context and parent, so it
        // returns null before the attach.
        if (stage == null || cell.k == null || contextHolder == null) {
            return null;
        }
        View view = stage.createView(contextHolder.getContext(), contextHolder, cell.k);
        if (view != null) {
            boundCells.put(view, cell);
            stage.mountView(cell.l, view);
        }
        return view;
    }

    private RecyclerView contextHolder;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        contextHolder = recyclerView;
    }

    @Override
    public int getItemCount() {
        return cells.size();
    }

    @Override
    public int getItemViewType(int position) {
        String type = itemType(cells.get(position));
        // Numbers follow the order in which keys are first asked for, so keys "a", "b", "a" give
        // 0, 1, 0.
        int index = viewTypes.indexOf(type);
        if (index < 0) {
            viewTypes.add(type);
            index = viewTypes.size() - 1;
        }
        return index;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseCell sample = null;
        String type = viewTypes.get(viewType);
        // RecyclerView passes only the int type, so the first cell with that key serves as the
        // sample; if no cell has it any longer, there is no sample.
        for (BaseCell cell : cells) {
            if (type.equals(itemType(cell))) {
                sample = cell;
                break;
            }
        }
        View view = null;
        if (sample != null) {
            Stage stage = stageOf(sample);
            if (stage != null && sample.k != null) {
                view = stage.createView(parent.getContext(), parent, sample.k);
            }
        }
        if (view == null) {
            // A Space keeps RecyclerView from getting a null view when no stage can build one.
            view = new Space(parent.getContext());
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseCell cell = cells.get(position);
        // The cell is recorded first, so a(view) already returns it while the support and stage
        // calls run.
        boundCells.put(holder.itemView, cell);
        Stage stage = stageOf(cell);
        com.tmall.wireless.tangram3.support.c support = support(cell);
        // The support hears a before the stage mounts cell.l onto the view, and hears b after.
        if (support != null) {
            support.a(cell, holder.itemView);
        }
        if (stage != null) {
            stage.mountView(cell.l, holder.itemView);
        }
        if (support != null) {
            support.b(cell, holder.itemView);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Removing the entry ends the view's link to its cell; a holder that was never bound has
        // no entry and is skipped.
        BaseCell cell = boundCells.remove(holder.itemView);
        if (cell != null) {
            Stage stage = stageOf(cell);
            if (stage != null) {
                // The stage unbinds the view before the support hears c.
                stage.unbindView(cell.l, holder.itemView);
            }
            com.tmall.wireless.tangram3.support.c support = support(cell);
            if (support != null) {
                support.c(cell, holder.itemView);
            }
        }
    }
}
