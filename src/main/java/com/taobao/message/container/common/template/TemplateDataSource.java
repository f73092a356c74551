package com.taobao.message.container.common.template;

/**
 * Where templates come from remotely.
 */
public interface TemplateDataSource {

    /**
     * Told once how the request ended: the code ("SUCCESS" or an error), the template data and its time to live.
     */
    interface TaskListener<T> {
        void onFinish(String code, T data, long ttl);
    }

    void getTemplateFromRemote(TemplateStuff stuff, TaskListener<String> listener);
}
