package app.support;

/**
 * Asks the detail page to open the address chooser: the chooser page's URL and the current
 * address (already URL-encoded, empty when unknown).
 */
public class OpenAreaChooserEvent extends BaseDetailModel {

    private final String url;
    private final String currentAddress;

    public OpenAreaChooserEvent(String url, String currentAddress) {
        this.url = url;
        this.currentAddress = currentAddress;
    }

    public String getUrl() {
        return url;
    }

    public String getCurrentAddress() {
        return currentAddress;
    }

    @Override
    public Object getParam() {
        return url;
    }
}
