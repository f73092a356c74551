/*
 * Builds a bottom sheet holding a vertical list of menu rows and shows it only while its context
 * is a live Activity. The constructors store the row layout, then createDialog sizes a
 * RecyclerView to the row count times a per-row height in dp and wraps it in a BottomSheetDialog.
 * MenuAdapter binds each MenuItem into a MenuViewHolder and reports clicks by position to the
 * listener set through setOnMenuItemClickListener. The last row is styled grey with no subtitle.
 * Most methods first forward to $ipChange when it is set and return without running their own
 * body.
 */
package com.taobao.homeai.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

public class BottomMenuDialog {
  public static transient volatile IpChange $ipChange;
  private BottomSheetDialog dialog;
  private MenuAdapter adapter;
  /**
   * show reads this to confirm the context is still reachable and is an Activity before
   * displaying.
   */
  private WeakReference<Context> contextRef;

  @LayoutRes
  private int layoutRes;

  /**
   * Rows default to 60 dp each.
   */
  public BottomMenuDialog(Context context, List<MenuItem> items, @LayoutRes int layoutRes) {
    // layoutRes must be set before createDialog runs, because createDialog hands it to the
    // adapter.
    this.layoutRes = layoutRes;
    dialog = createDialog(context, 60, items);
    contextRef = new WeakReference<>(context);
  }

  public BottomMenuDialog(Context context, int height, List<MenuItem> items,
                          @LayoutRes int layoutRes) {
    this.layoutRes = layoutRes;
    dialog = createDialog(context, height, items);
    contextRef = new WeakReference<>(context);
  }

  /**
   * Uses the default item_menu row layout with 60 dp rows.
   */
  public BottomMenuDialog(Context context, List<MenuItem> items) {
    this(context, items, R.layout.item_menu);
  }

  /**
   * items must be non-null since its size is read; the same list reference is handed to the
   * adapter, not copied.
   */
  private BottomSheetDialog createDialog(Context context, int height, List<MenuItem> items) {

    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {

      return (BottomSheetDialog) change.ipc$dispatch("a.(Landroid/content/Context;ILjava/util/List;)Landroid/support/design/widget/b;", new Object[]{this, context, new Integer(height), items});
    }
    RecyclerView recycleView = new RecyclerView(context);

    // The height is fixed from the row count: 3 items at 60 dp give 180 dp, which on a density-2.0
    // screen becomes 180 * 2 + 1 = 361 pixels.
    int h = (items.size()) * height;
    h = dpToPx(context, h);
    recycleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));

    DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
    recycleView.setItemAnimator(itemAnimator);

    LinearLayoutManager layout = new LinearLayoutManager(context);
    layout.setOrientation(LinearLayoutManager.VERTICAL);
    recycleView.setLayoutManager(layout);

    // Kept in a field so setOnMenuItemClickListener can reach it later.
    adapter = new MenuAdapter(items, layoutRes);
    recycleView.setAdapter(adapter);

    BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
    bottomSheetDialog.setContentView(recycleView);
    return bottomSheetDialog;
  }

  public void show() {

    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {

      change.ipc$dispatch("a.()V", new Object[]{this});
      return;
    }
    // Shows nothing if the context has been collected, is not an Activity, or belongs to an
    // Activity that is finishing.
    if (dialog != null && contextRef.get() != null && contextRef.get() instanceof Activity) {
      Activity activity = (Activity) contextRef.get();
      if (activity != null && !activity.isFinishing()) {
        dialog.show();
      }
    }
  }

  public void dismiss() {

    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {

      change.ipc$dispatch("b.()V", new Object[]{this});
      return;
    }
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  private static int dpToPx(Context context, float dp) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {

      return ((Number) change.ipc$dispatch("a.(Landroid/content/Context;F)I", new Object[]{context, new Float(dp)})).intValue();
    }
    // Adds 1 before truncating: 60 dp at density 2.0 gives (int)(120 + 1) = 121, so results lean
    // one pixel high.
    return (int) (dp * context.getResources().getDisplayMetrics().density + 1);
  }

  /**
   * Works only after construction, since the adapter is created in createDialog; rows bound before
   * the listener is set get no click handler, so set it before show.
   */
  public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {

    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {

      change.ipc$dispatch("a.(Lcom/taobao/homeai/view/dialog/a;)V", new Object[]{this, listener});
      return;
    }
    adapter.setListener(listener);
  }

  /**
   * Plain data for one row; it is Serializable so it can be put in a Bundle or an Intent.
   */
  public static class MenuItem implements Serializable {
    public static transient volatile IpChange $ipChange;
    public String title;
    public String subTitle;
    public String subTextColor;
    public String textColor;
    public String type;
    public String action;

    /**
     * Sets no subtitle, so the row hides its subtitle view.
     */
    public MenuItem(String type, String title, String action, String textColor) {
      this.type = type;
      this.title = title;
      this.action = action;
      this.textColor = textColor;
    }

    /**
     * Note the argument order: textColor comes before subTitle, and no action is set.
     */
    public MenuItem(String type, String title, String textColor, String subTitle, String subTextColor) {
      this.type = type;
      this.title = title;
      this.subTitle = subTitle;
      this.textColor = textColor;
      this.subTextColor = subTextColor;
    }
  }

  /**
   * Binds MenuItems into rows inflated from layoutRes; the listener is private and read through
   * getListener from each click handler.
   */
  public static class MenuAdapter extends RecyclerView.Adapter {
    public static transient volatile IpChange $ipChange;
    private OnMenuItemClickListener listener;
    public List<MenuItem> items;
    public @LayoutRes
    int layoutRes;

    public MenuAdapter(List<MenuItem> items, @LayoutRes int layoutRes) {
      this.items = items;
      this.layoutRes = layoutRes;
    }

    public void setListener(OnMenuItemClickListener listener) {

      IpChange change = $ipChange;
      if (change != null && change instanceof IpChange) {

        change.ipc$dispatch("a.(Lcom/taobao/homeai/view/dialog/a;)V", new Object[]{this, listener});
        return;
      }
      this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

      IpChange change = $ipChange;
      if (change != null && change instanceof IpChange) {

        return (RecyclerView.ViewHolder) change.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Landroid/support/v7/widget/RecyclerView$ViewHolder;", new Object[]{this, parent, new Integer(viewType)});
      }
      return createMenuViewHolder(parent, viewType);
    }

    public MenuAdapter.MenuViewHolder createMenuViewHolder(ViewGroup parent, int viewType) {

      IpChange change = $ipChange;
      if (change != null && change instanceof IpChange) {

        return (MenuViewHolder) change.ipc$dispatch("a.(Landroid/view/ViewGroup;I)Lcom/taobao/homeai/view/dialog/BottomMenuDialog$a$a;", new Object[]{this, parent, new Integer(viewType)});
      }
      // Passes the parent for layout params but does not attach; RecyclerView attaches the row
      // itself.
      View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
      return new MenuAdapter.MenuViewHolder(itemView);
    }

    public void bindItem(final MenuViewHolder viewHolder, int position) {

      IpChange change = $ipChange;
      if (change != null && change instanceof IpChange) {

        change.ipc$dispatch("a.(Lcom/taobao/homeai/view/dialog/BottomMenuDialog$a$a;I)V", new Object[]{this, viewHolder, new Integer(position)});
        return;
      }
      final MenuItem menuItem = items.get(position);
      // Every row receives this same id, so the id cannot tell rows apart.
      viewHolder.itemView.setId(R.id.text_id);
      viewHolder.titleView.setText(menuItem.title);
      // Only rows bound while a listener is set get a click handler; the handler reads the
      // listener at click time and passes getLayoutPosition, the row's current place in the list.
      if (listener != null) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
          public static transient volatile IpChange $ipChange;

          @Override
          public void onClick(View v) {

            IpChange clickChange = $ipChange;
            if (clickChange != null && clickChange instanceof IpChange) {

              clickChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
              return;
            }
            getListener(MenuAdapter.this).onItemClick(viewHolder.getLayoutPosition());
          }
        });
      }

      // The last row ignores its item's colors and subtitle: the subtitle is hidden and the title
      // is grey.
      if (position == items.size() - 1) {
        viewHolder.subTitleView.setVisibility(View.GONE);
        viewHolder.titleView.setTextColor(Color.parseColor("#999999"));
      } else {
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so the
        // color fields must hold valid color strings.
        if (!TextUtils.isEmpty(menuItem.textColor)) {
          viewHolder.titleView.setTextColor(Color.parseColor(menuItem.textColor));
        } else {
          viewHolder.titleView.setTextColor(Color.parseColor("#333333"));
        }
        // Visibility is set in both branches because recycled holders keep the state of the row
        // they showed before.
        if (TextUtils.isEmpty(menuItem.subTitle)) {
          viewHolder.subTitleView.setVisibility(View.GONE);
        } else {
          viewHolder.subTitleView.setVisibility(View.VISIBLE);
          viewHolder.subTitleView.setText(menuItem.subTitle);

          if (!TextUtils.isEmpty(menuItem.subTextColor)) {
            viewHolder.subTitleView.setTextColor(Color.parseColor(menuItem.subTextColor));
          } else {
            viewHolder.subTitleView.setTextColor(Color.parseColor("#999999"));
          }
        }
      }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

      IpChange change = $ipChange;
      if (change != null && change instanceof IpChange) {

        change.ipc$dispatch("onBindViewHolder.(Landroid/support/v7/widget/RecyclerView$ViewHolder;I)V", new Object[]{this, holder, new Integer(position)});
        return;
      }
      bindItem((MenuViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {

      IpChange change = $ipChange;
      if (change != null && change instanceof IpChange) {

        return ((Number) change.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
      }
      return items.size();
    }

    /**
     * No superclass method is routed here, so any name throws InstantReloadException.
     */
    public static Object ipc$super(MenuAdapter adapter, String name, Object... args) throws InstantReloadException {
      name.hashCode();
      throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
          name, Integer.valueOf(name.hashCode()), "com/taobao/homeai/view/dialog/BottomMenuDialog$a"));
    }

    /**
     * Inner rather than static, so each holder keeps a reference to its adapter.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder {
      public static transient volatile IpChange $ipChange;
      public TextView titleView;
      public TextView subTitleView;

      public MenuViewHolder(View itemView) {
        super(itemView);
        // The row layout must contain text_title and text_sub_title, which bindItem uses without
        // null checks.
        titleView = (TextView) itemView.findViewById(R.id.text_title);
        subTitleView = (TextView) itemView.findViewById(R.id.text_sub_title);
      }

      public static Object ipc$super(MenuViewHolder holder, String name, Object... args) throws InstantReloadException {
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
            name, Integer.valueOf(name.hashCode()), "com/taobao/homeai/view/dialog/BottomMenuDialog$a$a"));
      }
    }

    /**
     * Static accessor the anonymous click handler uses to read the private listener field.
     */
    public static OnMenuItemClickListener getListener(MenuAdapter adapter) {

      IpChange change = $ipChange;
      if (change != null && change instanceof IpChange) {

        return (OnMenuItemClickListener) change.ipc$dispatch("a.(Lcom/taobao/homeai/view/dialog/BottomMenuDialog$a;)Lcom/taobao/homeai/view/dialog/a;", new Object[]{adapter});
      }
      return adapter.listener;
    }
  }
}
