package app.support;

import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * Component监听事件接口
 */
public interface ComponentEventListener {

    /**
     * Component事件委托
     *
     * @param component 事件来源载体
     * @param extras 事件参数
     */
    void onComponentEvent(IDMComponent component, Object extras);

}
