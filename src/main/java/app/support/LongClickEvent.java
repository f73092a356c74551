package app.support;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

/** A long press on the kit title: the title view, the title and the module's extra data (to copy or share). */
public class LongClickEvent extends BaseDetailModel {

    public TextView titleView;
    public String title;
    public JSONObject extraData;

    @Override
    public Object getParam() {
        return title;
    }
}
