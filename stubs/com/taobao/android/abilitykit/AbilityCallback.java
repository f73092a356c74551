// Stand-in for the ability kit (the host that runs an ability for a DinamicX or web caller): the callback an ability answers its caller through, by event name.
package com.taobao.android.abilitykit;

public interface AbilityCallback {

    void callback(String type, ExecuteResult result);
}
