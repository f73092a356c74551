package app.support;

/**
 * Asks the detail page to open a page by its URL.
 */
public class OpenPageEvent extends BaseDetailModel {
    public String url;

    public OpenPageEvent(String url) {
        this.url = url;
    }

    @Override
    public Object getParam() {
        return url;
    }
}
