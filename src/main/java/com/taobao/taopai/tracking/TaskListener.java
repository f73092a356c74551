/*
 * Declares callbacks for a task's three outcomes: success, cancellation, and failure with its
 * cause.
 */
package com.taobao.taopai.tracking;

public interface TaskListener {

    void onSuccess();

    void onCancel();

    void onFailure(Throwable throwable);
}
