/*
 * Shows one store package as a RecyclerView of two rows. Row 0 is a banner holding the logo, the
 * name and the add button driven by ExpressionPkgBtnHandler. Row 1 is a non-scrolling four-column
 * grid of the package's expressions. The adapter shows nothing until setExpressionPkgDetail
 * supplies a package. From construction until unRegisterBroadcastReceiver is called, each
 * USER_EXPRESSION_PKGS broadcast rebinds both rows, so the button gets the package again.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore.ExpressionPkgBtnHandler;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * One store package: a banner (logo, name, add button) over the grid of its expressions; a long press on an expression
 * previews it. The button follows the USER_EXPRESSION_PKGS broadcasts of downloads.
 */
public class ExpressionPkgDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Account mAccount;
    private final ExpressionPkgDetailContract.View mView;
    /**
     * One popup, shared by every long press in the grid.
     */
    private final ExpressionPreViewPopView mPreview = new ExpressionPreViewPopView();
    /**
     * The intent's contents are ignored; any broadcast simply rebinds all rows.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyDataSetChanged();
        }
    };
    private ExpressionPkg mExpressionPkg;
    private List<Expression> mExpressions = new ArrayList<>();

    public ExpressionPkgDetailAdapter(Account account, ExpressionPkgDetailContract.View view,
                                      ExpressionPkgDetailContract.Presenter presenter) {
        mAccount = account;
        mView = view;
        // Registration happens in the constructor, so the owner must call
        // unRegisterBroadcastReceiver when the page goes away, or the receiver stays registered.
        LocalBroadcastManager.getInstance(view.getFragment().getActivity())
                .registerReceiver(mReceiver, new IntentFilter("USER_EXPRESSION_PKGS"));
    }

    /** The loaded package: the banner and the grid show it. */
    public void setExpressionPkgDetail(ResponseGetExpressionPkgDetail detail) {
        mExpressionPkg = detail.expressionPkg;
        // A null list becomes an empty one, so the grid adapter never receives null.
        mExpressions = detail.list == null ? new ArrayList<Expression>() : detail.list;
        // The view's banner is refreshed before the rows are rebound.
        mView.refreshBanner(mExpressionPkg);
        notifyDataSetChanged();
    }

    public ExpressionPkg getExpressionPkg() {
        return mExpressionPkg;
    }

    public void unRegisterBroadcastReceiver(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mReceiver);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type equals the position, so row 0 gets the banner layout and row 1 gets the
        // grid.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View banner = inflater.inflate(R.layout.expression_pkg_detail_banner, parent, false);
            // The handler is kept in the banner's tag so that each bind can pass it the current
            // package without looking up the button again.
            ExpressionPkgBtnHandler handler = new ExpressionPkgBtnHandler(
                    (Button) banner.findViewById(R.id.expression_pkg_action), mAccount, ExpressionPkgBtnHandler.DETAIL_STYLE);
            banner.setTag(handler);
            return new RecyclerView.ViewHolder(banner) { };
        }
        final PreviewGridView grid = new PreviewGridView(parent.getContext());
        grid.setNumColumns(4);
        // With scrolling off, the grid measures all its rows, and the outer RecyclerView does the
        // scrolling.
        grid.enableScroll(false);
        grid.enablePreview(true);
        grid.setAdapter(new ExpressionPkgDetailGridAdapter());
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The grid adapter's items are Expression objects, so the cast holds.
                Expression expression = (Expression) adapterView.getItemAtPosition(position);
                mPreview.show(expression.getPreviewPath(), expression.getDynamicPath(), view);
                // Returning true consumes the press, so no click follows the preview.
                return true;
            }
        });
        return new RecyclerView.ViewHolder(grid) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // mExpressionPkg is non-null here, because the row count is 0 until a package has been
        // set.
        if (position == 0) {
            ((TUrlImageView) holder.itemView.findViewById(R.id.expression_pkg_logo)).setImageUrl(mExpressionPkg.getLogoUrl());
            ((TextView) holder.itemView.findViewById(R.id.expression_pkg_name)).setText(mExpressionPkg.getName());
            ((ExpressionPkgBtnHandler) holder.itemView.getTag()).setExpressionPkg(mExpressionPkg);
        } else {
            // Row 1 is always the grid built in onCreateViewHolder, so the cast holds. The list is
            // handed over again on each bind.
            PreviewGridView grid = (PreviewGridView) holder.itemView;
            ((ExpressionPkgDetailGridAdapter) grid.getAdapter()).setList(mExpressions);
        }
    }

    @Override
    public int getItemCount() {
        // 0 before any detail has loaded, then exactly 2 rows: the banner and the grid.
        return mExpressionPkg == null ? 0 : 2;
    }
}
