/*
 * Keeps the store's list of packages and binds each row's logo, name, add button and tap. The
 * constructor reads the account from the host activity's intent and registers a local receiver for
 * the USER_EXPRESSION_PKGS action. The receiver stays registered until the owner calls
 * unRegisterBroadcastReceiver. setExpressionPkgList replaces the list and addExpressionPkgList
 * appends to it; binding records the furthest row reached.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's rows: a package's logo and name with its add button (ExpressionPkgBtnHandler). A tap on a row opens the
 * package; the buttons follow the USER_EXPRESSION_PKGS broadcasts of downloads.
 */
public class ExpressionPkgsStoreAdapter extends RecyclerView.Adapter<ExpressionPkgsStoreAdapter.ViewHolder> {

    /**
     * Receives the shop id of the package whose row was tapped.
     */
    public interface AdapterCallBack {
        void onItemClick(long shopId);
    }

    private final List<ExpressionPkg> mList = new ArrayList<>();
    private final AdapterCallBack mCallBack;
    private final Account mAccount;
    /**
     * Any broadcast on the action redraws every row, so each row's button handler is given its
     * package again on rebind.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyDataSetChanged();
        }
    };
    /**
     * Starts at -1 before any row is bound and only grows; e.g. binding rows 0..9 and then row 4
     * leaves it at 9.
     */
    private int mLastItemPos = -1;

    public ExpressionPkgsStoreAdapter(ExpressionPkgsContract.Presenter presenter, ExpressionPkgsContract.View view,
                                      AdapterCallBack callBack) {
        mCallBack = callBack;
        Context context = view.getFragment().getActivity();
        // Every row's button handler gets this same account from the activity intent extra.
        mAccount = (Account) view.getFragment().getActivity().getIntent().getSerializableExtra("EXTRA_USER_CONTEXT_KEY");
        // LocalBroadcastManager keeps the receiver, and through it this adapter, until
        // unRegisterBroadcastReceiver is called with a context of the same app.
        LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, new IntentFilter("USER_EXPRESSION_PKGS"));
    }

    /**
     * Clearing happens before the null check in addExpressionPkgList, so a null list empties the
     * adapter.
     */
    public void setExpressionPkgList(List<ExpressionPkg> list) {
        mList.clear();
        addExpressionPkgList(list);
    }

    /**
     * A null list adds nothing but still redraws.
     */
    public void addExpressionPkgList(List<ExpressionPkg> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** The furthest row shown so far. */
    public int getLastItemPos() {
        return mLastItemPos;
    }

    public void unRegisterBroadcastReceiver(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mReceiver);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expression_pkg_store_item, parent, false);
        // Each row view gets its own button handler, built once in store style; binding only hands
        // it a new package.
        return new ViewHolder(view, new ExpressionPkgBtnHandler((Button) view.findViewById(R.id.expression_pkg_action),
                mAccount, ExpressionPkgBtnHandler.STORE_STYLE));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ExpressionPkg pkg = mList.get(position);
        mLastItemPos = Math.max(mLastItemPos, position);
        holder.logo.setImageUrl(pkg.getLogoUrl());
        holder.name.setText(pkg.getName());
        holder.btnHandler.setExpressionPkg(pkg);
        // The listener captures this bind's package, so a recycled row reports the package it
        // shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.onItemClick(pkg.getShopId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TUrlImageView logo;
        final TextView name;
        final ExpressionPkgBtnHandler btnHandler;

        ViewHolder(View itemView, ExpressionPkgBtnHandler btnHandler) {
            super(itemView);
            logo = (TUrlImageView) itemView.findViewById(R.id.expression_pkg_logo);
            name = (TextView) itemView.findViewById(R.id.expression_pkg_name);
            this.btnHandler = btnHandler;
        }
    }
}
