package app.support;

import com.alibaba.android.prefetchx.core.jsmodule.JSModulePojo;

/**
 * 模块存储接口扩展
 */
public interface JsModuleStore {
    /**
     * 获取stream
     */
    String fetchStream(String url);

    /**
     * 保存模块
     */
    void saveModule(String key, JSModulePojo value);

    /**
     * 获取模块
     */
    JSModulePojo getModule(String key);

    /**
     * 删除模块
     */
    void removeModule(String key);

}
