// Stand-in for the mini-app engine (Triver kit, a host this build has not): the menu a mini-app sets (its title and
// custom items).
package com.alibaba.triver.kit.api.model;

import java.util.Map;

public class MenuConfigModel {
    private Map<String, Object> params;

    public Map<String, Object> getParams() {
        return params;
    }
}
