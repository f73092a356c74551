/*
 * Shows a paged list of music tracks for one category, lets the user preview a track by tapping it
 * and pick one to hand on. A tap selects the row, resolves its URL (cached per musicId), downloads
 * it through the file cache and plays it on the shared player. A pick either opens a router page
 * or returns the track as the activity result. Selection lives in selectedPosition and
 * selectedMusic, and each async callback checks them before touching the list, so results for a
 * track no longer selected are dropped. Paging is driven by the scroll listener through loadPage,
 * guarded by the loading flag.
 */
package com.taobao.taopai.business.music2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.taopai.business.ShareBaseActivity;
import com.taobao.taopai.business.DlcCacheModule;
import com.taobao.taopai.business.bizrouter.BizRouterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.MusicPlayerCallback;
import com.taobao.taopai.business.music.list.MusicListAdapter;
import com.taobao.taopai.business.music.list.MusicListPresenter;
import com.taobao.taopai.business.music2.request.like.MusicLikeModel;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.music2.request.url.MusicUrlModel;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.base.RequestListener;
import com.taobao.taopai.business.ut.UtTracker2;
import com.taobao.taopai.business.util.PageUrlBuilder;
import com.taobao.taopai.business.util.PlayController;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.dlc.FileCache;
import com.taobao.tphome.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import mtopsdk.mtop.domain.MtopResponse;

import app.support.MusicDataController;
import app.support.MusicItemListener;
import app.support.MusicLikeListener;
import app.support.MusicListCallback;
import app.support.MusicReporter;
import app.support.SingletonMusicPlayer;

public class TPSelectOtherMusicActivity extends ShareBaseActivity {

    /**
     * Annotated for injection, but onCreate assigns it directly from
     * DlcCacheModule.provideDlcCache, so it is set before any download can start.
     */
    @Inject
    public FileCache downloadService;

    private TextView titleView;
    private ImageView closeButton;
    private RecyclerView recyclerView;
    private MusicListAdapter adapter;
    private LinearLayoutManager layoutManager;

    private DataService dataService;
    private MusicDataController musicData;

    private MusicInfo selectedMusic;
    private PlayController playController;
    private TaopaiParams params;
    /**
     * Overwritten in readIntentExtras by the NAME extra, which is null when the extra is absent;
     * that value then goes into pick results and like reports.
     */
    private String categoryName = "推荐";
    /**
     * Stays -1 when the intent has no CATEGORY_ID; it is passed to requestMusicList unchanged.
     */
    private int categoryId = -1;

    /**
     * True while a page request is in flight. It is reset by both the success path and the failure
     * path, so a failed page can be retried by scrolling again.
     */
    private boolean loading = false;
    /**
     * Both stay -1 until the first page arrives. The scroll check currentPage < totalPage is then
     * false (-1 < -1), so no further page is requested before page 1.
     */
    private int currentPage = -1;
    private int totalPage = -1;

    /**
     * Adapter index of the selected row, or -1 for none; kept in step with selectedMusic by every
     * method that changes either.
     */
    private int selectedPosition = -1;

    public static final String NAME = "name";
    public static final String CATEGORY_ID = "categoryId";

    /**
     * Lets PlayController redraw a row and learn the list size; the count is 0 while the adapter
     * is not yet built.
     */
    public PlayController.ListItemSource playListener = new PlayController.ListItemSource() {

        @Override
        public void playItem(int index) {
            if (null != adapter) {
                adapter.notifyItemChanged(index);
            }
        }
        @Override
        public int getItemCount() {
            return adapter == null ? 0 : adapter.getItemCount();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initViews and the listeners, because a selection leads to downloadMusic,
        // which uses this cache.
        downloadService = DlcCacheModule.provideDlcCache(this);

        setContentView(R.layout.taopai_select_other_music_activity);

        // Order matters: readIntentExtras writes into titleView and bindListeners uses
        // closeButton, both of which are found in initViews.
        initViews();
        readIntentExtras();
        bindListeners();
        loadFirstPage();
    }

    /**
     * Maps musicId to resolved URL for the activity's lifetime, so reselecting a track skips the
     * URL request.
     */
    private HashMap<String, String> urlCache = new HashMap<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the singleton player so it no longer receives play callbacks
        // after destruction.
        SingletonMusicPlayer.getInstance().setCallback(null);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        closeButton = (ImageView) findViewById(R.id.btnClose);

        recyclerView = (RecyclerView) findViewById(R.id.music_page_recycleview);
        if(getIntent() != null){
            // params stays null without an intent; onMusicPicked and the like report read it.
            params = (TaopaiParams) getIntent().getSerializableExtra("taopai_enter_param");
        }
        adapter = new MusicListAdapter(selectListener, likeListener);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        // Without an animator, the frequent notifyItemChanged calls rebind rows without the change
        // animation.
        recyclerView.setItemAnimator(null);

        dataService = DataService.newInstance(getContext());
        musicData = new MusicDataController();

        // Built last because it needs the layout manager and recycler view set above.
        playController = new PlayController(playListener, layoutManager, recyclerView);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        SingletonMusicPlayer.getInstance().setCallback(musicStateListener);
    }

    private MusicItemListener selectListener = new MusicItemListener() {

        @Override
        public void onItemSelected(int position, MusicInfo musicInfo) {
            // Stops any preview first, so the previous track does not keep playing under a new
            // selection.
            stopPlayingMusic();
            if (selectedPosition == position) {
                selectedPosition = -1;
                selectedMusic = null;
                musicInfo.selected = false;
                musicInfo.state = 0;
                adapter.notifyItemChanged(position);
                return;
            }

            if (selectedPosition != -1) {
                adapter.getMusic(selectedPosition).selected = false;
                adapter.getMusic(selectedPosition).state = 0;
                adapter.notifyItemChanged(selectedPosition);
            }

            musicInfo.selected = true;
            musicInfo.state = 1;
            adapter.notifyItemChanged(position);

            selectedPosition = position;
            selectedMusic = musicInfo;

            fetchMusicUrl();
        }

        @Override
        public void onMusicPicked(int position, MusicInfo musicInfo) {
            // When the biz scene is supported and the router is alive, the track and category go
            // to the "musicRecord" page and this activity stays open. Otherwise they are returned
            // as RESULT_OK and the activity finishes.
            if (PageUrlBuilder.supportsBizScene(params.bizScene,getApplicationContext()) && BizRouterManager.getInstance(TPSelectOtherMusicActivity.this).isAlive()){
                Bundle pageParam = new Bundle();
                pageParam.putSerializable("music_info", musicInfo);
                pageParam.putString("selected_category_name", categoryName);

                BizRouterManager.getInstance(TPSelectOtherMusicActivity.this).open("musicRecord", pageParam);
            } else {
                Intent data = new Intent();
                data.putExtra("music_info", musicInfo);
                data.putExtra("selected_category_name", categoryName);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    };

    private MusicLikeListener likeListener = new MusicLikeListener() {

        @Override
        public void onLikeClick(int position, MusicInfo info) {
            // The callback keeps the track and row, so the response flips the same item even if
            // the list scrolls.
            LikeCallback callback = new LikeCallback(info, position);
            if (info.hasLike) {
                musicData.unlikeMusic(info, callback);
            }
            else {
                musicData.likeMusic(info, callback);
            }
            // Sends "0" when the track is liked at this point and "1" when it is not; hasLike
            // changes only in LikeCallback.applyLikeResult.
            MusicReporter.reportCollectionClick("Page_TaopaiSelectMusic", info.musicId, categoryName, info.hasLike ? "0" : "1", params, null);
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Runs only when scrolling stops. Paging needs three things: the last item is visible,
            // no load is in flight, and pages remain. Example: currentPage 2 and totalPage 3 gives
            // loadPage(3); with currentPage 3, nothing happens.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (playController != null) {
                    playController.resume();
                }
                if (layoutManager.findLastVisibleItemPosition() != layoutManager.getItemCount() - 1) {
                    return;
                }
                if (loading) {
                    return;
                }
                if (currentPage < totalPage) {
                    loadPage(currentPage + 1);
                }
            }
        }

    };

    private MusicPlayerCallback musicStateListener = new MusicPlayerCallback() {

        @Override
        public void onPlayCompleted(int keyId) {
            // When a preview finishes, its row is deselected and reset to state 0.
            clearSelection();
        }

        @Override
        public void onPlayStart(int keyId) {
        }

        @Override
        public void onProgress(int keyId, int playedTime) {
        }

        @Override
        public void onPlayError(int keyId) {

        }
    };

    private void readIntentExtras() {
        if (getIntent() != null) {
            categoryName = getIntent().getStringExtra(NAME);
            if (!TextUtils.isEmpty(categoryName)) {
            }
            if (categoryName != null) {
                titleView.setText(categoryName);
            }
            categoryId = getIntent().getIntExtra(CATEGORY_ID, -1);
        }
    }

    private void loadFirstPage() {
        loadPage(1);
    }

    private void loadPage(int pageIndex) {
        // This guard also covers loadFirstPage, which bypasses the scroll listener's own check.
        if (loading) {
            return;
        }
        loading = true;
        musicData.requestMusicList(categoryId, pageIndex, MusicListPresenter.PAGE_SIZE, new MusicListCallback() {
            @Override
            public void onPageLoaded(int current, int max, List<MusicInfo> list) {
                applyMusicList(current, max, list);
            }

            @Override
            public void onLoadFailed(String msg) {
                onMusicListError(null);
            }
        });
    }

    private void applyMusicList(int current, int max, List<MusicInfo> module) {
        currentPage = current;
        totalPage = max;
        // Page 1 replaces the list, so positions change; the old selection and playback are
        // dropped and the view jumps to the top. Later pages are appended.
        if (currentPage == 1) {
            stopPlayingMusic();
            selectedMusic = null;
            selectedPosition = -1;

            recyclerView.scrollToPosition(0);
            adapter.setMusicList(module);
        }
        else {
            adapter.appendMusicList(module);
        }
        loading = false;
    }

    private void onMusicListError(Throwable e) {
        showLoadErrorToast();
        loading = false;
    }

    private void showLoadErrorToast() {
        Toast.makeText(getContext(), R.string.taopai_music_failed, Toast.LENGTH_SHORT).show();
    }

    private void fetchMusicUrl() {
        if (selectedMusic == null) {
            return;
        }
        // A cached URL skips the request and goes straight to download.
        if (urlCache.containsKey(selectedMusic.musicId)) {
            selectedMusic.url = urlCache.get(selectedMusic.musicId);
            downloadMusic();
            return;
        }
        // Captured so applyMusicUrl can tell whether the selection changed before the response
        // arrived.
        final MusicInfo info = selectedMusic;
        dataService.getMusicUrl(selectedMusic.musicId, selectedMusic.type).subscribe(result -> applyMusicUrl(info, result), this::onMusicUrlError);
    }

    private void applyMusicUrl(MusicInfo info, MusicUrlModel result) {
        // The selection may have been cleared, toggled off or moved to another track while the URL
        // request was in flight; then the URL is dropped and nothing is downloaded.
        if (info != selectedMusic || selectedPosition == -1) {
            return;
        }
        // An empty URL or musicId gives a failure toast, and nothing is cached or downloaded.
        if (TextUtils.isEmpty(result.url) || TextUtils.isEmpty(selectedMusic.musicId)) {
            Toast.makeText(getContext(), R.string.taopai_music_failed, Toast.LENGTH_SHORT).show();
        } else {
            selectedMusic.url = result.url;
            urlCache.put(selectedMusic.musicId, result.url);
            downloadMusic();
        }
    }

    private void onMusicUrlError(Throwable e) {
        showLoadErrorToast();
    }

    private void downloadMusic() {
        final MusicInfo info = selectedMusic;
        // The callback gets either a file or an error; the captured track lets the handlers ignore
        // results for a track that is no longer selected.
        downloadService.download(7, info.musicId, info.url).subscribe((path, e) -> {
            if (path != null) {
                onDownloadSuccess(info, path);
            }
            else {
                onDownloadFailed(info, e);
            }
        });
    }

    public void onDownloadSuccess(MusicInfo info, File path) {
        // Nothing happens if the selection was cleared during the download. The identity check
        // below also skips a download finished for a track the user has since replaced.
        if (selectedMusic == null || selectedPosition == -1) {
            return;
        }
        if (info == selectedMusic) {
            // State 2 and the file path are set before the row is redrawn and played;
            // selectedPosition is passed to the player along with the file.
            selectedMusic.state = 2;
            selectedMusic.filePath = path.getAbsolutePath();

            adapter.notifyItemChanged(selectedPosition);
            SingletonMusicPlayer.getInstance().play(selectedMusic.filePath, false, selectedPosition);
        }
    }

    public void onDownloadFailed(MusicInfo info, Throwable e) {
        // the tracker is only looked up; nothing is reported here
        UtTracker2 tracker = UtTracker2.TRACKER;

        // The toast is shown only when the failed track is still the selection.
        if (info == selectedMusic) {
            Toast.makeText(getContext(), R.string.taopai_music_failed, Toast.LENGTH_SHORT).show();
        }
    }

    public void clearSelection() {
        // Does nothing unless a track is selected and still flagged, so repeated calls from
        // onPause and onPlayCompleted have no effect.
        if (selectedMusic == null || selectedPosition == -1 || !selectedMusic.selected) {
            return;
        }
        selectedMusic.selected = false;
        selectedMusic.state = 0;
        adapter.notifyItemChanged(selectedPosition);
        selectedPosition = -1;
        selectedMusic = null;
    }

    private void stopPlayingMusic() {
        if (SingletonMusicPlayer.getInstance().isPlaying()) {
            SingletonMusicPlayer.getInstance().stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UtTracker2.TRACKER.onEnter(this, params);
    }

    @Override
    public void onPause() {
        // The selection is cleared and playback stopped before the superclass pause, so no preview
        // survives leaving the page.
        clearSelection();
        stopPlayingMusic();
        super.onPause();
        UtTracker2.TRACKER.onLeave(this);
    }

    private Activity getContext() {
        return this;
    }

    /**
     * Binds one like or unlike response to the track and row it was sent for.
     */
    public class LikeCallback implements RequestListener<MusicLikeModel> {
        private MusicInfo musicInfo;
        private int position;

        public LikeCallback(MusicInfo musicInfo, int position) {
            this.musicInfo = musicInfo;
            this.position = position;
        }

        @Override
        public void onSuccess(MusicLikeModel result) {
            applyLikeResult(result);
        }

        public void applyLikeResult(MusicLikeModel result) {
            // The same class handles both like and unlike, so on success it simply inverts hasLike
            // and redraws the row; a false result only shows a toast.
            if (result.result) {
                musicInfo.hasLike = !musicInfo.hasLike;
                adapter.notifyItemChanged(position);
            }
            else {
                showLoadErrorToast();
            }
        }

        @Override
        public void onError(MtopResponse error) {
            onLikeNetworkError(error);
        }

        public void onLikeNetworkError(MtopResponse response) {
            showLoadErrorToast();
        }

        public void onLikeError(MtopResponse response) {
            showLoadErrorToast();
        }
    }
}
