/*
 * Binds a list of ExpressionPkg items into manager rows and implements the presenter's AdapterView
 * interface, so the presenter can toggle delete buttons, slide the drag handle, switch a row's
 * bottom line and request a refresh. The adapter keeps the list reference it was given and reads
 * it on every bind and count, so changes made to that list appear after a dataset notification.
 * Row events are not handled here: delete clicks and long presses on the content area are
 * forwarded to the presenter with the bound position or holder.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgmanage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;

public class ExpressionPkgsManagerAdapter extends RecyclerView.Adapter<ExpressionPkgsManagerAdapter.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener, ExpressionPkgsManagerPresenter.AdapterView {

    private ArrayList<ExpressionPkg> mExpressionPkgs;
    private Context mContext;
    private ExpressionPkgsManagerPresenter mExpressionPkgsManagerPresenter;

    /**
     * Milliseconds used by both handle animations.
     */
    private int slideDuration = 200; // 滑动动画的持续时间
    /**
     * Right margin of the handle in its hidden state; negative, so the handle sits partly past the
     * row's right edge.
     */
    private int slideBtnStartMarginRight;
    /**
     * Right margin of the handle in its shown state.
     */
    private int slideBtnEndMarginRight;

    public ExpressionPkgsManagerAdapter(ArrayList<ExpressionPkg> expressionPkgs, Context context, ExpressionPkgsManagerPresenter expressionPkgsManagerPresenter) {
        this.mExpressionPkgs = expressionPkgs;
        this.mContext = context;
        this.mExpressionPkgsManagerPresenter = expressionPkgsManagerPresenter;
        // Both margins are computed once from -14 and 16 through DisplayUtil.dip2px, and the show,
        // hide and animate methods reuse them.
        this.slideBtnStartMarginRight = DisplayUtil.dip2px(mContext, -14);
        this.slideBtnEndMarginRight = DisplayUtil.dip2px(mContext, 16);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_expressionpkgs_manager, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ExpressionPkg expressionPkg = mExpressionPkgs.get(position);

        holder.expressionPkgName.setText(expressionPkg.getName());
        // Only http and https URLs are loaded remotely. Any other logo string is parsed as a
        // drawable resource id.
        if (URLUtil.isNetworkUrl(expressionPkg.getLogoUrl())) {
            holder.expressionPkgLogo.setImageUrl(expressionPkg.getLogoUrl());
        } else {
            // place holder
            try {
                // Integer.valueOf throws for a null or non-numeric string. The exception is only
                // printed, so a recycled row keeps whatever image it showed before.
                holder.expressionPkgLogo.setImageResource(Integer.valueOf(expressionPkg.getLogoUrl()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 调用onBindViewHolder()
        mExpressionPkgsManagerPresenter.onBindViewHolder(holder);

        // Only the last row gets the second bottom-line view. With three packages, position 2
        // shows dragableContentBottomLine2 and positions 0 and 1 show dragableContentBottomLine.
        // showLongLine and hideLongLine toggle the same pair.
        if (position == mExpressionPkgs.size() - 1) {
            holder.dragableContentBottomLine2.setVisibility(View.VISIBLE);
            holder.dragableContentBottomLine.setVisibility(View.GONE);
        } else {
            holder.dragableContentBottomLine2.setVisibility(View.GONE);
            holder.dragableContentBottomLine.setVisibility(View.VISIBLE);
        }

        // Passes the position this row had when it was bound.
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpressionPkgsManagerPresenter.handleDeleteClick(position);
            }
        });
        // The presenter's return value decides whether the long press is consumed.
        holder.dragableContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mExpressionPkgsManagerPresenter.handleDragableContentLongClick(holder);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list, not as an error.
        return mExpressionPkgs == null ? 0 : mExpressionPkgs.size();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public boolean onLongClick(View v) {
        int i = v.getId();
        return false;
    }

    /**
     * Caches the row's child views once, so binding does not search the layout again.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout dragableContent;
        TUrlImageView expressionPkgLogo;
        TextView expressionPkgName;
        TextView deleteBtn;
        ImageView slideBtn;
        LinearLayout dragableContentBottomLine, dragableContentBottomLine2;

        public ViewHolder(View root) {
            super(root);


            dragableContent = (RelativeLayout) root.findViewById(R.id.dragableContent);
            expressionPkgLogo = (TUrlImageView) root.findViewById(R.id.expressionPkgLogo);
            expressionPkgName = (TextView) root.findViewById(R.id.expressionPkgName);
            deleteBtn = (TextView) root.findViewById(R.id.deleteBtn);
            slideBtn = (ImageView) root.findViewById(R.id.slideBtn);
            dragableContentBottomLine = (LinearLayout) root.findViewById(R.id.dragableContentBottomLine);
            dragableContentBottomLine2 = (LinearLayout) root.findViewById(R.id.dragableContentBottomLine2);
        }
    }

    @Override
    public void showDeleteBtn(ViewHolder holder) {
        holder.deleteBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDeleteBtn(ViewHolder holder) {
        holder.deleteBtn.setVisibility(View.GONE);
    }

    @Override
    public void notifyDatasetChange() {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                ExpressionPkgsManagerAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void animateHideSlideBtn(final ViewHolder holder) {
        // Runs from the shown margin to the hidden margin, linearly over slideDuration. Each frame
        // writes rightMargin and reassigns the layout params so the row lays out again.
        holder.slideBtn.clearAnimation();
        holder.slideBtn.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(slideBtnEndMarginRight, slideBtnStartMarginRight);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(slideDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.slideBtn.getLayoutParams();
                marginLayoutParams.rightMargin = (int) valueAnimator.getAnimatedValue();
                holder.slideBtn.setLayoutParams(marginLayoutParams);
            }
        });
        animator.start();
    }

    @Override
    public void animateShowSlideBtn(final ViewHolder holder) {
        holder.slideBtn.clearAnimation();
        holder.slideBtn.setVisibility(View.VISIBLE);
        // Mirror of animateHideSlideBtn, running from the hidden margin to the shown margin.
        ValueAnimator animator = ValueAnimator.ofInt(slideBtnStartMarginRight, slideBtnEndMarginRight);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(slideDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.slideBtn.getLayoutParams();
                marginLayoutParams.rightMargin = (int) valueAnimator.getAnimatedValue();
                holder.slideBtn.setLayoutParams(marginLayoutParams);
            }
        });
        animator.start();
    }

    @Override
    public void showSlideBtn(ViewHolder holder) {
        // Jumps straight to the shown margin with no animation.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.slideBtn.getLayoutParams();
        marginLayoutParams.rightMargin = slideBtnEndMarginRight;
        holder.slideBtn.setLayoutParams(marginLayoutParams);
    }

    @Override
    public void hideSlideBtn(ViewHolder holder) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.slideBtn.getLayoutParams();
        // Jumps straight to the hidden margin with no animation.
        marginLayoutParams.rightMargin = slideBtnStartMarginRight;
        holder.slideBtn.setLayoutParams(marginLayoutParams);
    }

    @Override
    public void showLongLine(RecyclerView.ViewHolder viewHolder) {
        // A null holder, or one of another type, is ignored.
        if (viewHolder == null) return;
        if (viewHolder instanceof ViewHolder) {
            ViewHolder myViewHolder = (ViewHolder) viewHolder;
            myViewHolder.dragableContentBottomLine.setVisibility(View.GONE);
            myViewHolder.dragableContentBottomLine2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLongLine(RecyclerView.ViewHolder viewHolder) {
        // Same guard as showLongLine. This restores the short line that a non-last row gets at
        // bind time.
        if (viewHolder == null) return;
        if (viewHolder instanceof ViewHolder) {
            ViewHolder myViewHolder = (ViewHolder) viewHolder;
            myViewHolder.dragableContentBottomLine.setVisibility(View.VISIBLE);
            myViewHolder.dragableContentBottomLine2.setVisibility(View.GONE);
        }
    }
}
