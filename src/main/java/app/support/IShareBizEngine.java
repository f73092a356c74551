package app.support;

import com.taobao.share.taopassword.genpassword.model.PasswordModel;

/**
 * Handles a share password once it is generated.
 */
public interface IShareBizEngine {
    void handlePassword(PasswordModel command);
}
