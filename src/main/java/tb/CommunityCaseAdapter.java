/*
 * Lists community cases in a RecyclerView. Each item is a 140dp-wide column holding a cover image
 * and a title, built in code with no layout file. setData replaces the whole list and refreshes
 * every row. Binding fills the cover and title and sets a tap that navigates to the case's click
 * URL.
 */
package tb;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.foundation.utils.DisplayUtils;
import com.taobao.tphome.tphome_myhouse.data.TPHHouseCase;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of the community's cases: cover and title; a tap opens the case.
 */
public class CommunityCaseAdapter extends RecyclerView.Adapter<CommunityCaseAdapter.CaseHolder> {

    private final List<TPHHouseCase> cases = new ArrayList<>();

    /**
     * Copies into the adapter's own list so later changes to the caller's list do not reach the
     * adapter; null empties it.
     */
    public void setData(List<TPHHouseCase> list) {
        cases.clear();
        if (list != null) {
            cases.addAll(list);
        }
        // A full refresh with no per-item diffing, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public CaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CaseHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(CaseHolder holder, int position) {
        final TPHHouseCase houseCase = cases.get(position);
        holder.cover.setImageUrl(houseCase.getCoverUrl());
        holder.title.setText(houseCase.getTitle());
        // A new listener on each bind captures this row's case, so a recycled holder opens the
        // case it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(v.getContext()).toUri(houseCase.getClickUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return cases.size();
    }

    static class CaseHolder extends RecyclerView.ViewHolder {
        final TUrlImageView cover;
        final TextView title;

        CaseHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setOrientation(LinearLayout.VERTICAL);
            int width = DisplayUtils.dp2px(140.0F);
            // Uses RecyclerView.LayoutParams because the item's parent is the RecyclerView; the
            // height wraps the 100dp cover plus the title.
            layout.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            cover = new TUrlImageView(context);
            layout.addView(cover, new LinearLayout.LayoutParams(width, DisplayUtils.dp2px(100.0F)));
            title = new TextView(context);
            // Opaque white text at 12sp.
            title.setTextColor(0xFFFFFFFF);
            title.setTextSize(12);
            layout.addView(title);
        }
    }
}
