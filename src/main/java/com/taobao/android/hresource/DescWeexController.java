package com.taobao.android.hresource;

import java.util.HashMap;
import java.util.Map;

/**
 * SceneManager's scene config: page name to "sceneId|scene name".
 */
public class DescWeexController {
    private final Map<String, Object> pageSceneMap = new HashMap<>();

    public Map<String, Object> getPageSceneMap() {
        return pageSceneMap;
    }
}
