/*
 * Declares one call returning the server time as a long, implemented by the BeanImpl class.
 */
package app.support;

import com.taobao.homeai.beanfactory.anotation.BeanImpl;

/**
 * @desc 服务器计时服务
 */
@BeanImpl("com.taobao.homeai.foundation.servertime.ServerTimeManager")
public interface ServerTimeService {
    long getServerTime();
}
