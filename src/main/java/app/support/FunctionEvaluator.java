/*
 * Template function that, when called with exactly two arguments, takes the second as a handler id
 * and, if the handlers map holds that id, dispatches a BindingEvent with the id and its spec. It
 * returns null on this path; when the $ipChange hook is set the call and its result are forwarded
 * instead.
 */
package app.support;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class FunctionEvaluator extends BuiltinFunction {

    public static transient volatile IpChange $ipChange;

    private EventDispatcher2 dispatcher;

    private Map<String, EventHandlerSpec> handlers;

    public FunctionEvaluator(EventDispatcher2 dispatcher, Map<String, EventHandlerSpec> handlers) {
        this.dispatcher = dispatcher;
        this.handlers = handlers;
    }

    @Override
    public Object evalWithArgs(Object[] args, com.taobao.android.dinamicx.u context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ipChange.ipc$dispatch("evalWithArgs.([Ljava/lang/Object;Lcom/taobao/android/dinamicx/u;)Ljava/lang/Object;", new Object[]{this, args, context});
        } else {
            // Any other argument count is ignored, and args[0] is never read; String.valueOf turns
            // a null id into "null".
            if (args != null && args.length == 2) {
                String id = String.valueOf(args[1]);
                if (this.handlers != null && this.handlers.containsKey(id)) {
                    this.dispatcher.dispatch(new BindingEvent(id, this.handlers.get(id)));
                }
            }

            return null;
        }
    }

    /**
     * Always throws InstantReloadException with the requested name and its hash code.
     */
    public static Object ipc$super(FunctionEvaluator evaluator, String name, Object... args) throws InstantReloadException {
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "tb/ddn"));
    }
}
