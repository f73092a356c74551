/*
 * Creates a VideoCard from a Context and an ImmersiveComponent view holder.
 */
package app.support;

import android.content.Context;

import com.taobao.homeai.dovecontainer.immersive.ImmersiveComponent;

public interface VideoCardFactory {
    VideoCard createVideoCard(Context context, ImmersiveComponent.ViewHolder viewHolder);
}
