/*
 * Declares register and unregister calls for cross-activity lifecycle callbacks, implemented by
 * the class that BeanImpl names.
 */
package app.support;

import com.taobao.homeai.beanfactory.anotation.BeanImpl;

@BeanImpl("com.taobao.homeai.beans.impl.LtAppLifecycleImp")
public interface LifecycleService {
    public interface Callback2 {

    }

    public void registerCrossActivityLifecycleCallback(Callback2 callback);

    public void unregisterCrossActivityLifecycleCallback(Callback2 callback);
}
