package app.support;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

/**
 * A tap on a music row's like button.
 */
public interface MusicLikeListener {
    void onLikeClick(int position, MusicInfo music);
}
