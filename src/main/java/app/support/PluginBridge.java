/*
 * Contract for plugins addressed by name. getName gives the key the plugin is known by, and
 * dispatch takes an untyped payload and may answer through Callback2. The interface also holds the
 * shared string keys: action values, payload keys and plugin names.
 */
package app.support;

public interface PluginBridge {

    /**
     * Receives a plugin's answer to one dispatch; the result type depends on the plugin.
     */
    interface Callback2 {
        void callback(Object result);
    }

    String getName();

    void dispatch(Object data, PluginBridge.Callback2 callback);

    String COMMIT = "commit";
    String ROLLBACK = "rollback";

    String ACTION = "action";
    String CONTAINER_COLOR = "container_color";

    /**
     * Values put under ACTION. BasePluginAction declares fields with the same names and values,
     * which hide these inside its subclasses.
     */
    String SHOWOVERLAYMODULE = "showOverlayModule";
    String SHOWCUSTOMMODULE = "showCustomModule";
    String CLOSECUSTOMMODULE = "closeCustomModule";
    String CLOSEPANELMODULE = "closePanelModule";

    String DATA = "data";
    String MODULE_NAME = "module_name";
    String MODULE_BUNDLE = "module_bundle";



    String BIND_RATIO = "bind_ratio";
    String BIND_GRAVITY = "bind_gravity";
    String BIND_COLOR = "bind_color";
    String BIND_BACKGROUNDCOLOR = "bind_backgroundcolor";

    String EXTRA_MSG_KEY = "extra_msg_key";
    String EXTRA_MSG_INDEX = "extra_msg_index";
    String EXTRA_MSG_VALUE = "extra_msg_value";


    /**
     * Plugin name values; each plugin's getName returns one, e.g. BindAreaPlugin returns
     * PLUGIN_BIND_AREA.
     */
    String PLUGIN_CURTAIN = "plugin_curatain";
    String PLUGIN_BIND_AREA = "plugin_bindArea";
    String PLUGIN_CONTAINER_COLOR = "plugin_container_color";
    String PLUGIN_VIEWPAGER_LOCK = "plugin_viewpager_lock";
    String PLUGIN_VIDEO_EDITOR_MODULE = "plugin_video_editor_module";
    String PLUGIN_IMAGE_EDITOR_MODULE = "plugin_image_editor_module";
    String PLUGIN_IMAGE_MERGE = "plugin_image_merge";
    String PLUGIN_IMAGE_EXTRA_MSG = "plugin_image_extra_msg";
    String PLUGIN_VIDEO_CALLACTIIVTY = "plugin_video_callactivity";

    String ACTIVITY_MEARGE = "activity_mearge";
    String ACTIVITY_SELECTCOVER = "activity_selectcover";
}
