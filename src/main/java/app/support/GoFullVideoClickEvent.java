/*
 * Forwards a cell click to full-screen video. It looks up the player view by id inside the clicked
 * view and, when that view implements VideoPlayerControl, calls goFullVideoPage and logs it. A
 * null engine or cell ends the call early.
 */
package app.support;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.taobao.homeai.R;
import com.taobao.tao.log.TLog;
import com.tmall.wireless.tangram3.structure.BaseCell;

public class GoFullVideoClickEvent implements ClickListenerHolder.CellEventListener{

    @Override
    public void onEvent(@NonNull final TangramContainer engine, @NonNull final View view, @NonNull Object[] targetView, @Nullable  final BaseCell cell) {

        if(engine == null){
            return;
        }

        if(cell == null){
            return;
        }

        Log.e("DXGoFullVideoClickEvent", " go full ");

        // Only the clicked view's own subtree is searched, so a player outside it is not found and
        // nothing happens.
        View videoplayerView = view.findViewById(R.id.post_card_video_plater_view);
        if(videoplayerView != null && videoplayerView instanceof VideoPlayerControl) {
            ((VideoPlayerControl) videoplayerView).goFullVideoPage();
            TLog.loge("DXGoFullVideoClickEvent", "DXGoFullVideoClickEvent go full " + videoplayerView.hashCode());
        }
    }
}
