/*
 * Holds the event fields that a ContainerConfig parses out of cell JSON for tracking, and isValid
 * decides whether an exposure is complete enough to send.
 */
package app.support;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class ClickParams {
    public static transient volatile IpChange $ipChange;

    public String eventIdText;
    public String eventName;
    public String eventArg;
    public Map<String, String> utParams;

    /**
     * Needs both eventName and eventArg to be non-empty. TextUtils treats null and empty alike.
     * Neither eventIdText nor utParams is checked.
     */
    public boolean isValid() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (boolean) $ipChange.ipc$dispatch("a.()Z", new Object[]{this});
        }
        if (TextUtils.isEmpty(eventName)) {
            return false;
        }
        if (TextUtils.isEmpty(eventArg)) {
            return false;
        }
        return true;
    }
}
