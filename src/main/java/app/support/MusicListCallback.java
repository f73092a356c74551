package app.support;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

import java.util.List;

/**
 * Hears a page of the music list (or of a search) that MusicDataController loads.
 */
public interface MusicListCallback {

    void onPageLoaded(int currentPage, int maxPage, List<MusicInfo> list);

    void onLoadFailed(String msg);
}
