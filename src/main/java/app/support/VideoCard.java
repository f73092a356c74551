/*
 * Card that binds VideoInfo and a BaseCell with two flags, exposes its view and takes a callback.
 */
package app.support;

import android.view.View;

import com.taobao.homeai.dovecontainer.data.VideoInfo;
import com.tmall.wireless.tangram3.structure.BaseCell;

public interface VideoCard {

    void bind(VideoInfo videoInfo, BaseCell baseCell, boolean first, boolean second);

    View getView();

    void setListener(VideoCardCallback videoCardCallback);
}
