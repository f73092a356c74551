/*
 * Listener passed to ComponentBinder.bindPageModel; both callbacks deliver a fastjson JSONObject.
 */
package app.support;

import com.alibaba.fastjson.JSONObject;

public interface DataListener {
    /**
     * 接收到新的数据
     * */
    public void onDataReceived(JSONObject result);
    
    /**
     * 数据发生变化
     * */
    public void onDataUpdated(JSONObject result);
}
