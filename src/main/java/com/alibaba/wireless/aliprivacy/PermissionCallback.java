package com.alibaba.wireless.aliprivacy;

import java.util.Map;

/**
 * result of a permission request: the status of each requested permission.
 */
public interface PermissionCallback {

    void onPermissionsResult(int resultCode, Map<String, AuthStatus> statusMap);
}
