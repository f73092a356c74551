// Stand-in for the app's server: a card page (TAC msCodes 2020091100, 2020101300, 2020121000)
// named by its liquidName parameter, from server/liquid/NAME.json.
package mtopsdk.server;

import org.json.JSONObject;

public class LiquidPageHandler implements ApiHandler {
    private static final java.util.Map<String, ApiHandler> pages = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * A page whose answer depends on more of the request than its name.
     */
    public static void register(String liquidName, ApiHandler page) {
        pages.put(liquidName, page);
    }

    @Override
    public Object answer(ApiCall call) throws ApiError {
        String name = call.param("liquidName");
        if (name != null && pages.containsKey(name)) {
            return pages.get(name).answer(call);
        }
        JSONObject page = name == null || name.contains("/") ? null : Server.readData("liquid/" + name);
        if (page == null) {
            throw new ApiError("LIQUID_PAGE_NOT_FOUND", "页面不存在: " + name);
        }
        return page;
    }
}
