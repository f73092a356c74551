/*
 * The adapter keeps its own list of categories and shows each as a text row. Row height and left
 * padding come from the child-height dimension. The row whose position equals the selection is
 * marked; a tap selects that row, redraws every row, then reports the position and category to the
 * listener.
 */
package tb;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.tphome.R;
import com.taobao.tphome.mall.model.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of one category group in the mall's category panel; the selected row is orange and bold.
 */
public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolder> {
    private final List<Category> data = new ArrayList<>();
    /**
     * -1 means no row is selected, since no position equals it; setSelection takes any index
     * without a range check.
     */
    private int selection = -1;
    private OnItemClickListener onItemClickListener;

    public void setData(List<Category> categories) {
        // Clearing and copying means later changes to the caller's list do not reach the rows; a
        // null list leaves the adapter empty.
        data.clear();
        if (categories != null) {
            data.addAll(categories);
        }
        notifyDataSetChanged();
    }

    public void setSelection(int index) {
        selection = index;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                parent.getResources().getDimensionPixelSize(R.dimen.tphome_mall_cate_child_height)));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // The left inset is half the row height, so a 40px row gets 20px of padding.
        textView.setPadding(parent.getResources().getDimensionPixelSize(R.dimen.tphome_mall_cate_child_height) / 2, 0, 0, 0);
        // setTextSize with a bare float uses sp, so this is 13sp.
        textView.setTextSize(13);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Category category = data.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setText(category.categoryName);
        // Color and fake bold are both set on every bind, so a recycled view never keeps the
        // previous row's selected look.
        boolean selected = position == selection;
        textView.setTextColor(selected ? 0xFFFF5000 : 0xFF333333);
        textView.getPaint().setFakeBoldText(selected);
        // The listener captures the position of this bind; setSelection's full refresh rebinds
        // every row, which renews these captured positions.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(position);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, category);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, Category category);
    }
}
