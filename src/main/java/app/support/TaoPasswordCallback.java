package app.support;

/**
 * How sharing a password went: copied, nothing to copy, finished.
 */
public interface TaoPasswordCallback {

    void onCopied(String content);

    void onFinish(boolean success);

    void onEmptyContent(String content);
}
