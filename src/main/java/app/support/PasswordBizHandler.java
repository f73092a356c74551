package app.support;

import com.taobao.share.taopassword.genpassword.model.PasswordModel;

/**
 * Takes a generated share password for the app's own business; the app adds nothing to the
 * library's handling, so the password is only logged.
 */
public class PasswordBizHandler {

    public void handlePassword(PasswordModel command) {
        Logger3.info("PasswordBizHandler", "password generated:" + command);
    }
}
