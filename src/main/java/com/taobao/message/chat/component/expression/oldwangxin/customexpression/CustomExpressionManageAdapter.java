/*
 * Binds a list of Expression items to grid cells. Each cell shows either a fixed resource image or
 * an image loaded from the expression's path, plus a checkbox in management mode. The adapter
 * itself is the click and long-click listener for every cell, and finds the position through the
 * ViewHolder stored as the view tag. CustomExpressionManagePresenter drives refreshes and
 * selection changes through the AdapterView methods, while the activity's listeners receive item
 * clicks.
 */
package com.taobao.message.chat.component.expression.oldwangxin.customexpression;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.message.chat.component.expression.oldwangxin.custom.IExpressionPkgCustomizer;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionPkgManager;
import com.taobao.phenix.animate.b;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

import app.support.ImageEventListener;
import app.support.ImageSuccessEvent;

public class CustomExpressionManageAdapter extends RecyclerView.Adapter<CustomExpressionManageAdapter.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener, CustomExpressionManagePresenter.AdapterView {

    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener;

    /**
     * When true, onBindViewHolder shows checkboxes. Setting it does not refresh the list, so a
     * notify call must follow.
     */
    private boolean mIsManagementMode;

    /**
     * Held by reference, not copied, so the caller's changes show up after a notify. getItemCount
     * treats null as empty.
     */
    private List<Expression> mExpressionList;
    /**
     * Replaced wholesale by updateSelectedExpressions. Membership is tested with contains, so it
     * follows Expression equality.
     */
    private List<Expression> mSelectedExpressions;

    private Activity mActivity;

    /**
     * Item view types returned by getItemViewType, chosen from whether the path is digits only.
     */
    private static final int VIEW_TYPE_RES = 1;
    private static final int VIEW_TYPE_URL = 2;

    public CustomExpressionManageAdapter(Activity activity, List<Expression> itemList) {
        mActivity = activity;
        mExpressionList = itemList;
        mSelectedExpressions = new ArrayList<Expression>();
    }

    public void setManagementMode(boolean isInManagement) {
        mIsManagementMode = isInManagement;
    }

    @Override
    public CustomExpressionManageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                       int viewType) {
        // Both view types inflate the same layout and differ only in how the image is bound.
        View view = mActivity.getLayoutInflater().inflate(2131493013, parent, false);
        CustomExpressionManageAdapter.ViewHolder holder = new CustomExpressionManageAdapter.ViewHolder(view);
        TUrlImageView imgView = (TUrlImageView)view.findViewById(2131363332);
        // start animated images once they are loaded
        imgView.succListener(new ImageEventListener<ImageSuccessEvent>() {
            @Override
            public boolean onHappen(ImageSuccessEvent event) {
                BitmapDrawable drawable = event.getDrawable();
                if (drawable instanceof b) {
                    ((b) drawable).d();
                }
                return false;
            }
        });
        holder.mImageView = imgView;
        holder.mCheckBox = (ImageView) view.findViewById(2131362651);

        // One listener instance serves every cell. The position is resolved at click time from the
        // tag, so it stays correct after items move.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(CustomExpressionManageAdapter.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        Expression expression = mExpressionList.get(position);
        // Digit-only paths show a fixed resource centred at its natural size; other paths are
        // loaded as images and scaled to fit.
        if (viewType == VIEW_TYPE_RES) {
            holder.mImageView.setImageResource(2131230879);
            holder.mImageView.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            holder.mImageView.setImageUrl(expression.getDynamicPath());
            holder.mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        if (mIsManagementMode) {
            holder.mCheckBox.setVisibility(View.VISIBLE);
            // Unselected items use a fixed checkbox image, while selected ones use the
            // customizer's resource, so the selected look is customizable.
            if (!mSelectedExpressions.contains(expression)) {
                holder.mCheckBox.setImageResource(2131231187);
            } else {
                IExpressionPkgCustomizer customizer = ExpressionPkgManager.getInstance().getExpressionPkgCustomizer();
                int resId = customizer.getSelectedCheckboxResId();
                holder.mCheckBox.setImageResource(resId);
            }
        } else {
            holder.mCheckBox.setVisibility(View.GONE);
        }
        // The tag set here is what onClick and onLongClick cast back to a ViewHolder.
        holder.itemView.setTag(holder);
    }

    @Override
    public int getItemViewType(int position) {
        Expression expression = mExpressionList.get(position);
        String path = expression.getDynamicPath();
        // For example, a path of "12" gives VIEW_TYPE_RES and "a.gif" gives VIEW_TYPE_URL.
        if (TextUtils.isDigitsOnly(path)) {
            return VIEW_TYPE_RES;
        } else {
            return VIEW_TYPE_URL;
        }
    }

    @Override
    public int getItemCount() {
        return mExpressionList == null ? 0 : mExpressionList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mCheckBox;
        private TUrlImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener (OnRecyclerViewItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        CustomExpressionManageAdapter.ViewHolder holder = (CustomExpressionManageAdapter.ViewHolder) v.getTag();
        // Requires setOnItemClickListener to have been called. getAdapterPosition can be
        // RecyclerView.NO_POSITION while a layout update is pending, so the listener may receive
        // -1.
        mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
    }

    @Override
    public boolean onLongClick(View v) {
        CustomExpressionManageAdapter.ViewHolder holder = (CustomExpressionManageAdapter.ViewHolder) v.getTag();
        mOnItemLongClickListener.onItemLongClick(v, holder.getAdapterPosition());
        // Returning true consumes the long press, so no ordinary click follows it. A long-click
        // listener must be set, as with clicks.
        return true;
    }

    @Override
    public void notifyDataSetChange() {
        // Bridges the presenter's AdapterView call to a full refresh of every visible cell.
        notifyDataSetChanged();
    }

    @Override
    public void updateSelectedExpressions(List<Expression> expressions, int pos) {
        // Keeps the presenter's list itself, then redraws only the item at pos, so toggling one
        // expression repaints just its checkbox.
        mSelectedExpressions = expressions;
        notifyItemChanged(pos);
    }
}
