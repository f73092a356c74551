/*
 * Sends two kinds of network requests for the search page and passes the parsed results to the
 * attached view: hot words, and suggestions for a typed keyword. Both read an array under "extra"
 * in the JSON response. Each element's "keyword" becomes the query of a RequestParams2, and a copy
 * of "extra.utParams" is attached as its tracking params. Every callback checks getView() for null
 * before delivering, so a result that arrives after the view is detached is dropped. Hot-word
 * errors produce no callback, while suggestion requests report null for their key on an empty
 * body, a parse error or a network failure.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.LegacyTacNetworkRequest;
import com.taobao.android.cmykit.liquid.network.ResultListener;
import com.taobao.liquid.baseui.LiquidBasePresenter;
import com.taobao.tphome.search.entry.RequestParams2;
import com.taobao.tphome.search.view.SearchResultView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchSuggestRequester extends LiquidBasePresenter<SearchResultView> {

    public void requestHotWords(HashMap<String, String> params) {
        LegacyTacNetworkRequest request = new LegacyTacNetworkRequest(
                "2020092800",
                new ResultListener() {
                    @Override
                    public void onResultSuccess(BaseMtopRequest baseMtopRequest, String body, boolean breaked) {
                        if (TextUtils.isEmpty(body))
                            return;

                        try {
                            // Parse errors and missing fields throw inside this try and are
                            // swallowed, which leaves the view unchanged.
                            JSONObject object = JSONObject.parseObject(body).getJSONObject("extra");
                            // An empty body, a missing "extra", or an "extra" without "hotword"
                            // all end the call with no view update.
                            if (object == null || !object.containsKey("hotword"))
                                return;
                            JSONArray array = object.getJSONArray("hotword");
                            if (array != null) {
                                List<RequestParams2> products = new ArrayList<>();
                                for (int i = 0; i < array.size(); i++) {
                                    JSONObject product = array.getJSONObject(i);
                                    RequestParams2 userRequestParams = new RequestParams2();
                                    userRequestParams.setQuery(product.getString("keyword"));
                                    HashMap<String, String> params = new HashMap<>();
                                    // utParams is read from the shared extra object, not from each
                                    // element, so every hot word carries the same tracking params,
                                    // each in its own map.
                                    if (object.containsKey("utParams"))
                                        params.putAll(JSON.parseObject(object.getJSONObject("utParams").toString(), Map.class));
                                    userRequestParams.params = params;
                                    products.add(userRequestParams);
                                }

                                // An empty hotword array is not delivered: updateHotWord is called
                                // only with at least one word.
                                if (!products.isEmpty() && getView() != null) {
                                    getView().updateHotWord(products);
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onResultFailure(BaseMtopRequest baseMtopRequest, String errCode, boolean breaked) {
                    }
                },
                "searchHotWord");

        HashMap<String, String> cmykperfData = new HashMap<>();
        cmykperfData.put("liquidName", "tp_search_hotkey");
        // The caller's params are merged after liquidName, so a caller key named "liquidName"
        // replaces "tp_search_hotkey".
        cmykperfData.putAll(params);
        request.sendRequest(cmykperfData, false);
    }


    /**
     * The key is captured as final so that each callback reports its results against the keyword
     * it was requested for, even if later requests were sent in the meantime.
     */
    public void requestSuggest(final String key) {
        LegacyTacNetworkRequest request =
                new LegacyTacNetworkRequest(

                        "2020092800",
                        new ResultListener() {
                            @Override
                            public void onResultSuccess(BaseMtopRequest baseMtopRequest, String response, boolean b) {
                                if (TextUtils.isEmpty(response)) {
                                    if (getView() != null) {
                                        getView().updateSuggest(key, null);
                                    }
                                    return;
                                }

                                try {
                                    JSONObject s = JSON.parseObject(response);
                                    JSONObject object = s.getJSONObject("extra");
                                    // If "extra" is missing, has no "suggest" key, or holds a null
                                    // array, no update is sent at all. This differs from an empty
                                    // body, which sends null.
                                    if (object != null && object.containsKey("suggest")) {
                                        JSONArray array = object.getJSONArray("suggest");
                                        if (array != null) {
                                            List<RequestParams2> products = new ArrayList<>();
                                            for (int i = 0; i < array.size(); i++) {
                                                JSONObject product = array.getJSONObject(i);
                                                RequestParams2 userRequestParams = new RequestParams2();
                                                userRequestParams.setQuery(product.getString("keyword"));
                                                HashMap<String, String> params = new HashMap<>();
                                                if (object.containsKey("utParams"))
                                                    params.putAll(JSON.parseObject(object.getJSONObject("utParams").toString(), Map.class));
                                                userRequestParams.params = params;
                                                products.add(userRequestParams);
                                            }


                                            // An empty suggest array still produces an update,
                                            // with an empty list. The hot-word path skips empty
                                            // results instead.
                                            if (getView() != null) {
                                                getView().updateSuggest(key, products);
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    // Any exception while parsing, such as an element that is not
                                    // an object, reports null for this key.
                                    if (getView() != null) {
                                        getView().updateSuggest(key, null);
                                    }
                                }
                            }

                            @Override
                            public void onResultFailure(BaseMtopRequest baseMtopRequest, String errCode, boolean b) {
                                if (getView() != null) {
                                    getView().updateSuggest(key, null);
                                }
                            }
                        },
                        "searchRecommend");

        // Only liquidName and the keyword are sent; unlike requestHotWords, no caller params are
        // merged in.
        HashMap<String, String> cmykperfData = new HashMap<>();
        cmykperfData.put("liquidName", "tp_search_suggest");
        cmykperfData.put("keyword", key);

        request.sendRequest(cmykperfData, false);
    }
}
