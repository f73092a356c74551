// Stand-in for the app's server: the open platform's licence server, which here grants no app key any API.
package mtopsdk.server;

public class LicenseHandler implements ApiHandler {

    @Override
    public Object answer(ApiCall call) throws ApiError {
        throw new ApiError("FAIL_BIZ_NO_LICENSE", "appKey " + call.params.get("appKey") + " 没有API权限");
    }
}
