/*
 * Callback for the outcome of an auth prompt: confirm, reject or dismiss.
 */
package app.support;

//对外提供的 auth 回调
public interface AuthCallback {
    void onConfirm(String msg);

    void onReject(String code, String msg);

    void onDismiss();

}
