package app.support;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * A render service of the card engine: it builds and binds the views of the components whose
 * type equals its service name.
 */
public abstract class Stage {

    public void attachServices(ServiceLocator3 hub) {
    }

    public abstract String getServiceName();

    public abstract View createView(Context context, ViewGroup parent, ComponentInfo componentInfo);

    public abstract boolean mountView(JSONObject data, View view);

    public void unbindView(JSONObject data, View view) {
    }

    public String getItemType(String type, ComponentInfo componentInfo) {
        return type;
    }

    public ComponentInfo parseComponentInfo(ComponentInfo componentInfo) {
        return componentInfo;
    }

    public void prepareTemplates(List<ComponentInfo> componentInfos) {
    }

    public void release() {
    }
}
