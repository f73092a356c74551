package app.support;

import com.taobao.weex.render.frame.RenderView;
import com.taobao.weex.utils.WXLogUtils;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps component type names to PlatformView classes. Registering a type that already exists
 * replaces the earlier class.
 */
public class PlatformViewFactory {

    private static final Map<String, Class<?>> viewClasses = new ConcurrentHashMap<>();

    static {
        // These run when the class loads, so the built-in types are available before any
        // createView call.
        registerView("input", EditTextView.class);
        registerView("web", WebPlatformView.class);
        registerView("video", VideoPlayerView.class);
        registerView("videoplus", VideoPlusRenderView.class);
        registerView("tvideo", TextureVideoView.class);
    }

    public static <T extends PlatformView> void registerView(String type, Class<T> viewClass) {
        viewClasses.put(type, viewClass);
    }

    /**
     * Empty on purpose. Calling any static method loads the class, which runs the registrations
     * above.
     */
    public static void init() {
    }

    /**
     * create the proper platform view
     * @param renderView the renderView instance of weex
     * @param ref the component ref
     * @param type the component type
     * @param attrs the attributes list
     * @param styles the styles list
     * @param events the events list
     * @return return a valid platform view instance or null
     */
    public static PlatformView createView(RenderView renderView, String ref, String type, Map<String, String> attrs, Map<String, String> styles, List<String> events) {
        // For an unregistered type this is null. The call below then throws, which the catch logs
        // before returning null.
        Class<?> viewClass = viewClasses.get(type);
        try {
            // Each registered class needs a no-arg constructor. setAccessible lets it be private.
            Constructor<?> constructor = viewClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            PlatformView view = (PlatformView) constructor.newInstance();
            view.setRef(ref);
            view.setType(type);
            view.initView(renderView, attrs, styles, events);
            return view;
        } catch (Exception e) {
            WXLogUtils.e("PlatformView createView" + type, e);
        }
        return null;
    }
}
