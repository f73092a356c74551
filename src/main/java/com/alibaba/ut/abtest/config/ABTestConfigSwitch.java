package com.alibaba.ut.abtest.config;

import com.alibaba.ut.abtest.UTABMethod;

/**
 * 配置开关
 */
public interface ABTestConfigSwitch {

    /**
     * 重置开关内的所有状态到初始值
     */
    void reset();

    /**
     * 设置开关的分桶方式
     *
     * @param method 分桶方式
     */
    void setMethod(UTABMethod method);

    /**
     * 获得开关的分桶方式
     *
     * @return 分桶方式
     */
    UTABMethod getMethod();

    /**
     * 设置开关状态是否开启
     *
     * @param enabled 开关状态，true表示打开，false表示关闭
     */
    void setEnabled(boolean enabled);

    /**
     * 判断当前开关是否处于某个分组内
     *
     * @param bucketId 分组ID
     * @return 是否在分组内
     */
    boolean isInGroup(Long bucketId);

    /**
     * 判断当前开关是否命中某个分桶
     *
     * @param bucketId 分桶ID
     * @return 是否在分桶内
     */
    boolean hitsBucket(Long bucketId);

    /**
     * 判断开关Key是否匹配
     *
     * @param id 开关key
     * @return 是否匹配
     */
    boolean matchesKey(String id);

    /**
     * 判断开关是否是有效的
     *
     * @return 是否有效
     */
    boolean isValid();

    /**
     * 判断开关是否是被锁定的
     *
     * @return 是否被锁定
     */
    boolean isLocked();

    /**
     * 判断开关状态是否是开启的
     *
     * @return 开关是否开启
     */
    boolean isOpen();

    /**
     * 判断开关状态是否是暂停的
     *
     * @return 是否暂停
     */
    boolean isPaused();

    /**
     * 判断开关是否已经在运行了
     *
     * @return 是否在运行
     */
    boolean isActive();

    /**
     * 判断开关状态是否是允许运行的状态
     *
     * @return 是否允许运行
     */
    boolean isReady();

    /**
     * 判断开关时间运行是否已经结束了
     *
     * @return 是否已结束
     */
    boolean isFinished();

    /**
     * 判断开关是否跳过分桶逻辑
     *
     * @return 是否跳过分桶逻辑
     */
    boolean isForced();

    /**
     * 判断开关是否可见
     *
     * @return 是否可见
     */
    boolean isVisible();

    /**
     * 获得开关设置的开始时间
     *
     * @return 开始时间
     */
    long getStartTime();

    /**
     * 获得开关设置的结束时间
     *
     * @return 结束时间
     */
    long getEndTime();

}
