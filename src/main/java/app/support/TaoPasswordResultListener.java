package app.support;

import com.taobao.share.taopassword.busniess.model.TaoPasswordResult;

/**
 * Gets a generated share password, with the task that shares it.
 */
public interface TaoPasswordResultListener {

    void onResult(TaoPasswordShareTask task, TaoPasswordResult result);
}
