/*
 * Registers Callback2 listeners by key; DefaultCallback supplies an empty onResult, so subclasses
 * need not override it.
 */
package app.support;

/**
 * 处理结果的回调接口
 */
public interface CallbackRegistry {

    public abstract class DefaultCallback implements CallbackRegistry.Callback2 {
        @Override
        public void onResult(CallbackResult result) {

        }
    }

    public interface Callback2 {
        void onResult(CallbackResult result);
    }


    public void addCallback(String key, Callback2 callback);

}
