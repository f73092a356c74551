package app.support;

import java.util.HashMap;

/**
 * Asks the detail page to open a URL with its tracking params.
 */
public class OpenUrlEvent extends BaseDetailModel {
    public String url;
    public HashMap<String, String> params = new HashMap<>();

    public OpenUrlEvent(String url) {
        this.url = url;
    }

    @Override
    public Object getParam() {
        return url;
    }
}
