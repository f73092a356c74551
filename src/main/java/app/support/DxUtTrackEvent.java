/*
 * A DinamicX event handler that sends a tracking event. handleEvent parses args[0] as JSON and
 * passes the object and its "eventId" to UtTracker.sendEvent. Binding preparation is left to the
 * base class, and ipc$super lets the hook call that superclass method.
 */
package app.support;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.android.dinamicx.c;
import com.taobao.android.dinamicx.u;

/**
 * DinamicX Event uT
 */
public class DxUtTrackEvent extends c {
    public static transient volatile IpChange $ipChange;
    public static final long DX_EVENT_HANDLER_UT = 6700878251250314032L;

    @Override // com.taobao.android.dinamicx.c
    public void prepareBindEventWithArgs(Object[] argsObj, u params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("prepareBindEventWithArgs.([Ljava/lang/Object;Lcom/taobao/android/dinamicx/u;)V", new Object[]{this, argsObj, params});
            return;
        }
        // Pure pass-through to the base class after the hook check.
        super.prepareBindEventWithArgs(argsObj, params);
    }

    @Override // com.taobao.android.dinamicx.c
    public void handleEvent(DxEvent event, Object[] args, u params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("handleEvent.(Ltb/bxj;[Ljava/lang/Object;Lcom/taobao/android/dinamicx/u;)V", new Object[]{this, event, args, params});
        } else if (args.length > 0) {
            JSONObject object = JSON.parseObject(String.valueOf(args[0]));
            // A missing "eventId" reads as 0. The whole parsed object is sent along with the id.
            UtTracker.sendEvent(object, object.getIntValue("eventId"));
        }
    }

    public DxUtTrackEvent() {
    }

    /**
     * Only one method hash is accepted, and any other name throws InstantReloadException. args[0]
     * and args[1] become the argument array and the parameter object.
     */
    public static Object ipc$super(DxUtTrackEvent self, String method, Object... args) throws InstantReloadException {
        if (method.hashCode() != -86492562) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    method, Integer.valueOf(method.hashCode()), "tb/ewq"));
        }
        self.super$prepareBindEventWithArgs((Object[]) args[0], (u) args[1]);
        return null;
    }

    /**
     * Lets the static ipc$super reach the superclass method through an instance.
     */
    private void super$prepareBindEventWithArgs(Object[] argsObj, u params) {
        super.prepareBindEventWithArgs(argsObj, params);
    }
}
