package com.fenrinex.homeai.interaction;

import android.text.TextUtils;

import com.taobao.homeai.utils.BizKeys;
import com.taobao.orange.OrangeConfig;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Maps a content type to the business type used for one kind of interaction (like, comment,
 * collection, recommend). The mapping for each kind is a JSON object in the Orange namespace
 * "ihome_interaction" under the kind's lower-case name; a type that is not mapped keeps the
 * caller's default, but for a like the app's content type is the default like resource.
 */
public class InteractionManager {

    /**
     * 点赞默认的资源类型
     */
    public static final String DEF_LIKE_RES_TYPE = "CppContent";

    private static final String CONFIG_GROUP = "ihome_interaction";

    private static final InteractionManager INSTANCE = new InteractionManager();

    public static InteractionManager getInstance() {
        return INSTANCE;
    }

    /**
     * 查找互动对应的业务类型，找不到时返回默认值
     */
    public String resolve(String type, InteractType interactType, String defaultValue) {
        if (TextUtils.isEmpty(type) || interactType == null) {
            return defaultValue;
        }
        try {
            String mapping = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, interactType.name().toLowerCase(Locale.ROOT), "");
            if (!TextUtils.isEmpty(mapping)) {
                String value = new JSONObject(mapping).optString(type, "");
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // a feed card's content (BizKeys.contentType) is liked as the default like resource
        if (interactType == InteractType.LIKE && BizKeys.contentType.equals(type)) {
            return DEF_LIKE_RES_TYPE;
        }
        return defaultValue;
    }

    public String getBizType(String type, InteractType interactType, String defaultValue) {
        return resolve(type, interactType, defaultValue);
    }

    public String getBizKey(String type, InteractType interactType, String defaultValue) {
        return resolve(type, interactType, defaultValue);
    }

    public String getTargetType(String type, InteractType interactType, String defaultValue) {
        return resolve(type, interactType, defaultValue);
    }

    public String resolveTargetType(String type, InteractType interactType, String defaultValue) {
        return resolve(type, interactType, defaultValue);
    }

    public String resolveInteraction(String type, InteractType interactType, String defaultValue) {
        return resolve(type, interactType, defaultValue);
    }

    public String getStateKey(String type, InteractType interactType, String defaultValue) {
        return resolve(type, interactType, defaultValue);
    }

    public String getInteractKey(String type, InteractType interactType, String defaultValue) {
        return resolve(type, interactType, defaultValue);
    }

    public String prepareKey(String type, InteractType interactType, String defaultValue) {
        return resolve(type, interactType, defaultValue);
    }

    public String getDimensionType(String type, InteractType interactType, String defaultValue) {
        return resolve(type, interactType, defaultValue);
    }
}
