/*
 * Routes loading start and end, request errors and service errors for a PurchasePresenter to one
 * replaceable handler of each kind, passing the presenter and its activity along. The public
 * constructor installs defaults: a loading dialog, a toast of the response's ret message and a
 * fixed-text toast. Each dispatch method does nothing while its handler is null.
 */
package app.support;

import com.taobao.android.purchase.core.PurchasePresenter;

import mtopsdk.mtop.domain.MtopResponse;

public class CallbackDispatcher {
    /**
     * Request type codes passed through unchanged to the handlers; their values are 1, 2 and 3.
     */
    public static final int TYPE_BUILD_ORDER_REQUEST = 0x1;
    public static final int TYPE_ADJUST_ORDER_REQUEST = 0x1 << 1;
    public static final int TYPE_CREATE_ORDER_REQUEST = 0x3;
    private PurchasePresenter presenter;
    private LoadingHandler loadingCallback;
    private RequestErrorHandler requestErrorCallback;
    private ServiceErrorHandler serviceErrorCallback;

    /**
     * Leaves the presenter and every handler null.
     */
    private CallbackDispatcher() {

    }

    public CallbackDispatcher(PurchasePresenter presenter) {
        this.presenter = presenter;

        initDefaultCallbacks();
    }

    private void initDefaultCallbacks() {
        this.loadingCallback = new LoadingDialogHandler();
        this.requestErrorCallback = new RetMsgErrorHandler();
        this.serviceErrorCallback = new DefaultServiceErrorHandler();
    }

    public void showLoading(int requestType) {
        if (this.loadingCallback != null) {
            // presenter.getActivity() is read on each call, so handlers receive the activity
            // current at that moment as their context.
            this.loadingCallback.onLoadingStart(presenter, presenter.getActivity(), requestType);
        }
    }

    public void hideLoading(int requestType) {
        if (this.loadingCallback != null) {
            this.loadingCallback.onLoadingEnd(presenter, presenter.getActivity(), requestType);
        }
    }

    public void dispatchRequestError(int requestType, MtopResponse response) {
        if (this.requestErrorCallback != null) {
            this.requestErrorCallback.onRequestError(presenter, presenter.getActivity(), requestType, response);
        }
    }

    public void dispatchServiceError(int requestType, MtopResponse response) {
        if (this.serviceErrorCallback != null) {
            this.serviceErrorCallback.onServiceError(presenter, presenter.getActivity(), requestType, response);
        }
    }

    /**
     * Takes the handler in place of the current one of each kind it is.
     */
    public void addHandler(Object handler) {
        // The checks are independent, not else-if: an object implementing two of the interfaces
        // replaces both handlers, while null or an object implementing none changes nothing.
        if (handler instanceof LoadingHandler) {
            this.loadingCallback = (LoadingHandler) handler;
        }
        if (handler instanceof RequestErrorHandler) {
            this.requestErrorCallback = (RequestErrorHandler) handler;
        }
        if (handler instanceof ServiceErrorHandler) {
            this.serviceErrorCallback = (ServiceErrorHandler) handler;
        }
    }

    /**
     * Passing null here turns loading callbacks off, since showLoading and hideLoading skip a null
     * handler.
     */
    public void setLoadingCallback(LoadingHandler loadingCallback) {
        this.loadingCallback = loadingCallback;
    }

    public void setRequestErrorCallback(RequestErrorHandler requestErrorCallback) {
        this.requestErrorCallback = requestErrorCallback;
    }
}
