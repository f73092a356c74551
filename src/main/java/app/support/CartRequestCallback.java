package app.support;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * The answer of a cart query. source 0 is the first page, 1 a further page.
 */
public interface CartRequestCallback {

    void onFailure(int source, MtopResponse response, Object reserve, boolean isPreload, Map<String, ? extends Object> resultMap);

    void onSuccess(int source, MtopResponse response, Object reserve, DataModel data, Map<String, ? extends Object> resultMap);
}
