package app.support;

/**
 * 登录结果回调. It is a PageCallback under the login names: onStart is a success, onStop a
 * failure and onRefresh a cancel.
 */
public interface LoginListener extends PageCallback {

    void onLoginSuccess();

    @Override
    default void onStart() {
        onLoginSuccess();
    }

    @Override
    default void onStop() {
        onLoginFailed();
    }

    @Override
    default void onRefresh() {
        onLoginCancel();
    }

    default void onLoginFailed() {
    }

    default void onLoginCancel() {
    }

    default void onLoginError() {
    }
}
