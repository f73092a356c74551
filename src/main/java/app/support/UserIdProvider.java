/*
 * Supplies the current user id by delegating to Login.getUserId().
 */
package app.support;

import com.taobao.login4android.api.Login;
import com.taobao.wopccore.service.IUserService;

//登录模块
public class UserIdProvider implements IUserService {
    @Override
    public String getUserId() {
        return Login.getUserId();
    }
}
