/*
 * Contract between the store package page and its presenter. The presenter loads a package by
 * account and shop number and tells the View which state to show: loading, the detail, empty, an
 * error or no network. ExpressionPkgDetailAdapter uses getFragment and refreshBanner.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetExpressionPkgDetail;

/** The page of one store package and the presenter that loads it. */
public interface ExpressionPkgDetailContract {

    interface View {
        void setPresenter(Presenter presenter);

        void refreshBanner(ExpressionPkg expressionPkg);

        void setLoadingIndicator(boolean active);

        void showExpressionPkgDetail(ResponseGetExpressionPkgDetail responseGetExpressionPkgDetail);

        void showNoExpressionPkgDetail();

        void dismissProgressBar();

        void showProgressBar(int time);

        void showRecycleView();

        void hideHintRelaView();

        void showHintRelaView();

        void hideRecycleView();

        /**
         * The adapter registers its broadcast receiver through this fragment's activity, so it
         * must be attached by the time the adapter is built.
         */
        Fragment getFragment();

        void showLoadingExpressionPkgDetailError();

        void showNoNetWork();

        RecyclerView.Adapter getAdapter();
    }

    interface Presenter {
        void start();

        /**
         * The shop number is the package id parsed as a long, as ExpressionPkg.getShopId gives it.
         */
        void getExpressionPkgDetail(Account account, long shopId);

        int getEmptyImageResId();
    }
}
