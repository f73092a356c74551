package app.support;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

import java.util.List;

/**
 * Hears a page of the user's favourite songs that MusicDataController loads.
 */
public interface LoveListCallback {

    void onPageLoaded(int currentPage, int maxPage, List<MusicInfo> list);

    void onLoadFailed(String msg);
}
