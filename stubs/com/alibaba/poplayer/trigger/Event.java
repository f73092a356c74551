// Stand-in for the PopLayer popup SDK: a pop event, the poplayer:// uri that a page sends; configs are indexed
// by its uri without the query.
package com.alibaba.poplayer.trigger;

import android.net.Uri;

import com.alibaba.poplayer.trigger.config.model.predeal.PreDealCustomEventParams;

public class Event {

    public final String originUri;
    public final String uri;
    public final String param;
    public boolean isTriggeredInTable;
    /** The page the event came on. */
    public final String curPage = InternalTriggerController.getCurrentPageName();
    private final PreDealCustomEventParams preDealParams = new PreDealCustomEventParams();

    public Event(String originUri, String param) {
        this.originUri = originUri;
        this.param = param;
        Uri parsed = Uri.parse(originUri);
        this.uri = parsed.getScheme() + "://" + parsed.getEncodedAuthority() + (parsed.getEncodedPath() == null ? "" : parsed.getEncodedPath());
    }

    public PreDealCustomEventParams getPreDealCustomEventParams() {
        return preDealParams;
    }
}
