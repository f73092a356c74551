/*
 * Holds one worker reference, which JsiWorkerCodePreloadJob reads through getWorker.
 */
package app.support;

public class JsiWorkerHolder {
    private com.alibaba.triver.triver_worker.v8worker.jsi.d worker;

    public com.alibaba.triver.triver_worker.v8worker.jsi.d getWorker() {
        return worker;
    }

}
