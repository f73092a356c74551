package app.support;

import com.alibaba.android.alicart.core.CartPresenter;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * The cart page's loading and error state: the page's loading view while a query runs, and the
 * error handler for failed queries.
 */
public class LoadingStateManager {

    private final CartPresenter presenter;
    private RequestCallback2 errorHandler;

    public LoadingStateManager(CartPresenter presenter) {
        this.presenter = presenter;
    }

    public void setErrorHandler(RequestCallback2 errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void showLoading(int type) {
        if (presenter.getPageView() != null) {
            presenter.getPageView().showLoading();
        }
    }

    public void hideLoading(int type) {
        if (presenter.getPageView() != null) {
            presenter.getPageView().hideLoading();
        }
    }

    /** A query answered: an error shown before goes away. */
    public void onResponse(MtopResponse response) {
        hideError(3);
    }

    public void hideError(int type) {
        if (errorHandler != null) {
            errorHandler.onRequestError(presenter, presenter.getActivity(), 3, null);
        }
    }

    /** The first page failed: the error page, or a toast over the data kept. */
    public void showError(int type, MtopResponse response) {
        if (errorHandler != null) {
            errorHandler.onRequestError(presenter, presenter.getActivity(), type, response);
        }
    }

    /** A further page failed; the toast only when asked. */
    public void showPageError(int type, MtopResponse response, boolean needToast) {
        if (errorHandler != null) {
            errorHandler.onRequestError(presenter, presenter.getActivity(), type, response, needToast);
        }
    }
}
