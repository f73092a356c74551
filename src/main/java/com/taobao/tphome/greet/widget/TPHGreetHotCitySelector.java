/*
 * Builds a vertical block with a grey heading label above a three-column grid of city cells.
 * setHotCityData hands a list to CityAdapter, which copies it, clears any selection and redraws
 * the grid. Tapping a cell makes it the single selected cell, and the selected view state swaps
 * its background and text colour between a dark filled style and an outlined one.
 * GridSpacingDecoration spreads a fixed gap between columns and adds the same gap above every row
 * after the first. The adapter tracks its RecyclerView through attach and detach callbacks so it
 * can reach the previously selected cell.
 */
package com.taobao.tphome.greet.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.tphome.greet.model.data.CityInfo;
import com.taobao.uikit.feature.view.TLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TPHGreetHotCitySelector extends TLinearLayout {
  /**
   * Created in init, which every constructor calls, so both public setters can delegate to it
   * straight away.
   */
  private CityAdapter adapter;
  public interface OnCitySelectListener {
  }

  public TPHGreetHotCitySelector(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public TPHGreetHotCitySelector(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TPHGreetHotCitySelector(Context context) {
    this(context, null);
  }

  /**
   * Children are added label first and grid second, so the vertical orientation places the label
   * on top.
   */
  private void init() {
    setOrientation(VERTICAL);
    AppCompatTextView tv = new AppCompatTextView(getContext());
    tv.setText("热门城市");
    tv.setTextColor(0xff9e9e9e);
    tv.setTextSize(14);
    LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    lp.leftMargin = DisplayUtils2.dpToPx(20);
    addView(tv, lp);

    RecyclerView recyclerView = new RecyclerView(getContext());
    // The span count here must match the 3 given to GridSpacingDecoration; otherwise the column
    // offsets fall out of line.
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
    adapter = new CityAdapter();
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new GridSpacingDecoration(3, DisplayUtils2.dpToPx(15)));
    LayoutParams gridLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    gridLp.topMargin = DisplayUtils2.dpToPx(16);
    gridLp.leftMargin = gridLp.rightMargin = DisplayUtils2.dpToPx(20);
    addView(recyclerView, gridLp);
  }

  public void setHotCityData(List<CityInfo> cities) {
    adapter.setCities(cities);
  }

  public void setSelectListener(OnCitySelectListener listener) {
    adapter.setListener(listener);
  }

  /**
   * The item view is the TextView itself, so no layout inflation is needed.
   */
  public static class CityViewHolder extends RecyclerView.ViewHolder {
    public TextView cityNameView;

    public CityViewHolder(TextView itemView) {
      super(itemView);
      cityNameView = itemView;
    }

    public void bind(CityInfo city) {
      cityNameView.setText(city.getName());
    }
  }

  /**
   * selectedPosition is -1 when no cell is selected; at most one cell carries the selected state
   * at a time.
   */
  public static class CityAdapter extends RecyclerView.Adapter<CityViewHolder> {
    public List<CityInfo> cities = new ArrayList<>();

    public OnCitySelectListener listener;
    /**
     * Set on attach and cleared on detach; it is used only to find the holder of the old
     * selection.
     */
    public RecyclerView recyclerView;
    public int selectedPosition = -1;

    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      AppCompatTextView tv = new AppCompatTextView(parent.getContext());
      tv.setPadding(0, DisplayUtils2.dpToPx(14), 0, DisplayUtils2.dpToPx(14));
      tv.setGravity(Gravity.CENTER);
      tv.setTextSize(15);

      // Both drawables use 3dp corners; the selected one is a solid fill and the normal one is a
      // 1dp light outline.
      GradientDrawable sel = new GradientDrawable();
      sel.setColor(0xff111111);
      sel.setCornerRadius(DisplayUtils2.dpToPx(3));

      GradientDrawable nor = new GradientDrawable();
      nor.setStroke(DisplayUtils2.dpToPx(1), 0xffe5e5e5);
      nor.setCornerRadius(DisplayUtils2.dpToPx(3));
      StateListDrawable backGroundState = new StateListDrawable();
      backGroundState.addState(new int[] {android.R.attr.state_selected}, sel);
      // The empty state set matches every state, so it must be added after state_selected, or the
      // selected drawable would never show.
      backGroundState.addState(new int[] {}, nor);

      tv.setBackground(backGroundState);

      // A ColorStateList also uses its first matching entry, so the white selected colour must
      // come before the default dark one.
      tv.setTextColor(new ColorStateList(new int[][] {{android.R.attr.state_selected}, {}},
          new int[] {0xffffffff, 0xff111111}));
      CityViewHolder holder = new CityViewHolder(tv);
      tv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (recyclerView == null) {
            return;
          }
          // The position is read at click time because a recycled holder may now show a different
          // item than it did when the listener was created.
          int position = holder.getAdapterPosition();
          // Tapping the cell that is already selected does nothing, so a selection cannot be
          // toggled off by a second tap.
          if (position == selectedPosition) {
            return;
          }
          if (selectedPosition >= 0) {
            // If the old cell is off screen this returns null; onBindViewHolder then gives it the
            // correct state when it is rebound.
            RecyclerView.ViewHolder oldVH = recyclerView.findViewHolderForAdapterPosition(selectedPosition);
            if (oldVH != null) {
              oldVH.itemView.setSelected(false);
            }
          }
          selectedPosition = position;
          holder.itemView.setSelected(true);
          if (listener != null) {
            cities.get(position);
          }
        }
      });
      // Match-parent width makes each cell fill its grid column.
      tv.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CityViewHolder holder, int position) {
      holder.bind(cities.get(position));
      // Recycled holders keep their last selected flag, so the flag is set again on every bind.
      holder.itemView.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
      return cities == null ? 0 : cities.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
      this.recyclerView = null;
    }

    /**
     * The list is copied into the adapter's own list, so later changes to the caller's list are
     * not shown until this is called again.
     */
    public void setCities(List<CityInfo> cities) {
      if (selectedPosition >= 0) {
        RecyclerView.ViewHolder oldVH = recyclerView.findViewHolderForAdapterPosition(selectedPosition);
        if (oldVH != null) {
          oldVH.itemView.setSelected(false);
        }
      }
      selectedPosition = -1;
      this.cities.clear();
      this.cities.addAll(cities);
      notifyDataSetChanged();
    }

    public void setListener(OnCitySelectListener listener) {
      this.listener = listener;
    }
  }

  /**
   * Assumes each item takes one column, so position % spanCount gives its column.
   */
  public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;

    public GridSpacingDecoration(int spanCount, int spacing) {
      this.spanCount = spanCount;
      this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
        @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
      int position = parent.getChildAdapterPosition(view);
      int spanIndex = position % spanCount;
      // 每个 item 的水平偏移量
      int width = spacing * (spanCount - 1) / spanCount;
      int left = 0;
      int right = 0;
      if (spanIndex == 0) {
        left = 0;
        right = width;
      } else if (spanIndex == spanCount - 1) {
        left = width;
        right = 0;
      } else {
        // For column 1 of 3 with spacing 15, left = 15/3 = 5 and right = 15 - 30/3 = 5. Column 0's
        // right edge of 10 plus column 1's left edge of 5 makes a 15 gap, as do 5 plus column 2's
        // left edge of 10. Other spacing values can lose a pixel to integer division.
        left = spanIndex * spacing / spanCount;
        right = spacing - (spanIndex + 1) * spacing / spanCount;
      }
      int top = 0;
      int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
      // A position of spanCount or more means the item is below the first row, so only those rows
      // get the top gap.
      if (itemCount > 0 && position >= spanCount) {
        top = spacing;
      }
      outRect.set(left, top, right, 0);
    }
  }
}
