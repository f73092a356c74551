// Stand-in for the ability kit (the host that runs an ability for a DinamicX or web caller): a failed run, under the
// kit's other name; ErrorResult is it.
package com.taobao.android.abilitykit;

public interface AbilityErrorResult extends AbilityExecResult {
    ExecuteError getError();
}
