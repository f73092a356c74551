// Stand-in for Orange's config listener: told of a namespace's new values when its config is set.
package com.taobao.orange;

import java.util.Map;

public interface d {

    void onConfigUpdate(String namespace, Map<String, String> args);
}
