/*
 * Returns the user ID from the registered IUserService, or null when no such service is
 * registered.
 */
package app.support;

import com.taobao.wopccore.ServiceLocator;
import com.taobao.wopccore.service.IUserService;

public class UserHelper {

    public static String getCurrentUserId() {
        IUserService service = ServiceLocator.get(IUserService.class);
        if(service != null) {
            return service.getUserId();
        }
        return null;
    }

}
