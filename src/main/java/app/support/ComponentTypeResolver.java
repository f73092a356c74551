package app.support;

import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * The type of an Ultron component, which the list factories switch on to pick its view model.
 */
public class ComponentTypeResolver {
    public static String getComponentType(IDMComponent component) {
        return component == null ? null : component.getType();
    }

    /** The same type, under the names the Ultron factories call. */
    public static String resolveType(IDMComponent component) {
        return getComponentType(component);
    }

    public static String getType(IDMComponent component) {
        return getComponentType(component);
    }
}
