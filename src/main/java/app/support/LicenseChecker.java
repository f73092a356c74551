package app.support;

/**
 * 授权检测接口
 *
 */
public interface LicenseChecker {
    /**
     * 判断该授权项是否在列表里面
     */
    boolean isListed(String licenseName);

    /**
     * 判断该授权项是否有权限
     */
    boolean isAllowed(String licenseName);
}
