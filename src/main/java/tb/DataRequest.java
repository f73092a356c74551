package tb;

import com.taobao.pha.core.PageSource;
import com.taobao.pha.core.PhaRuntime;

/**
 * The request for a PHA page's data: the page its source names becomes the runtime's current page.
 */
public class DataRequest {

    private final PageSource source;

    public DataRequest(PageSource source) {
        this.source = source;
    }

    void start() {
        PhaRuntime.getInstance().setPageInfo(source.getPageInfo());
    }
}
