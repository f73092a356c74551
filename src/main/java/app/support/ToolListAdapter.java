/*
 * Adapter for a tool strip with a header cell at position 0, followed by one cell per ToolItem.
 * Position 0 has view type 0 and id 0. Every other position maps to items[position - 1], view type
 * 1 and that item's id. Depending on the constructor, each holder gets either a ToolListener or an
 * EffectTrackEditor.
 */
package app.support;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.taobao.taopai.business.edit.EffectTrackEditor;

public class ToolListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ToolItem[] items;
    private EffectTrackEditor editor;
    private final ToolViewHolder.ToolListener listener;

    public ToolListAdapter(ToolItem[] items, ToolViewHolder.ToolListener listener) {
        setHasStableIds(true);

        this.editor = null;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Editor mode: with no listener, the holders call the editor directly.
     */
    public ToolListAdapter(EffectTrackEditor editor, ToolItem[] items) {
        setHasStableIds(true);

        this.editor = editor;
        this.items = items;
        this.listener = null;
    }

    @Override
    public long getItemId(int position) {
        // we have a extra item at the head
        if (position == 0) {
            return 0;
        }
        return items[position - 1].id;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final boolean isHeader;
        switch (viewType) {
            case 0:
                isHeader = true;
                break;
            default:
                isHeader = false;
                break;
        }
        return ToolViewHolder.create(parent, editor, isHeader, listener);
    }

    /**
     * Only body cells are bound, because the header carries no item data.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 1: {
                final ToolItem item = items[position - 1];
                ((ToolViewHolder) holder).bind(item);
            }
        }
    }

    public int getItemCount() {
        // we have a extra item at the head
        return items.length + 1;
    }

    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }
}
