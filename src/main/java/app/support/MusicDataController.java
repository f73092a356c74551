/*
 * Issues music requests through one RequestSender: paged category lists, the liked list, like and
 * unlike, playback URL lookup, and keyword search. Category lists and the liked list each allow
 * one request in flight and ignore calls while busy, while a new search calls the sender's cancel
 * first. Each list result is unpacked into current page, total pages and items for the caller's
 * callback, or reduced to an error code.
 */
package app.support;

import com.taobao.taopai.business.music2.request.like.MusicLikeModel;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.material.bean.MusicListBean;
import com.taobao.taopai.material.request.musiclist.MusicListParams;
import com.taobao.taopai.material.request.musiclove.MusicLoveCallback;
import com.taobao.taopai.material.request.musiclove.MusicLoveListCallback;
import com.taobao.taopai.material.request.musiclove.MusicLoveParams;
import com.taobao.taopai.material.request.musiclovelist.MusicLoveListParams;
import com.taobao.taopai.material.request.musicunlove.MusicUnloveListener;
import com.taobao.taopai.material.request.musicunlove.MusicUnloveParams;
import com.taobao.taopai.material.request.musicurl.MusicUrlListener;
import com.taobao.taopai.material.request.musicurl.MusicUrlParams;
import com.taobao.taopai2.material.musicdetail.MusicItemBean;

public class MusicDataController {

    /**
     * Busy flags, each set before its request goes out and cleared in both its success and failure
     * callbacks.
     */
    private boolean listLoading;
    private boolean loveLoading;
    private boolean searchLoading;

    /**
     * Held in fields and read when the response arrives; the busy flags keep them from being
     * replaced while a request is pending.
     */
    private MusicListCallback listCallback;
    private LoveListCallback loveCallback;

    private MusicUrlListener urlCallback;

    private RequestSender requestSender = new RequestSender();

    public boolean isListLoading() {
        return listLoading;
    }

    public void requestMusicList(int category, int page, int pageSize, MusicListCallback callback) {
        // A call made while a list page is loading returns without storing its callback or
        // notifying anyone, so callers can check isListLoading first.
        if (listLoading) {
            return;
        }
        listLoading = true;
        this.listCallback = callback;
        MusicListParams params = new MusicListParams(category, page);
        params.setUseCache(false);
        requestSender.sendRequest(params, new com.taobao.taopai.material.request.musiclist.MusicListCallback() {
            @Override
            public void onLoaded(MusicListBean musicListBean) {
                listLoading = false;
                // Assumes mPageInfo is present; the callback gets currentPage, totalPage and the
                // items from the same response.
                listCallback.onPageLoaded(musicListBean.mPageInfo.currentPage, musicListBean.mPageInfo.totalPage,
                    musicListBean.getMusicInfoList());
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                listLoading = false;
                listCallback.onLoadFailed(errCode);
            }
        });
    }

    public void requestLoveList(int page, LoveListCallback callback) {
        if (loveLoading) {
            return;
        }
        loveLoading = true;
        loveCallback = callback;

        MusicLoveListParams params = new MusicLoveListParams(page);
        params.setUseCache(false);
        requestSender.sendRequest(params, new MusicLoveListCallback() {
            @Override
            public void onLoaded(MusicListBean musicListBean) {
                loveLoading = false;
                loveCallback.onPageLoaded(musicListBean.mPageInfo.currentPage, musicListBean.mPageInfo.totalPage,
                    musicListBean.getMusicInfoList());
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                loveLoading = false;
                loveCallback.onLoadFailed(errCode);
            }
        });
    }

    public void unlikeMusic(MusicInfo musicInfo,
                            com.taobao.taopai.business.request.base.RequestListener<MusicLikeModel> listener) {
        MusicUnloveParams unloveParams = new MusicUnloveParams(musicInfo.musicId, musicInfo.vendorType);
        requestSender.sendRequest(unloveParams, new MusicUnloveListener() {
            @Override
            public void onUnloved() {
                // These calls return no body, so success is reported as a new model with result
                // true; failures call onError with null, dropping the error code and message.
                MusicLikeModel likeModel = new MusicLikeModel();
                likeModel.result = true;
                listener.onSuccess(likeModel);
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                listener.onError(null);
            }
        });
    }

    public void likeMusic(MusicInfo musicInfo, com.taobao.taopai.business.request.base.RequestListener<MusicLikeModel> listener) {
        MusicLoveParams loveParams = new MusicLoveParams(musicInfo.musicId, musicInfo.vendorType);
        requestSender.sendRequest(loveParams, new MusicLoveCallback() {
            @Override
            public void onLoaded() {
                MusicLikeModel likeModel = new MusicLikeModel();
                likeModel.result = true;
                listener.onSuccess(likeModel);
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                listener.onError(null);
            }
        });
    }

    public void requestMusicUrl(MusicInfo musicInfo, MusicUrlListener callback) {
        // Kept in a field that both forwarders read at response time, so if a second lookup starts
        // before the first answers, both answers go to the newer callback.
        urlCallback = callback;
        MusicUrlParams urlParams = new MusicUrlParams(musicInfo.musicId, musicInfo.vendorType);
        requestSender.sendRequest(urlParams, new MusicUrlListener() {
            @Override
            public void onMusicItemLoaded(MusicItemBean musicItemBean) {
                urlCallback.onMusicItemLoaded(musicItemBean);
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                urlCallback.onFailure(errCode, errMsg);
            }
        });
    }

    public void searchMusic(String key, int page, int pageSize, MusicListCallback callback) {
        // Unlike the list requests, a new search does not wait: the sender is told to cancel while
        // the flag shows a search in progress, then the new query goes out as a cancelable
        // request.
        if (searchLoading) {
            requestSender.cancel();
        }
        searchLoading = true;

        // These params carry the page size, the page and the keyword.
        MusicListParams params = new MusicListParams(0, pageSize, page, key);
        params.setUseCache(false);

        requestSender.sendCancelableRequest(params, new com.taobao.taopai.material.request.musiclist.MusicListCallback() {
            @Override
            public void onLoaded(MusicListBean musicListBean) {
                searchLoading = false;
                // This callback is the method argument, not a field, so each search's result goes
                // to the callback passed with that search.
                callback.onPageLoaded(musicListBean.mPageInfo.currentPage,
                    musicListBean.mPageInfo.totalPage, musicListBean.getMusicInfoList());
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                searchLoading = false;
                callback.onLoadFailed(errCode);
            }
        });
    }
}
