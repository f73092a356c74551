// Stand-in for the app's server: a card page (TAC msCodes 2020091100, 2020101300, 2020121000)
// named by its liquidName parameter, from server/liquid/NAME.json.
package mtopsdk.server;

import org.json.JSONObject;

public class LiquidPageHandler implements ApiHandler {

    @Override
    public Object answer(ApiCall call) throws ApiError {
        String name = call.param("liquidName");
        JSONObject page = name == null || name.contains("/") ? null : Server.readData("liquid/" + name);
        if (page == null) {
            throw new ApiError("LIQUID_PAGE_NOT_FOUND", "页面不存在: " + name);
        }
        return page;
    }
}
