/*
 * Declares only the static $ipChange field, with no other members or behavior.
 */
package app.support;

import com.android.alibaba.ip.runtime.IpChange;

public class BaseHolder {

    public static transient volatile IpChange $ipChange;

}
