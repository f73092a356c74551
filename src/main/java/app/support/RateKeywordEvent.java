/*
 * Event with id 20501 whose payload is a rate keyword. index defaults to -1, and index, label and
 * timeMillis are not part of getParam.
 */
package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.RateNode;
import com.taobao.android.trade.event.Event;

public class RateKeywordEvent implements Event {
    @Override
    public int getEventId() {
        return 20501;
    }

    public int index = -1;

    public RateNode.RateKeyword keyword;

    public String label;

    public long timeMillis;

    public RateKeywordEvent() {

    }

    public RateKeywordEvent(RateNode.RateKeyword keyword) {
        this.keyword = keyword;
    }

    @Override
    public Object getParam() {
        return keyword;
    }
}
