/*
 * Feeds a RecyclerView from a list of component items. DinamicHolderManager picks a view type for
 * each item and builds holders, and each bind goes to ComponentViewHolder.bind with bizType and
 * bizCode. With exposure enabled, every bind also sends the item's exposure arg1 and args with the
 * "expose" label, keyed by bizCode. Column spans come from each template's columnType: a
 * SpanSizeLookup applies them on grid layouts, while staggered grids make an item full span when
 * its columnType equals the span count stored at attach time. setItems and addItems only change
 * the list and send no notify, so the caller must notify.
 */
package app.support;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.taobao.android.bifrost.data.model.node.DataNode;
import com.taobao.android.bifrost.data.model.node.item.ExposureParamItem;
import com.taobao.android.bifrost.data.model.node.item.TemplateItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ComponentAdapter extends RecyclerView.Adapter<ComponentViewHolder> {
    /**
     * Adapter-owned list; getItems returns it directly, so edits made through it change what the
     * adapter shows.
     */
    private ArrayList<DataNode.ComponentItem> items = new ArrayList<>();
    private DinamicHolderManager holderManager;

    private String bizType;
    private String bizCode;

    private boolean exposureEnabled = false;
    /**
     * Span count read from a StaggeredGridLayoutManager when attached, then compared with
     * columnType in onViewAttachedToWindow.
     */
    private int fullSpanType;

    public ComponentAdapter(Context context, String bizCode) {
        this.bizCode = bizCode;
        this.holderManager = new DinamicHolderManager(context, bizCode);
    }


    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    /**
     * A null list is ignored and the current items stay; an empty list clears them.
     */
    public void setItems(ArrayList<DataNode.ComponentItem> items) {
        if (items == null) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
    }

    public void addItems(ArrayList<DataNode.ComponentItem> items) {
        if (items == null) {
            return;
        }
        this.items.addAll(items);
    }

    public ArrayList<DataNode.ComponentItem> getItems() {
        return items;
    }

    public DinamicHolderManager getHolderManager() {
        return holderManager;
    }

    public void setExposureEnabled(boolean exposureEnabled) {
        this.exposureEnabled = exposureEnabled;
    }

    @Override
    public int getItemViewType(int position) {
        // An item whose template is missing or fails to resolve gets -1, and onCreateViewHolder
        // then returns a holder around an empty placeholder View.
        int itemType = holderManager.getViewType(items.get(position));
        com.taobao.android.bifrost.protocal.c.b().a("CMYKit", position + "," + "viewType=" + itemType + ",getItemViewType");
        return itemType;
    }

    @Override
    public ComponentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ComponentViewHolder holder  = holderManager.createViewHolder(parent, viewType);
        // Below API 21 with exposure on, margin layout params are replaced by
        // AbsListView.LayoutParams that keep only width and height.
        if (exposureEnabled && Build.VERSION.SDK_INT < 21) {
            if(holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
                ViewGroup.MarginLayoutParams margin = ((ViewGroup.MarginLayoutParams)(holder.itemView.getLayoutParams()));
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(margin.width, margin.height);
                holder.itemView.setLayoutParams(layoutParams);
                // 不处理margin
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ComponentViewHolder holder, int position) {
        // Bind time is measured in nanoseconds and logged in milliseconds: for example, a
        // 2,500,000 ns bind logs 2.5.
        long l = System.nanoTime();
        holder.bind(items.get(position), position, bizType, bizCode);
        long l2 = System.nanoTime();
        float p = (float) (l2 - l) / 1000000;
        com.taobao.android.bifrost.protocal.c.b().a("CMYKit", "," + "position=" + position + "," + "onBindViewHolder" + p);
        // Exposure is sent on every bind, including a rebind of the same position, so one item can
        // be reported more than once. Nothing is sent while componentItem is null, and an item
        // with no exposureParam sends an empty map.
        if (exposureEnabled && holder != null && holder instanceof ComponentViewHolder) {
            Map<String, String> params = new HashMap<>();
            if (holder.componentItem != null) {
                ExposureParamItem exposureParamItem = holder.componentItem.exposureParam;
                if (exposureParamItem != null) {
                    params.put("arg1", exposureParamItem.arg1);
                    params.put("args", exposureParamItem.args);
                }
                com.taobao.android.bifrost.protocal.c.d().a(
                        bizCode, "expose", params);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if(recyclerView == null) return;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Span size is the template's columnType, or 1 without a template; in a
                    // 2-column grid, columnType 2 fills a whole row.
                    TemplateItem templateItem = items.get(position).template;
                    if (templateItem == null) return 1;
                    return templateItem.columnType;
                }
            });
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            fullSpanType = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        com.taobao.android.bifrost.protocal.c.b().a("CMYKit", "onAttachedToRecyclerView: ");
    }

    @Override
    public void onViewAttachedToWindow(ComponentViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // In a staggered grid an item spans all columns only when its columnType equals
        // fullSpanType, the grid's span count. A missing template counts as columnType 1. A holder
        // with no adapter position, such as a removed item animating out, keeps its span.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams
                && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            int position = holder.getAdapterPosition();
            TemplateItem item = items.get(position).template;

            try {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                int templateType = item == null ? 1 : item.columnType;
                layoutParams.setFullSpan(templateType == fullSpanType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        com.taobao.android.bifrost.protocal.c.b().a("CMYKit", "onViewAttachedToWindow: ");
    }
}
