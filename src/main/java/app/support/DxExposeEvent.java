/*
 * A DinamicX event handler that sends an exposure tracking record. handleEvent parses args[0] as
 * JSON and passes it to UtTracker.sendExposure. Binding preparation is left to the base class.
 * ipc$super lets the hook call the superclass version of prepareBindEventWithArgs.
 */
package app.support;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.android.dinamicx.c;
import com.taobao.android.dinamicx.u;

/**
 * 曝光uT
 * DinamicX Event曝光
 * */
public class DxExposeEvent extends c {
    public static transient volatile IpChange $ipChange;
    public static final long DX_EVENT_EXPOSE = 9133353102591770L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, u context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("prepareBindEventWithArgs.([Ljava/lang/Object;Lcom/taobao/android/dinamicx/u;)V", new Object[]{this, args, context});
            return;
        }
        // Pure pass-through to the base class, kept so the hook check can run first.
        super.prepareBindEventWithArgs(args, context);
    }

    @Override
    public void handleEvent(DxEvent dxEvent, Object[] args, u context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("handleEvent.(Ltb/bxj;[Ljava/lang/Object;Lcom/taobao/android/dinamicx/u;)V", new Object[]{this, dxEvent, args, context});
        } else if (args.length > 0) {
            // Only args[0], a JSON string, is used and sent through UtTracker.sendExposure. Empty
            // args send nothing.
            UtTracker.sendExposure(JSON.parseObject(String.valueOf(args[0])));
        }
    }

    public DxExposeEvent() {
    }

    /**
     * Only one method hash is accepted. Any other name throws InstantReloadException with the name
     * and its hash. args[0] and args[1] become the argument array and the context.
     */
    public static Object ipc$super(DxExposeEvent self, String method, Object... args) throws InstantReloadException {
        if (method.hashCode() != -86492562) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    method, Integer.valueOf(method.hashCode()), "tb/ewp"));
        }
        self.super$prepareBindEventWithArgs((Object[]) args[0], (u) args[1]);
        return null;
    }

    /**
     * Gives the static ipc$super a way to reach the superclass method through an instance.
     */
    private void super$prepareBindEventWithArgs(Object[] args, u context) {
        super.prepareBindEventWithArgs(args, context);
    }
}
