package app.support;

import java.util.List;

/**
 * Whether a cold launch's reopened page may count as a reopen: any page when the config's launch
 * road white list is empty, else only the pages it lists.
 */
public class LaunchRoadChecker {

    public static boolean isPassLaunchRoadWhiteListCheck(String pageUri) {
        List<String> whiteList = PopLayerConfigManager.getInstance().getReopenLaunchRoadWhiteList();
        return whiteList.isEmpty() || whiteList.contains(pageUri);
    }
}
