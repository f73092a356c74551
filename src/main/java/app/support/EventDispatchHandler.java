/*
 * Turns a template event into an EventPayload2 and passes it to the EventDispatcher2 given at
 * construction. The first event argument becomes the event name, and an optional second argument
 * is parsed as a JSON object string whose keys become string parameters. When the static $ipChange
 * hook is set, handleEvent is forwarded to it instead.
 */
package app.support;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class EventDispatchHandler extends com.taobao.android.dinamicx.c {

    public static transient volatile IpChange $ipChange;

    private EventDispatcher2 dispatcher;

    public EventDispatchHandler(EventDispatcher2 dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void handleEvent(DxEvent event, Object[] args, com.taobao.android.dinamicx.u context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("handleEvent.(Ltb/bxj;[Ljava/lang/Object;Lcom/taobao/android/dinamicx/u;)V", new Object[]{this, event, args, context});
        } else {


            // Events with no arguments are dropped without any dispatch.
            if (args != null && args.length > 0) {
                // String.valueOf turns a null first argument into the name "null" rather than
                // failing.
                String eventName = String.valueOf(args[0]);
                Map<String, String> userInfo = null;
                if (args.length > 1) {
                    JSONObject params;
                    try {
                        // E.g. a second argument of {"id":"7"} gives userInfo {id=7}; if parsing
                        // throws, the exception is printed and userInfo stays null, so the event
                        // still goes out with only its name.
                        params = new JSONObject(String.valueOf(args[1]));
                        userInfo = new HashMap<>();
                        Iterator<String> iterator = params.keys();
                        while (iterator.hasNext()) {
                            String val = iterator.next();
                            userInfo.put(val, params.getString(val));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                EventPayload2 ev = new EventPayload2();
                ev.name = eventName;
                // params is assigned only when a map was built, so otherwise it keeps whatever
                // EventPayload2 starts with.
                if (userInfo != null) {
                    ev.params = userInfo;
                }

                this.dispatcher.dispatch(ev);
            }
        }
    }

    /**
     * Always throws InstantReloadException naming the requested method and its hash code; no super
     * call is resolved.
     */
    public static Object ipc$super(EventDispatchHandler handler, String name, Object... args) throws InstantReloadException {
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "tb/ddm"));
    }
}
