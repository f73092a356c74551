package app.support;

/**
 * 监听DamintcX引擎的生命周期变化
 */
public interface EngineListener {

    /**
     * 引擎初始化
     */
    void onInitialized(com.taobao.android.dinamicx.ac engine);

    /**
     * 页面渲染成功
     */
    void onRendered(com.taobao.android.dinamicx.ac engine);

    /**
     * 释放资源
     */
    void onReleased(com.taobao.android.dinamicx.ac engine);
}
