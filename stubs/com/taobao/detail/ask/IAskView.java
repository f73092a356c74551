// Stand-in for the item page's ask-everyone module (com.taobao.detail.ask): the view that shows the asks
// of an item.
package com.taobao.detail.ask;

import android.view.View;

public interface IAskView {
    View getView();

    /** The ask module's data as a JSON text. */
    void setData(String json);

    void setTrackParam(TrackParam param);
}
