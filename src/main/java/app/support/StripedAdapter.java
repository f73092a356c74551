/*
 * Base RecyclerView adapter that paints alternating row backgrounds in bands of stripeInterval
 * rows. Subclasses call super.onBindViewHolder to apply the color and supply their own holders and
 * item counts.
 */
package app.support;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.taobao.android.detail.kit.R;

/**
 * 描述:自带条纹控制的Adapter基类
 */
public abstract class StripedAdapter extends RecyclerView.Adapter {

    protected final int oddColor;
    protected final int evenColor;

    /**
     * Band height in rows; a value of 0 or below turns striping off and leaves backgrounds
     * untouched.
     */
    protected int stripeInterval = 1;
    protected Context context;

    public StripedAdapter(Context context) {
        this.context = context;
        oddColor = this.context.getResources().getColor(R.color.app_detail_grid_bg_color_white);
        evenColor = this.context.getResources().getColor(R.color.app_detail_grid_bg_color_gray);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Placeholder that subclasses override; returning null as the holder would not work with
        // RecyclerView.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (stripeInterval > 0) {
            // Even bands get the gray color and odd bands get white; with interval 2, positions
            // 0–1 are gray, 2–3 white and 4–5 gray.
            if ((position / stripeInterval) % 2 == 0) {
                holder.itemView.setBackgroundColor(evenColor);
            } else {
                holder.itemView.setBackgroundColor(oddColor);
            }
        }
    }

    /**
     * Takes effect only for rows bound afterwards; rows already bound keep their color.
     */
    public void setStripeInterval(int interval) {
        stripeInterval = interval;
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
