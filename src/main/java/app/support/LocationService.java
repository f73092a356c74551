/*
 * Declares location lookups, last known and callback-based with a force flag, implemented by the
 * class BeanImpl names.
 */
package app.support;

import com.amap.api.location.AMapLocation;
import com.taobao.homeai.beanfactory.anotation.BeanImpl;

@BeanImpl("com.taobao.homeai.beans.impl.LtaoAmapImp")
public interface LocationService {
    public interface Callback2 {

    }

    public AMapLocation getLastLocation();

    public void getLocation(Callback2 callback, boolean force);
}
