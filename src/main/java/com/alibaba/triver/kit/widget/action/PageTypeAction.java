/*
 * Works out the page-type label used for tracking, based on the bridge's frame type and the page's
 * position.
 */
package com.alibaba.triver.kit.widget.action;

import com.alibaba.triver.kit.api.Bridge;
import com.alibaba.triver.kit.api.PageContext2;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.widget.action.RefluxInfo;

import app.support.BaseAction;

public abstract class PageTypeAction extends BaseAction {
    protected String resolvePageType(PageContext2 pageContext, RefluxInfo reflowId) {

        // An empty string is returned when there is no page context or the frame type is not
        // supported.
        String result = "";
        if (pageContext != null) {

            Bridge bridge = pageContext.getBridge();
            String frameType = bridge.getFrameType();

            if (FrameType.isSupported(frameType)) {
                // The index page takes precedence. Otherwise a non-null reflux info gives
                // "reflux", and anything else gives "subpage".
                result = pageContext.isIndexPage()
                    ? "index"
                    : reflowId != null
                    ? "reflux"
                    : "subpage";
            }
        }
        return result;
    }
}
