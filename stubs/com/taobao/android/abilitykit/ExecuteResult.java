// Stand-in for the ability kit (the host that runs an ability for a DinamicX or web caller): what an ability run returns; FinishResult and ErrorResult say how it ended.
package com.taobao.android.abilitykit;

public class ExecuteResult implements AbilityExecResult {

    @Override
    public boolean isError() {
        return false;
    }

    /** No run of the kit's abilities here stops the event chain. */
    @Override
    public boolean isInterrupt() {
        return false;
    }
}
