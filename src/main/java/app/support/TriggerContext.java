package app.support;

import com.alibaba.poplayer.trigger.InternalTriggerController;

/**
 * The page a pop is asked on: its name and url, as the black-list check sees them.
 */
public class TriggerContext {

    public final String pageName;
    public final String pageUrl;

    private TriggerContext(String pageName, String pageUrl) {
        this.pageName = pageName;
        this.pageUrl = pageUrl;
    }

    public static TriggerContext current() {
        return new TriggerContext(InternalTriggerController.getCurrentPageName(), InternalTriggerController.getCurrentPageUrl());
    }
}
