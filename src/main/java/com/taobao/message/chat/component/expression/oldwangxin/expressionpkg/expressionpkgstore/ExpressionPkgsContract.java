/*
 * Binds a store page view to its presenter. The view receives the presenter through setPresenter
 * and exposes its adapter and fragment. The presenter loads packages and reports back through
 * showExpressionPkgs, the progress bar and loading indicator, or the error, empty and no-network
 * views.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadExpressionPkgs;

/** The expression store page and the presenter that loads its pages of packages. */
public interface ExpressionPkgsContract {

    interface View {
        void setPresenter(Presenter presenter);

        void showExpressionPkgs(ResponseLoadExpressionPkgs response);

        void dismissProgressBar();

        void showProgressBar(int viewStatus);

        void showLoadingExpressionPkgsError();

        void showNoExpressionPkgs();

        void showNoNetWork();

        void setLoadingIndicator(boolean isLoading);

        RecyclerView.Adapter getAdapter();

        void onBackPressed();

        Fragment getFragment();
    }

    interface Presenter {
        void start();

        /** Loads the next page of the store. */
        void loadExpressionPkgs(boolean showLoading);

        boolean hasMore();

        int getEmptyImageResId();

        void onItemClick(long shopId);

        void handlerTitleButtonClick();

        void onDestroy();
    }
}
