package com.taobao.message.container.dynamic.module;

import com.taobao.message.container.common.module.IModularized;

import io.reactivex.Observable;

/**
 * getModuleFromMemory only reads modules already held, while getModule may also fetch one;
 * injectModule returns 1 on success and a negative code on rejection.
 */
public interface IModuleFactory {

    /**
     * 拉取 IModularized 对象
     *
     * @param name IModularized::getName
     * @return IModularized
     */
    Observable<IModularized> getModule(String name);

    /**
     * 尝试从内存中拉取 IModularized 对象
     *
     * @param name 名字，根据 IModularized::getName
     * @return IModularized
     */
    IModularized getModuleFromMemory(String name);

    /**
     * 尝试从应用本地拉取 IModularized 对象
     *
     * @param mdClass IModularized 的类型
     * @param <T>     对应的类型
     * @return IModularized
     */
    <T extends IModularized> T getModuleFromLocal(Class<T> mdClass);

    /**
     * 注入外部 IModularized 对象
     *
     * @param modularized IModularized
     * @return int code, 1: 注入成功, -100: name 为空, -101: 传入空对象, -103: Module version 错误
     */
    int injectModule(IModularized modularized);
}
