/*
 * Receives events as an AbstractEventSink and turns them into calls on the VideoPageController
 * given at construction. dispatchWithParam and notifyEvent both ask the controller to remove the
 * item with the given id, dispatch pauses playback, and dispatchWithFlags only logs. ipc$super and
 * super$notifyEvent give replacement code installed in $ipChange a way to reach the superclass
 * notifyEvent.
 */
package app.support;

import android.util.Log;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.view.AbstractEventSink;

public class VideoUgcBottomPanel extends AbstractEventSink{

public static transient volatile IpChange $ipChange;


    /**
     * May be null; every call on it is guarded, so a panel without a controller only logs.
     */
    private VideoPageController listener;

    public VideoUgcBottomPanel(VideoPageController listener) {
        this.listener = listener;
    }

    @Override
    public void dispatchWithFlags(String postId, boolean isFollow, int i) {

        // $ipChange是AndroidInstantRuntime的标记
        if (  $ipChange!=null&&$ipChange instanceof IpChange ){
            String str = "a.(Ljava/lang/String;ZI)V";
            Object[] objectArray = new Object[]{this,postId,isFollow,i};
            $ipChange.ipc$dispatch(str,objectArray);
            return;
        }

        // Nothing else happens for this event; the values are only written to the error log.
        Log.e("VideoUgcBottomPanel", "onCollect:" + postId + " isCollect:" + isFollow + " collectNum:" + i);
    }

    @Override
    public void dispatchWithParam(String postId, String s1) {


        // $ipChange是AndroidInstantRuntime的标记
        if (  $ipChange!=null&&$ipChange instanceof IpChange ){
            String str = "a.(Ljava/lang/String;Ljava/lang/String;)V";
            Object[] objectArray = new Object[]{this,postId,s1};
            $ipChange.ipc$dispatch(str,objectArray);
            return;
        }

        Log.e("VideoUgcBottomPanel", "onDislikePost:" + postId);
        if (listener != null) {
            listener.onDeleteItem(postId);
        }
    }

    @Override
    public void dispatch(String postId) {

        // $ipChange是AndroidInstantRuntime的标记
        if (  $ipChange!=null&&$ipChange instanceof IpChange ){
            String str = "a.(Ljava/lang/String;)V";
            Object[] objectArray = new Object[]{this,postId};
            $ipChange.ipc$dispatch(str,objectArray);
            return;
        }

        if (listener != null) {
            // The argument true is passed on as given; what it selects is up to the controller.
            listener.pausePlay(true);
        }
    }

    @Override
    public void notifyEvent(String id, String relationId) {

        // $ipChange是AndroidInstantRuntime的标记
        if (  $ipChange!=null&&$ipChange instanceof IpChange ){
            String str = "b.(Ljava/lang/String;Ljava/lang/String;)V";
            Object[] objectArray = new Object[]{this,id,relationId};
            $ipChange.ipc$dispatch(str,objectArray);
            return;
        }

        if (listener != null) {
            listener.onDeleteItem(id);
        }
        // The controller removes the item before the superclass handles the event.
        super.notifyEvent(id, relationId);
    }

    /**
     * Accepts a method key and its arguments from replacement code. A key whose hash differs from
     * the single accepted value throws InstantReloadException naming the key and its hash. The
     * accepted key calls the superclass notifyEvent with the first two arguments cast to String.
     */
    public static Object ipc$super(VideoUgcBottomPanel panel, String s, Object... os) throws InstantReloadException {
        if (s.hashCode() != 1708636285) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    s, Integer.valueOf(s.hashCode()), "tb/cxo"));
        }
        panel.super$notifyEvent((String) os[0], (String) os[1]);
        return null;
    }

    /**
     * Java allows super calls only inside the subclass, so this private bridge is what ipc$super
     * uses to reach the inherited notifyEvent.
     */
    private void super$notifyEvent(String id, String relationId) {
        super.notifyEvent(id, relationId);
    }
}
