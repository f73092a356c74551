/*
 * Parameter holder whose getParam always returns null.
 */
package app.support;

/**
 * 单模板用于接收组件参数所定义的参数对象
 */
public class ComponentParamHolder extends BaseDetailModel {
    @Override
    public Object getParam() {
        return null;
    }
}
