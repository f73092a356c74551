/*
 * Holds the set of component names that isComponent accepts. The set is a fixed built-in list plus
 * any names supplied by the located config service, loaded once when the class initializes.
 */
package app.support;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ComponentWhitelist {
    /**
     * Static and filled only in the static block below; nothing removes names afterward.
     */
    private static Set<String> componentNames;

    static {
        componentNames = new HashSet<String>();
        componentNames.add("text");
        componentNames.add("image");
        componentNames.add("img");
        componentNames.add("div");
        componentNames.add("scroller");
        componentNames.add("slider");
        componentNames.add("slider-neighbor");
        componentNames.add("indicator");
        componentNames.add("list");
        componentNames.add("vlist");
        componentNames.add("hlist");
        componentNames.add("simplelist");
        componentNames.add("cell");
        componentNames.add("refresh");
        componentNames.add("loading");
        componentNames.add("loading-indicator");
        componentNames.add("input");
        componentNames.add("textarea");
        componentNames.add("switch");
        componentNames.add("video");
        componentNames.add("videoplus");
        componentNames.add("waterfall");
        componentNames.add("header");
        // Names match exactly and case-sensitively, so this entry keeps its capitals and "Image"
        // would not match "image".
        componentNames.add("InvalidateComponent");
        //获取orange配置部分
        try {
            com.taobao.wopccore.service.e configService = com.taobao.wopccore.ServiceLocator.get(com.taobao.wopccore.service.e.class);
            if(configService != null){
                // Config names only add to the built-in set. A null or empty list leaves the set
                // as it is, and any exception is logged so the built-in names still apply.
                List<String>   data = configService.f();
                if(data!=null && !data.isEmpty()){
                    componentNames.addAll(data);
                }
            }
        }catch (Exception e){
            WopcLogger.logDebug("[WopcCache]", "orange get GROUP_WOPC_DEFAULT_COMPONENTS error");
        }
    }

    public static boolean isComponent(String name) {
        return componentNames.contains(name);
    }
}
