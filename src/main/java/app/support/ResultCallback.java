package app.support;

/**
 * 回调监听器.
 */
public interface ResultCallback {

    /**
     * 执行完成.
     */
    void onComplete();

    /**
     * 执行结果.
     *
     * @param result 结果
     */
    void onResult(Object result);
}
