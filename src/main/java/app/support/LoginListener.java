package app.support;

/**
 * 登录结果回调
 */
public interface LoginListener {

    void onLoginSuccess();

    default void onLoginFailed() {
    }

    default void onLoginCancel() {
    }

    default void onLoginError() {
    }
}
