/*
 * Shows one page of a music picker: either a category's paged track list or the user's liked list,
 * with at most one selected track that is resolved to a URL, downloaded through the file cache and
 * played. Page requests go through MusicDataController and end in handlers that replace the list
 * for page 1 and append later pages. The scroll listener asks for the next page once the last row
 * is visible. Selection lives in mSelectMusic and mSelectPosition, and the URL and download
 * callbacks compare the track they captured against mSelectMusic so that late results for a
 * deselected track are ignored.
 */
package com.taobao.taopai.business.music2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.taobao.taopai.business.DlcCacheModule;
import com.taobao.taopai.business.bizrouter.BizRouterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.list.MusicListAdapter;
import com.taobao.taopai.business.music.list.MusicListPresenter;
import com.taobao.taopai.business.music2.fragment.LazyFragment;
import com.taobao.taopai.business.music2.request.like.MusicLikeModel;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.music2.request.list.MusicListLikeModel;
import com.taobao.taopai.business.music2.request.url.MusicUrlModel;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.base.RequestListener;
import com.taobao.taopai.business.util.PlayController;
import com.taobao.taopai.business.util.PageUrlBuilder;
import com.taobao.taopai.dlc.FileCache;
import com.taobao.tphome.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import mtopsdk.mtop.domain.MtopResponse;

import app.support.LoveListCallback;
import app.support.MusicDataController;
import app.support.MusicItemListener;
import app.support.MusicLikeListener;
import app.support.MusicListCallback;
import app.support.MusicReporter;
import app.support.SingletonMusicPlayer;

public class TPSelectMusicFragment extends LazyFragment {

    /**
     * Marked for injection, but onCreate also assigns it from DlcCacheModule, so it is set even
     * when nothing injects it.
     */
    @Inject
    public FileCache catalog;

    private RecyclerView mRecyclerView;

    private View mEmptyView;

    private MusicListAdapter mMusicAdapter;

    private MusicDataController mMusicData = new MusicDataController();

    private LinearLayoutManager mListLayoutManager;

    private DataService mDataService;

    /**
     * When true the page shows the liked list and mCategoryId is not used; setLike sets it before
     * any data is requested.
     */
    private boolean mIsLike = false;

    private boolean mIsInit = false;

    /**
     * -1 means no category has been chosen; initData and refreshData make no category request
     * while it stays -1.
     */
    private int mCategoryId = -1;

    /**
     * Set by requestMusicList and cleared in each response and failure handler; until then any
     * further request, including a page-1 reload, is dropped.
     */
    private boolean mIsRequesting = false;

    /**
     * Both page counters start at -1, so the scroll listener requests no next page before the
     * first response, since -1 < -1 is false.
     */
    private int mCurrentPage = -1;

    private int mTotalPage = -1;

    private MusicInfo mSelectMusic;

    /**
     * Adapter index of the selected row, or -1 for none; it must stay in step with mSelectMusic
     * and is shifted when a liked row above it is removed.
     */
    private int mSelectPosition = -1;

    private String categoryName = "\u63a8\u8350";

    private PlayController helper;

    private TaopaiParams params;

    /**
     * Receives liked-list pages from the callback built in requestMusicList. Page 1 stops
     * playback, clears the selection and scrolls to the top before replacing the list, because old
     * positions no longer match the rows; later pages are appended.
     */
    private RequestListener<MusicListLikeModel> mLikeListRequestListener = new RequestListener<MusicListLikeModel>() {
        @Override
        public void onSuccess(MusicListLikeModel data) {
            mCurrentPage = data.pageNo;
            mTotalPage = data.maxPage;

            if (mCurrentPage == 1) {
                stopPlayer();
                mSelectMusic = null;
                mSelectPosition = -1;
                mRecyclerView.scrollToPosition(0);
                mMusicAdapter.setMusicList(data.model);
            } else {
                mMusicAdapter.appendMusicList(data.model);
            }
            mIsRequesting = false;

            refreshEmptyView();
        }

        public void onFailure(MtopResponse response) {
            onRequestFailure();

            mIsRequesting = false;
        }

        @Override
        public void onError(MtopResponse response) {
            onRequestFailure();

            mIsRequesting = false;
        }
    };

   private MusicItemListener mMusicSelectListener = new MusicItemListener() {

        //选中音乐
        @Override
        public void onItemSelected(int position, MusicInfo music) {
            stopPlayer();
            // Tapping the row that is already selected deselects it and resets its state to 0,
            // returning before any URL lookup.
            if (mSelectPosition == position) {
                //点中的是同一个

                //取消选择
                mSelectPosition = -1;
                mSelectMusic = null;

                music.selected = false;
                music.state = 0;

                mMusicAdapter.notifyItemChanged(position);
                return;
            }

            // A different row was selected before, so it is cleared first and only one row shows
            // as selected.
            if (mSelectPosition != -1) {
                //之前有选择其他音乐

                //取消选中其他音乐
                mMusicAdapter.getMusic(mSelectPosition).selected = false;
                mMusicAdapter.getMusic(mSelectPosition).state = 0;
                mMusicAdapter.notifyItemChanged(mSelectPosition);
            }

            //选中当前音乐
            music.selected = true;
            // State 1 marks the row while its URL and file are fetched; onMusicDownloadSuccess
            // raises it to 2.
            music.state = 1;
            mMusicAdapter.notifyItemChanged(position);
            mSelectPosition = position;
            mSelectMusic = music;
            // getMusicUrl reads mSelectMusic, so both selection fields must be set before this
            // call.
            getMusicUrl();
        }

       //点击音乐
        @Override
        public void onMusicPicked(int position, MusicInfo music) {
            // The recording page opens through the router only when the scene is supported and the
            // router is alive; otherwise the track and category name go back to the calling
            // activity as its result and the activity finishes.
            if (PageUrlBuilder.supportsBizScene(params.bizScene, getContext().getApplicationContext())
                && BizRouterManager.getInstance(getActivity()).isAlive()
                ) {
                //走音乐录制界面
                Bundle bundle = new Bundle();
                bundle.putSerializable("music_info", music);
                bundle.putString("selected_category_name", categoryName);
                BizRouterManager.getInstance(getActivity()).open("musicRecord", bundle);
            } else {
                //普通音乐库 关闭吐出结果 finish
                Intent intent = new Intent();
                intent.putExtra("music_info", music);
                intent.putExtra("selected_category_name", categoryName);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    };

    private MusicLikeListener mLikeClickListener = new MusicLikeListener() {
        @Override
        public void onLikeClick(int position,final MusicInfo music) {
            //Like
            LikeCallback requestListener = new LikeCallback(music, position);

            // The flag only chooses like or unlike here; it flips in LikeCallback.onSuccess after
            // the server confirms.
            if (music.hasLike) {

                mMusicData.unlikeMusic(music, requestListener);
            } else {

                mMusicData.likeMusic(music, requestListener);
            }

            // hasLike has not flipped yet, so the reported value is "1" for a like and "0" for an
            // unlike.
            MusicReporter.reportCollectionClick("Page_TaopaiSelectMusic", music.musicId, categoryName, music.hasLike ? "0":"1", params, null);
        }
    };

    /**
     * Holds the track and row index captured at click time; the index is only used to redraw the
     * row in a category list.
     */
    public class LikeCallback implements RequestListener<MusicLikeModel> {
        private MusicInfo musicInfo;
        private int position;

        public LikeCallback(MusicInfo musicInfo, int position) {
            this.musicInfo = musicInfo;
            this.position = position;
        }

        @Override
        public void onSuccess(MusicLikeModel data) {
            if (data.result) {

                musicInfo.hasLike = !musicInfo.hasLike;

                // In a category list the row is just redrawn; in the liked list a track that is no
                // longer liked is removed.
                if (!mIsLike) {
                    mMusicAdapter.notifyItemChanged(position);
                } else if (!musicInfo.hasLike) {
                    if (musicInfo == mSelectMusic) {
                        stopPlayer();
                        mSelectMusic = null;
                        mSelectPosition = -1;
                    } else {
                        // Removing a row above the selection shifts the selected index down by
                        // one; for example, with the selection at 5 and the track found at 2,
                        // mSelectPosition becomes 4. Rows below the selection are not scanned
                        // because their removal leaves the index unchanged.
                        for (int i = 0; i < mSelectPosition; i++) {
                            if (mMusicAdapter.getMusic(i) == musicInfo) {
                                mSelectPosition--;
                                break;
                            }
                        }
                    }
                    mMusicAdapter.removeMusic(musicInfo);
                }
            } else {
                onRequestFailure();
            }

            refreshEmptyView();
        }

        public void onFailure(MtopResponse response) {
            onRequestFailure();
        }

        @Override
        public void onError(MtopResponse response) {
            onRequestFailure();
        }
    }

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // On idle the play controller resumes. If the last row is visible and no request is
            // running, page mCurrentPage + 1 is loaded while pages remain: page 2 of 3 loads page
            // 3, and page 3 of 3 loads nothing.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (helper != null) {
                    helper.resume();
                }

                if (mListLayoutManager.findLastVisibleItemPosition() == mListLayoutManager.getItemCount() - 1) {
                    //滑动到底
                    if (mIsRequesting) {
                        return;
                    }

                    if (mCurrentPage < mTotalPage) {
                        requestMusicList(mCurrentPage + 1);
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaopaiParams params = new TaopaiParams();
        Context context = getContext();
        catalog = DlcCacheModule.provideDlcCache(context);
    }

    public void setLike(boolean isLike) {
        mIsLike = isLike;
    }

    /**
     * Before initData has run the id is only stored; afterwards page 1 of the new category is
     * requested at once.
     */
    public void setCategory(int categoryId) {
        mCategoryId = categoryId;

        if (mIsInit) {
            requestMusicList(1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.taopai_music_page;
    }

    @Override
    public void initData() {
        // The liked list needs no category, but a category page with id -1 stays empty until
        // setCategory supplies one.
        if (mIsLike) {
            requestMusicList(1);
        } else {
            if (mCategoryId != -1) {
                requestMusicList(1);
            }
        }

        mIsInit = true;
    }

    /**
     * Does nothing until initData has run; after that it reloads page 1 under the same rules as
     * initData.
     */
    public void refreshData() {
        if (!mIsInit) {
            return;
        }

        if (mIsLike) {
            requestMusicList(1);
        } else {
            if (mCategoryId != -1) {
                requestMusicList(1);
            }
        }
    }

    @Override
    public void lazyInitView(View parent, Bundle savedInstanceState) {
        // params comes from the fragment arguments and is read later by onMusicPicked and by the
        // like report.
        params = (TaopaiParams)getArguments().getSerializable("taopai_enter_param");

        mRecyclerView = (RecyclerView)parent.findViewById(R.id.music_page_recycleview);
        mEmptyView = parent.findViewById(R.id.empty_view);

        mMusicAdapter = new MusicListAdapter(mMusicSelectListener, mLikeClickListener);

        // The layout manager comes from the layout itself and must be a LinearLayoutManager, both
        // for this cast and for the last-visible check in the scroll listener.
        mListLayoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
        mRecyclerView.setAdapter(mMusicAdapter);
        mRecyclerView.addOnScrollListener(mScrollListener);
        mRecyclerView.setItemAnimator(null);

        mDataService = DataService.newInstance(getContext());

        // PlayController gets a source that redraws a row by index and reports the adapter's item
        // count; the scroll listener resumes it whenever scrolling stops.
        helper = new PlayController(new PlayController.ListItemSource() {
            @Override
            public void playItem(int index) {
                mMusicAdapter.notifyItemChanged(index);
            }

            @Override
            public int getItemCount() {
                return mMusicAdapter.getItemCount();
            }
        }, mListLayoutManager, mRecyclerView);
    }

    /**
     * Both branches route the controller callbacks into the same success and failure handlers;
     * failures pass null because no response object is available.
     */
    private void requestMusicList(final int page) {
        if (mIsRequesting) {
            return;
        }

        mIsRequesting = true;

        if (mIsLike) {
            mMusicData.requestLoveList(page, new LoveListCallback() {
                @Override
                public void onPageLoaded(int currentPage, int maxPage, List<MusicInfo> list) {
                    MusicListLikeModel data = new MusicListLikeModel();
                    data.pageNo = currentPage;
                    data.maxPage = maxPage;
                    data.model = list;
                    mLikeListRequestListener.onSuccess(data);
                }

                @Override
                public void onLoadFailed(String msg) {
                    mLikeListRequestListener.onError(null);
                }
            });
        } else {
            // Category pages are fetched at the list presenter's page size.
            mMusicData.requestMusicList(mCategoryId, page, MusicListPresenter.PAGE_SIZE, new MusicListCallback() {
                @Override
                public void onPageLoaded(int currentPage, int maxPage, List<MusicInfo> list) {
                    onMusicListResponse(currentPage, maxPage, list);
                }

                @Override
                public void onLoadFailed(String msg) {
                    onMusicListFailure(null);
                }
            });
        }
    }

    /**
     * Follows the same rules as the liked-list handler: page 1 resets selection and playback and
     * replaces the list, later pages append, and the request flag is cleared.
     */
    private void onMusicListResponse(int currentPage, int totalPage, List<MusicInfo> module) {
        mCurrentPage = currentPage;
        mTotalPage = totalPage;

        if (mCurrentPage == 1) {
            stopPlayer();
            mSelectMusic = null;
            mSelectPosition = -1;
            mRecyclerView.scrollToPosition(0);
            mMusicAdapter.setMusicList(module);
        } else {
            mMusicAdapter.appendMusicList(module);
        }
        mIsRequesting = false;

        refreshEmptyView();
    }

    private void onMusicListFailure(Throwable e) {
        onRequestFailure();

        mIsRequesting = false;
    }

    /**
     * The context is null once the fragment is detached, so the toast is skipped then; the empty
     * view is refreshed in both cases.
     */
    private void onRequestFailure() {
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, R.string.taopai_music_failed, Toast.LENGTH_SHORT).show();
        }

        refreshEmptyView();
    }

    /**
     * Caches resolved URLs by music id for the fragment's lifetime, so selecting a track again
     * skips the URL request and goes straight to the download.
     */
    private HashMap<String, String> mMusicUrlMap = new HashMap<>();

    private void getMusicUrl() {
        if (mSelectMusic == null){
            return;
        }
        if (mMusicUrlMap.containsKey(mSelectMusic.musicId)) {
            mSelectMusic.url = mMusicUrlMap.get(mSelectMusic.musicId);
            downLoadMp3File();
            return;
        }

        // The track is captured so the response can be matched against the selection when it
        // arrives.
        final MusicInfo info = mSelectMusic;
        mDataService.getMusicUrl(mSelectMusic.musicId, mSelectMusic.type)
                    .subscribe(data -> onMusicUrlResponse(info, data), this::onMusicUrlFailure);
    }

    private void onMusicUrlResponse(MusicInfo info, MusicUrlModel data) {
        // The selection may have been cleared or moved to another track while the URL request was
        // pending, in which case the response is dropped.
        if(info != mSelectMusic || mSelectPosition == -1){
            return;
        }

        // A missing URL or id shows a toast and caches nothing, and the row keeps state 1.
        if (TextUtils.isEmpty(data.url) || TextUtils.isEmpty(mSelectMusic.musicId)) {
            Toast.makeText(getContext(), R.string.taopai_music_failed, Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelectMusic.url = data.url;
            mMusicUrlMap.put(mSelectMusic.musicId, data.url);
            downLoadMp3File();
        }
    }

    private void onMusicUrlFailure(Throwable e) {
        onRequestFailure();
    }

    /**
     * Shows the empty view only when the adapter holds no rows; it is called after every list
     * change and failure.
     */
    private void refreshEmptyView() {
        if (mMusicAdapter.getItemCount() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    private void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
    }

    private void downLoadMp3File() {
        // The selection is captured at call time, so the callback receives this track even if the
        // selection changes before the download finishes.
        MusicInfo info = mSelectMusic;

        catalog.download(7, info.musicId, info.url)
            .subscribe((file, t) -> onMp3Downloaded(info, file, t));
    }

    /**
     * A null file counts as failure, and the throwable is passed on.
     */
    private void onMp3Downloaded(MusicInfo info, File file, Throwable t) throws Exception {
        if (file != null) {
            onMusicDownloadSuccess(info, file);
        } else {
            onMusicDownloadFailure(info, t);
        }
    }

    private void onMusicDownloadSuccess(MusicInfo info, File file) {
        // The result is dropped if the selection was cleared or moved to another track; otherwise
        // the row goes to state 2, keeps the file path and is played with its index.
        if (mSelectMusic == null || mSelectPosition == -1){
            return;
        }

        if (info == mSelectMusic){
            mSelectMusic.state = 2;
            mSelectMusic.filePath = file.getAbsolutePath();
            mMusicAdapter.notifyItemChanged(mSelectPosition);

            SingletonMusicPlayer.getInstance().play(mSelectMusic.filePath, false, mSelectPosition);
        }
    }

    private void onMusicDownloadFailure(MusicInfo info, Throwable t) {
        // Only a track that is still selected shows the failure toast.
        if (info == mSelectMusic){
            Toast.makeText(getContext(), R.string.taopai_music_failed, Toast.LENGTH_SHORT).show();
        }
    }

    public void resetPlayState() {
        // Acts only while a selected row is still flagged; it clears the flags and the selection
        // but does not stop playback.
        if ( mSelectMusic == null || mSelectPosition == -1 || !mSelectMusic.selected) {
            return;
        }

        mSelectMusic.selected = false;
        mSelectMusic.state = 0;
        mMusicAdapter.notifyItemChanged(mSelectPosition);
        mSelectPosition = -1;
        mSelectMusic = null;
    }

    private void stopPlayer() {
        // stop is called only while the shared player is playing.
        if (SingletonMusicPlayer.getInstance().isPlaying()) {
            SingletonMusicPlayer.getInstance().stop();
        }
    }

    @Override
    public void onPause() {
        // The selection is cleared and playback stopped before pausing, so the page comes back
        // with nothing selected.
        resetPlayState();
        stopPlayer();
        super.onPause();
    }
}
