// Stand-in for the app's server: TAC 2019031902, the media viewer's overlay templates (top and
// bottom) and content settings for the viewer's business type ("type"), from
// server/imageviewer_templates.json. An unknown type has no templates.
package mtopsdk.server;

import org.json.JSONObject;

public class ImageViewerTemplateHandler implements ApiHandler {

    @Override
    public Object answer(ApiCall call) throws ApiError {
        String type = call.param("type");
        JSONObject templates = Server.readData("imageviewer_templates").optJSONObject(type == null ? "" : type);
        if (templates == null) {
            throw new ApiError("TEMPLATE_NOT_FOUND", "没有该类型的模板: " + type);
        }
        return templates;
    }
}
