/*
 * Base presenter for a paged music list. Subclasses supply loadData, getPageType and
 * onLikeUpdated, and report results back through onPageLoaded and onLoadFailed. Tapping a row
 * toggles a single selection tracked by selectedMusic and selectedPosition. A selected row with a
 * local file plays through SingletonMusicPlayer; otherwise a listen URL, cached by musicId, is
 * fetched and handed to MusicPlayerHelper. Picking a row returns a result intent to the hosting
 * Activity and finishes it. Like clicks go through MusicDataController, and LikeRequestCallback
 * re-locates the selection when the list shrinks.
 */
package com.taobao.taopai.business.music.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.taobao.taopai.base.PagePresenter;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music2.request.like.MusicLikeModel;
import com.taobao.taopai.business.music.tab.MusicTabListener;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.request.base.RequestListener;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.view.ExposureDetectRecyclerView;
import com.taobao.taopai2.material.musicdetail.MusicItemBean;
import com.taobao.taopai.material.request.musicurl.MusicUrlListener;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

import app.support.LoveListCallback;
import app.support.MainThreadHandler;
import app.support.MusicDataController;
import app.support.MusicItemListener;
import app.support.MusicLikeListener;
import app.support.MusicListCallback;
import app.support.MusicPlayerHelper;
import app.support.MusicReporter;
import app.support.SingletonMusicPlayer;

public abstract class MusicListPresenter extends PagePresenter implements
        MusicTabListener, ExposureDetectRecyclerView.OnItemExposureListener, MusicPlayerHelper.PlayerListener,
        LoveListCallback, MusicListCallback {
    public static final int PAGE_SIZE = 20;

    protected MusicListDisplay listView;
    protected MusicListAdapter listAdapter;

    private MusicInfo selectedMusic;

    private MusicTabListener tabListener;


    protected MusicDataController musicRequestModel;

    /**
     * Starts at 1. onPageLoaded overwrites it with the page the response reports, loadNextPage
     * increments it and onLoadFailed rolls it back.
     */
    protected int pageIndex = 1;

    /**
     * Stays at -1 until a non-empty page arrives, so loadNextPage does nothing before then,
     * because 1 < -1 is false.
     */
    protected int maxPageIndex = -1;

    protected TaopaiParams params;

    /**
     * Maps musicId to a listen URL. It is filled in onUrlFetched, so selecting the same music
     * again skips the request.
     */
    private final HashMap<String, String> urlCache = new HashMap<>();

    /**
     * Set after any like response that reaches onLikeResult, whatever its result, and sent back in
     * the pick result intent.
     */
    private boolean likeChanged = false;

    /**
     * -1 means no selection; it is kept in step with selectedMusic.
     */
    private int selectedPosition = -1;

    /** music item list listener */
    protected final MusicItemListener itemListener = new MusicItemListener() {
        @Override
        public void onItemSelected(int position, MusicInfo music) {
            MusicListPresenter.this.onItemSelected(position, music);
        }

        @Override
        public void onMusicPicked(int position, MusicInfo music) {
            // The position is dropped because building the result only needs the music.
            MusicListPresenter.this.onMusicPicked(music);
        }
    };

    /** music like listener */
    protected final MusicLikeListener likeListener = (position, music) -> onLikeClick(position, music);

    /** music player */
    private MusicPlayerHelper musicPlayer;

    /**
     * createListView runs before initParams, so musicRequestModel and musicPlayer are still null
     * while the view is built. The context must be an Activity because onMusicPicked casts it.
     */
    public MusicListPresenter(Context context, TaopaiParams params) {
        super(context);
        createListView();
        initParams(params);
    }

    protected Map<String, String> getTrackParams() {
        return Collections.emptyMap();
    }

    public void setTabListener(MusicTabListener tabListener) {
        this.tabListener = tabListener;
    }

    public boolean isLikeChanged() {
        return likeChanged;
    }

    @Override
    public void updateLikeStatus(String musicId, boolean hasLike) {
        for (int i = 0; i < listAdapter.getItemCount(); i++) {
            MusicInfo music = listAdapter.getMusic(i);
            if (TextUtils.equals(music.musicId, musicId)) {
                music.hasLike = hasLike;
                listAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void startLoading() {
        super.startLoading();
        listView.showLoading();
        loadData();
    }

    /**
     * Returns while a request is in flight. pageIndex is raised before loadData, so subclasses
     * read the new page number.
     */
    public void loadNextPage() {
        if (musicRequestModel.isListLoading()) return;

        // For example, with pageIndex 2 and maxPageIndex 3, page 3 is requested; once pageIndex
        // reaches 3, nothing more loads.
        if (pageIndex < maxPageIndex) {
            pageIndex++;
            loadData();
        }
    }

    public void clearList() {
        listAdapter.setMusicList(Collections.<MusicInfo> emptyList());
    }

    @Override
    public void onResume() {
        super.onResume();
        listView.checkExposure();
    }

    @Override
    public void onDestroy() {
        // Releases the shared singleton player as well as this presenter's helper.
        super.onDestroy();
        SingletonMusicPlayer.getInstance().release();
        musicPlayer.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        listView.cancelCheckExposure();
        // The selection is cleared and playback stopped on pause, so no row stays in its loading
        // or playing state.
        clearSelection();
        stopPlaying();
    }

    @Override
    public View getView() {
        return (View) listView;
    }

    /**
     * The adapter and view are stored in fields here; the constructor ignores the return value.
     */
    protected MusicListDisplay createListView() {
        listAdapter = new MusicListAdapter(itemListener, likeListener);
        listView = new MusicListView(context, listAdapter, this);
        listView.setErrorRetryListener(() -> reload());
        listView.setScrollToBottomListener(this::loadNextPage);
        return listView;
    }

    private void reload() {
        listView.showLoading();
        loadData();
    }

    /** Request music data implemented in subclass. */
    protected abstract void loadData();

    /** Get page type for data track */
    protected abstract String getPageType();

    protected String getCategory() {
        return "no_category";
    }

    @Override
    public void onPageLoaded(int currentPage, int maxPage, List<MusicInfo> list) {
        // An empty page shows the empty view only for page 1 or when no rows are shown. Otherwise
        // the current rows and the page counters stay as they were.
        if (list == null || list.isEmpty()) {
            if (currentPage == 1 || listAdapter.getItemCount() == 0) {
                listView.showEmpty();
            }
            return;
        }
        listView.showContent();
        pageIndex = currentPage;
        maxPageIndex = maxPage;

        // Page 1 replaces the list; later pages go through appendList, which subclasses can
        // override.
        if (pageIndex == 1) {
            listAdapter.setMusicList(list);
        } else {
            appendList(list);
        }
    }

    @Override
    public void onLoadFailed(String msg) {
        // With no rows, the full error view is shown. Otherwise a toast appears and pageIndex
        // rolls back: a failed page 3 sets it to 2, so the next scroll to the bottom asks for page
        // 3 again.
        if (listAdapter.getItemCount() == 0) {
            listView.showError();
        } else {
            if (pageIndex > 1) {
                pageIndex--;
            }
            String error = context.getResources().getString(R.string.taopai_feed_load_failed_text);
            ToastUtil.show(context, error);
        }
    }

    @Override
    public void onMusicFailed(MusicInfo music) {
        // Identity comparison, so the toast appears only for the currently selected music.
        if (music == selectedMusic) {
            Toast.makeText(context, R.string.taopai_music_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemExposed(RecyclerView parent, int position) {
        // Positions outside the adapter range are ignored.
        if (position >= 0 && position < listAdapter.getItemCount()) {
            final MusicInfo music = listAdapter.getMusic(position);
            MusicReporter.reportMusicExposure(getPageType(), music, getTrackParams(), this.params);
        }
    }

    @Override
    public void onDownloadFinished(MusicInfo music) {
        // Downloads finishing for a row that is no longer selected are ignored. Playback starts at
        // once, while the row refresh to state 2 is posted 200 ms later.
        if (selectedMusic != null && selectedPosition != -1 && music == selectedMusic) {
            selectedMusic.state = 2;
            selectedMusic.filePath = music.filePath;
            MainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshSelected();
                }
            }, 200);
            SingletonMusicPlayer.getInstance().play(selectedMusic.filePath, false, selectedPosition);
        }
    }

    private void refreshSelected() {
        listAdapter.notifyItemChanged(selectedPosition);
    }

    protected void appendList(List<MusicInfo> list) {
        listAdapter.appendMusicList(list);
    }

    private void stopPlaying() {
        if (SingletonMusicPlayer.getInstance().isPlaying()) {
            SingletonMusicPlayer.getInstance().stop();
        }
    }

    private void fetchMusicUrl() {
        if (selectedMusic == null) return;

        // A cached URL plays without a request. Otherwise requested captures the current
        // selection, so a late response for an earlier selection is dropped in onMusicItemLoaded.
        if (urlCache.containsKey(selectedMusic.musicId)) {
            selectedMusic.url = urlCache.get(selectedMusic.musicId);
            playSelected();
        } else {
            final MusicInfo requested = selectedMusic;
            MusicUrlListener listener = new MusicUrlListener() {
                @Override
                public void onFailure(String errorCode, String message) {
                    // A failed request shows the toast whichever row is selected now.
                    showMusicError();
                }

                @Override
                public void onMusicItemLoaded(MusicItemBean result) {
                    if (requested != selectedMusic) {
                        return;
                    }
                    onUrlFetched(result.listenUrl);
                }
            };
            musicRequestModel.requestMusicUrl(selectedMusic, listener);
        }
    }

    public void checkExposure() {
        listView.checkExposure();
    }

    private void playSelected() {
        musicPlayer.loadMusic(selectedMusic);
    }

    private void showMusicError() {
        Toast.makeText(context, R.string.taopai_music_failed, Toast.LENGTH_SHORT).show();
    }

    private void onUrlFetched(String url) {
        // The selection may have been cleared while the request was in flight.
        if (selectedMusic == null || selectedPosition == -1) {
            return;
        }

        // An empty URL or a missing musicId shows a toast and caches nothing.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(selectedMusic.musicId)) {
            Toast.makeText(context, R.string.taopai_music_failed, Toast.LENGTH_SHORT).show();
        } else {
            selectedMusic.url = url;
            urlCache.put(selectedMusic.musicId, url);

            playSelected();
        }
    }

    private void clearSelection() {
        // Clears only a row still flagged as selected, resetting it to state 0 and dropping both
        // selection fields.
        if (selectedMusic != null && selectedPosition != -1 && selectedMusic.selected) {
            selectedMusic.selected = false;
            selectedMusic.state = 0;
            listAdapter.notifyItemChanged(selectedPosition);
            selectedPosition = -1;
            selectedMusic = null;
        }
    }

    private void initParams(TaopaiParams source) {
        params = source;
        musicRequestModel = new MusicDataController();
        musicPlayer = new MusicPlayerHelper(this);
    }

    private void selectItem(int selected, MusicInfo music) {
        // The previously selected row is unflagged and reset to state 0 before the new row takes
        // over.
        if (selectedPosition != -1 && listAdapter.getMusic(selectedPosition) != null) {
            listAdapter.getMusic(selectedPosition).selected = false;
            listAdapter.getMusic(selectedPosition).state = 0;
            listAdapter.notifyItemChanged(selectedPosition);
        }
        music.selected = true;
        selectedPosition = selected;
        selectedMusic = music;
        // An existing local file gives state 2 and plays at once. Otherwise the row gets state 1,
        // which shows the progress bar, while the URL is fetched.
        if (!TextUtils.isEmpty(selectedMusic.filePath) && new File(selectedMusic.filePath).exists()) {
            music.state = 2;
            SingletonMusicPlayer.getInstance().play(selectedMusic.filePath, false, selectedPosition);
        } else {
            music.state = 1;
            fetchMusicUrl();
        }
        listAdapter.notifyItemChanged(selected);
    }

    /**
     * Reached when the same position is tapped twice, which toggles the selection off.
     */
    private void deselectItem(int position, MusicInfo music) {
        selectedPosition = -1;
        selectedMusic = null;
        music.selected = false;
        music.state = 0;
        listAdapter.notifyItemChanged(position);
    }

    private void onLikeClick(int position, MusicInfo music) {
        LikeRequestCallback callback = new LikeRequestCallback(music, position);
        // The request is chosen from the current hasLike. The report sends "0" when the music is
        // liked and "1" otherwise, before any response arrives.
        if (music.hasLike) {
            musicRequestModel.unlikeMusic(music, callback);
        } else {
            musicRequestModel.likeMusic(music, callback);
        }
        MusicReporter.reportCollectionClick(getPageType(), music.musicId, "recommend", music.hasLike? "0" : "1", this.params, getTrackParams());
    }

    private void onMusicPicked(MusicInfo music) {
        // The result carries the music, the category and whether any like changed, and the
        // Activity is finished before the selection report.
        Intent intent = MusicIntentBuilder.createResultIntent(music, getCategory(), likeChanged);
        ((Activity) context).setResult(Activity.RESULT_OK, intent);
        ((Activity) context).finish();
        MusicReporter.reportMusicSelected(getPageType(), music, getTrackParams(), this.params);
    }

    /**
     * Callback when item of the music is selected<p/>
     * Should play or stop the music.
     */
    private void onItemSelected(int selected, final MusicInfo music) {
        // Playback stops before every selection change, including a deselect.
        stopPlaying();
        if (selectedPosition == selected) {
            deselectItem(selected, music);
        } else {
            selectItem(selected, music);
        }

        MusicReporter.reportAudition(getPageType(), music, getTrackParams(), this.params);
    }

    /**
     * Keeps the row position and music from the moment of the click, so the response updates that
     * row even if the selection changed meanwhile.
     */
    private class LikeRequestCallback implements RequestListener {
        private final int position;
        private final MusicInfo musicInfo;

        LikeRequestCallback(MusicInfo musicInfo, int position) {
            this.musicInfo = musicInfo;
            this.position = position;
        }

        @Override
        public void onSuccess(Object result) {
            onLikeResult((MusicLikeModel) result);
        }

        public void onLikeResult(MusicLikeModel result) {
            if (result.result) {
                // The like list drops an unliked row, so the selection index is looked up again.
                int count = listAdapter.getItemCount();
                // The item count taken before this call shows whether the subclass removed a row.
                onLikeUpdated(position, musicInfo);
                // For example, with 10 rows, the selection at 7 and row 3 removed, the count drops
                // to 9 and the scan finds the selection at 6. If the selected row itself was
                // removed, playback stops and the selection is cleared.
                if (selectedMusic != null && listAdapter.getItemCount() < count) {
                    int i = 0;
                    while (i < listAdapter.getItemCount() && listAdapter.getMusic(i) != selectedMusic) {
                        i++;
                    }
                    if (i < listAdapter.getItemCount()) {
                        selectedPosition = i;
                    } else {
                        stopPlaying();
                        selectedMusic = null;
                        selectedPosition = -1;
                    }
                }

                if (tabListener != null) {
                    tabListener.updateLikeStatus(musicInfo.musicId, musicInfo.hasLike);
                }
            } else {
                showMusicError();
            }
            // Also set when the server reports the like as not applied.
            likeChanged = true;
        }

        @Override
        public void onError(MtopResponse response) {
            showMusicError();
        }

        public void onLikeRequestFailed(MtopResponse response) {
            showMusicError();
        }

        public void onFailure(Object error) {
            // The failure object is cast to MtopResponse before the error toast.
            onLikeRequestFailed((MtopResponse) error);
        }
    }

    /**
     * Applies a successful like change to row position; a subclass may remove the row there.
     */
    protected abstract void onLikeUpdated(int position, MusicInfo music);
}
