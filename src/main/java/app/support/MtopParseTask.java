/*
 * Parses a network response body into JSON on a background thread and reports the start and the
 * result to a callback on the main thread. onPreExecute calls onStart, doInBackground parses, and
 * onPostExecute passes the result through deliverResult to onResult.
 */
package app.support;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopParseTask extends AsyncTask<MtopResponse, Integer, JSONObject> {

    ParseCallback listener;


    public MtopParseTask(ParseCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onStart();
        }
    }

    private JSONObject parseResponse(MtopResponse response) {
        JSONObject object = (JSONObject) JSONObject.parseObject(new String(response.getBytedata()));
        return object;
    }

    /**
     * Only the first response is parsed and any others are ignored, so at least one must be passed
     * to execute; its bytes are decoded with the platform default charset.
     */
    protected JSONObject parseResponses(MtopResponse... responses) {
        JSONObject responseData = parseResponse(responses[0]);

        return responseData;

    }

    /**
     * 这个我地方就是回调到 业务逻辑层
     */
    protected void deliverResult(JSONObject response) {
        super.onPostExecute(response);
        if (listener != null) {
            listener.onResult(response);
        }
    }

    @Override
    protected JSONObject doInBackground(MtopResponse... params) {
        return parseResponses(params);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        deliverResult(jsonObject);
    }


    public interface ParseCallback {
        void onStart();

        void onResult(JSONObject data);
    }


}
