/*
 * Specializes ImmersiveComponent for video cards by acting as its own VideoCardFactory.
 * createComponentFactory returns this. createVideoCard builds a VideoUgcCardView tagged with
 * sourceId, whose callback opens the user page through the page host. The static getContainer and
 * getPresenter accessors both return the inherited pageHost field, and the card callback reaches
 * the host through them.
 */
package app.support;

import android.content.Context;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.custom.videougc.view.VideoUgcCardView;
import com.taobao.homeai.dovecontainer.VideoTransitionHelper;
import com.taobao.homeai.dovecontainer.immersive.ImmersiveComponent;
import com.taobao.homeai.liquid_ext.business.comment.CommentDailogFragment;

import java.util.HashMap;

public class VideoUgcFragment extends ImmersiveComponent implements VideoCardFactory {

    public static transient volatile IpChange $ipChange;

    public HashMap<String, CommentDailogFragment> commentFragments = new HashMap<>();

    /**
     * Both accessors read the same field, so the null check in the card callback also covers the
     * getPresenter call after it.
     */
    public static VideoPageController getContainer(VideoUgcFragment $this) {
        // $ipChange是AndroidInstantRuntime的标记
        if (  $ipChange!=null&&$ipChange instanceof IpChange ){
            String str = "a.(Ltb/cxn;)Ltb/cxz;";
            Object[] objectArray = new Object[]{$this};
            return (VideoPageController)$ipChange.ipc$dispatch(str,objectArray);
        }

        return $this.pageHost;
    }

    public static VideoPageController getPresenter(VideoUgcFragment $this) {
        // $ipChange是AndroidInstantRuntime的标记
        if (  $ipChange!=null&&$ipChange instanceof IpChange ){
            String str = "b.(Ltb/cxn;)Ltb/cxz;";
            Object[] objectArray = new Object[]{$this};
            return (VideoPageController)$ipChange.ipc$dispatch(str,objectArray);
        }

        return $this.pageHost;
    }

    public VideoUgcFragment(VideoPageController pageHost, VideoTransitionHelper transitionHelper) {
        super(pageHost, transitionHelper);
    }

    /**
     * Stays null when the two-argument constructor is used, and is assigned only after the
     * superclass constructor has finished.
     */
    public String sourceId;

    public VideoUgcFragment(VideoPageController pageHost, VideoTransitionHelper transitionHelper, String sourceId) {

        this(pageHost, transitionHelper);
        this.sourceId = sourceId;
    }

    @Override
    public VideoCardFactory createComponentFactory() {
        // $ipChange是AndroidInstantRuntime的标记
        if (  $ipChange!=null&&$ipChange instanceof IpChange ){
            String str = "a.()Ltb/cxx;";
            Object[] objectArray = new Object[]{this};
            return (VideoCardFactory)$ipChange.ipc$dispatch(str,objectArray);
        }

        // The fragment itself is the factory, so cards are created by createVideoCard below.
        return this;
    }

    @Override
    public VideoCard createVideoCard(Context context, ViewHolder holder) {

        // $ipChange是AndroidInstantRuntime的标记
        if (  $ipChange!=null&&$ipChange instanceof IpChange ){
            String str = "a.(Landroid/content/Context;Lcom/taobao/homeai/dovecontainer/immersive/a$a;)Ltb/cyb;";
            Object[] objectArray = new Object[]{this,context,holder};
            return (VideoCard)$ipChange.ipc$dispatch(str,objectArray);
        }

        // Each card gets its own listener, and every listener captures this fragment through
        // VideoUgcFragment.this.
        VideoCard cardView = new VideoUgcCardView(context, sourceId);
        cardView.setListener(new VideoCardCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onEvent() {

                // $ipChange是AndroidInstantRuntime的标记
                if (  $ipChange!=null&&$ipChange instanceof IpChange ){
                    String str = "a.()V";
                    Object[] objectArray = new Object[]{this};
                    $ipChange.ipc$dispatch(str,objectArray);
                    return;
                }


                // Without a page host the event is ignored.
                if (getContainer(VideoUgcFragment.this) == null) {
                    return;
                }
                getPresenter(VideoUgcFragment.this).gotoUserPage();
            }
        });
        return cardView;
    }

    /**
     * Forwards no superclass method: every key ends in InstantReloadException carrying the key and
     * its hash.
     */
    public static Object ipc$super(VideoUgcFragment fragment, String s, Object... os) throws InstantReloadException {
        s.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
                Integer.valueOf(s.hashCode()), "tb/cxn"));
    }
}
