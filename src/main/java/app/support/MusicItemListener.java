package app.support;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

/**
 * Taps on a music row: the row (select or deselect for a preview), and its use button.
 */
public interface MusicItemListener {
    void onItemSelected(int position, MusicInfo music);

    void onMusicPicked(int position, MusicInfo music);
}
