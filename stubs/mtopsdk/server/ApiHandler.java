// Stand-in for the app's server: answers one API (or one TAC service) from the call's parameters.
package mtopsdk.server;

public interface ApiHandler {

    /**
     * Returns the answer's data (a JSONObject or JSONArray); throws ApiError for a business error.
     */
    Object answer(ApiCall call) throws ApiError;
}
