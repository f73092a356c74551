/*
 * Keys navigator push calls as module name, a dot, then method name; save adds nothing.
 */
package app.support;

public class NavigatorPushDetector implements KeyedItem {
    @Override
    public void save(Object o) {
        return;
    }

    @Override
    public String keyOf(Object o) {
        // The cast is unchecked; any argument that is not a module context throws
        // ClassCastException.
        return getKey((WeexModuleAuthContext) o);
    }

    //module.method
    public String getKey(WeexModuleAuthContext ctx) {
        return ctx.moduleName + "." + ctx.methodName;
    }
}
