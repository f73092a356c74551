/*
 * Shows one card per item of the given list. onCreateViewHolder builds an empty vertical container
 * with padding, and onBindViewHolder refills it on every bind with a title line and one line per
 * attribute pair. The list is held as passed in, and getItemCount treats a null list as empty.
 */
package app.support;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.sdk.vmodel.desc.WearInfoViewModel;

import java.util.List;

/**
 * The cards of the wear-info (穿搭) module: each card shows its category and one "name：content" line
 * per attribute.
 */
public class WearInfoAdapter extends RecyclerView.Adapter<WearInfoAdapter.CardHolder> {

    private final Context context;
    private final List<WearInfoViewModel.WearInfoItem> items;

    public WearInfoAdapter(Context context, List<WearInfoViewModel.WearInfoItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(DeviceInfo2.SIZE_12, DeviceInfo2.SIZE_8, DeviceInfo2.SIZE_12, DeviceInfo2.SIZE_8);
        return new CardHolder(card);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        WearInfoViewModel.WearInfoItem item = items.get(position);
        LinearLayout card = (LinearLayout) holder.itemView;
        // Cards are recycled, so the lines of the previous item are cleared first; without this,
        // lines from earlier binds would pile up.
        card.removeAllViews();
        TextView title = new TextView(context);
        title.setText(item.title);
        title.setTextColor(0xFF333333);
        card.addView(title);
        // When an item has no attributes, its card shows just the title.
        if (item.attributes == null) {
            return;
        }
        for (Pair<String, String> attribute : item.attributes) {
            TextView line = new TextView(context);
            // Joins name and content with a full-width colon, so the pair ("Size", "M") shows as
            // "Size：M".
            line.setText(attribute.first + "：" + attribute.second);
            line.setTextColor(0xFF666666);
            card.addView(line);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        CardHolder(LinearLayout card) {
            super(card);
        }
    }
}
